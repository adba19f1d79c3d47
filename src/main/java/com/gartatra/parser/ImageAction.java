/*
 * Builds an Image item from the element: action and url as strings, height and width as integer
 * attributes, and the view URL from bigUrl.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Image;
import com.gartatra.view.Item;

public class ImageAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		Image image = new Image(ac);
		image.setAction(e.attributeValue("action"));
		image.setUrl(e.attributeValue("url"));
		image.setHeight(e.attributeIntValue("height"));
		image.setWidth(e.attributeIntValue("width"));
		image.setViewUrl(e.attributeValue("bigUrl"));
		return image;
	}

}
