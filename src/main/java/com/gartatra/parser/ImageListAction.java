/*
 * Creates an ImageListTag whose height and display settings are copied as raw strings from the
 * element's attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ImageListTag;
import com.gartatra.view.Item;

public class ImageListAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		ImageListTag item = new ImageListTag(ac);
		item.setHeight(element.attributeValue("height"));
		item.setDisplay(element.attributeValue("display"));
		return item;
	}

}
