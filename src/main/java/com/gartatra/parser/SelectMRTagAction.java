/*
 * Builds a SelectMRTag by copying an element's attributes one to one, with no conversion or
 * defaults. Unlike the user and department selectors, it has no select-type flag.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SelectMRTag;

public class SelectMRTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SelectMRTag selectMRTag = new SelectMRTag(context);
		
		selectMRTag.setId(element.attributeValue("id"));
		selectMRTag.setTitle(element.attributeValue("title"));
		selectMRTag.setName(element.attributeValue("name"));
		selectMRTag.setValue(element.attributeValue("value"));
		selectMRTag.setUrl(element.attributeValue("url"));
		selectMRTag.setShowValue(element.attributeValue("showValue"));
		selectMRTag.setInputValidator(element.attributeValue("inputValidator"));
		
		// The incoming and outgoing ids, the in and out formats, and contactId are stored as the
		// raw attribute strings.
		selectMRTag.setIncomingId(element.attributeValue("incomingId"));
		selectMRTag.setOutgoingId(element.attributeValue("outgoingId"));
		selectMRTag.setInFormat(element.attributeValue("inFormat"));
		selectMRTag.setOutFormat(element.attributeValue("outFormat"));
		selectMRTag.setContactId(element.attributeValue("contactId"));
				
		return selectMRTag;
	}
	

}
