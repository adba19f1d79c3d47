/*
 * Builds a TextareaTag from one element's id, title, value, action and inputValidator attributes,
 * each empty when absent; child elements are ignored.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TextareaTag;

public class TextareaTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		// Unlike TextTagAction, no placeholder, readonly or contactId is read here.
		TextareaTag tag = new TextareaTag(context);
		tag.setId(e.attributeValue("id"));
		tag.setTitle(e.attributeValue("title"));
		tag.setValue(e.attributeValue("value"));
		tag.setAction(e.attributeValue("action"));
		tag.setInputValidator(e.attributeValue("inputValidator"));
		return tag;
	}

	protected void doChild(XMLElement child, ActivityContext context) {
	}

}
