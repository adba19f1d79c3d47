/*
 * Builds a TimeTag from one element's attributes, including format and compareValidator, which the
 * text and textarea actions do not read; missing attributes become empty strings and child
 * elements are ignored.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TimeTag;

public class TimeTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		TimeTag tag = new TimeTag(context);
		tag.setId(e.attributeValue("id"));
		tag.setTitle(e.attributeValue("title"));
		tag.setFormat(e.attributeValue("format"));
		tag.setValue(e.attributeValue("value"));
		tag.setAction(e.attributeValue("action"));
		tag.setInputValidator(e.attributeValue("inputValidator"));
		tag.setCompareValidator(e.attributeValue("compareValidator"));
		return tag;
	}

	protected void doChild(XMLElement child, ActivityContext context) {
	}

}
