/*
 * Turns one element's attributes into a new TextTag bound to the activity context; attributeValue
 * yields an empty string for a missing attribute, and doChild ignores child elements.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TextTag;

public class TextTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		TextTag tag = new TextTag(context);
		tag.setId(e.attributeValue("id"));
		tag.setTitle(e.attributeValue("title"));
		tag.setValue(e.attributeValue("value"));
		tag.setAction(e.attributeValue("action"));
		tag.setPlaceholder(e.attributeValue("placeholder"));
		tag.setInputValidator(e.attributeValue("inputValidator"));
		// True only for "true" in any letter case; an absent attribute or any other text gives
		// false.
		tag.setReadonly(Boolean.parseBoolean(e.attributeValue("readonly")));
		tag.setContactId(e.attributeValue("contactId"));
		return tag;
	}

	protected void doChild(XMLElement child, ActivityContext context) {
	}

}
