/*
 * Creates a HiddenTag whose id, name and value are copied straight from the element's attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.HiddenTag;
import com.gartatra.view.Item;

public class HiddenTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		HiddenTag item = new HiddenTag(ac);
		item.setId(element.attributeValue("id"));
		item.setName(element.attributeValue("name"));
		item.setValue(element.attributeValue("value"));
		return item;
	}

}
