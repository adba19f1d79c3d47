/*
 * Builds a LinkageradioTag from the element by copying its id, title, name and value attributes,
 * plus linkageid and inputValidator, without any conversion.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.LinkageradioTag;

public class LinkageradioTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		LinkageradioTag linkageradioTag = new LinkageradioTag(ac);
		linkageradioTag.setId(element.attributeValue("id"));
		linkageradioTag.setTitle(element.attributeValue("title"));
		linkageradioTag.setName(element.attributeValue("name"));
		linkageradioTag.setValue(element.attributeValue("value"));
		// linkageid is stored as the raw attribute string.
		linkageradioTag.setLinkageid(element.attributeValue("linkageid"));
		linkageradioTag.setInputValidator(element
				.attributeValue("inputValidator"));
		return linkageradioTag;
	}

}
