/*
 * Builds a DatetimeTag view item from a datetime element by copying its id, title, format, value
 * and action attributes, and its input and compare validator attributes, straight onto the item.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.DatetimeTag;
import com.gartatra.view.Item;

public class DatetimeTagAction extends Action {
	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		DatetimeTag ti = new DatetimeTag(ac);
		ti.setId(e.attributeValue("id"));
		ti.setTitle(e.attributeValue("title"));
		ti.setFormat(e.attributeValue("format"));
		ti.setValue(e.attributeValue("value"));
		ti.setAction(e.attributeValue("action"));
		ti.setInputValidator(e.attributeValue("inputValidator"));
		ti.setCompareValidator(e.attributeValue("compareValidator"));

		return ti;
	}

	/**
	 * Left empty, so this action does no work of its own for child elements.
	 */
	protected void doChild(XMLElement child, ActivityContext ac) {
	}

}
