/*
 * Turns an error element into an ErrorTag item whose id, title and value are taken unchanged from
 * the element's attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ErrorTag;
import com.gartatra.view.Item;

public class ErrorTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		ErrorTag item = new ErrorTag(ac);
		item.setId(element.attributeValue("id"));
		item.setTitle(element.attributeValue("title"));
		item.setValue(element.attributeValue("value"));
		return item;
	}

}
