/*
 * Maps an element onto a FileSupportDeleteTag by copying its id, name, title and value attributes,
 * and the isdelete and deleteurl attributes, onto the item as raw strings.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.FileSupportDeleteTag;
import com.gartatra.view.Item;

public class FileSupportDeleteTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		FileSupportDeleteTag fileSupportDeleteTag = new FileSupportDeleteTag(ac);
		fileSupportDeleteTag.setId(element.attributeValue("id"));
		fileSupportDeleteTag.setName(element.attributeValue("name"));
		fileSupportDeleteTag.setTitle(element.attributeValue("title"));
		fileSupportDeleteTag.setValue(element.attributeValue("value"));
		// isdelete is passed through as text; no boolean conversion happens here.
		fileSupportDeleteTag.setIsdelete(element.attributeValue("isdelete"));
		fileSupportDeleteTag.setDeleteurl(element.attributeValue("deleteurl"));
		return fileSupportDeleteTag;
	}

}
