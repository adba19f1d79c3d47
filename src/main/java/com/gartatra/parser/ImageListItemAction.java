/*
 * Builds one ImageListItemTag from the element's link, url and title attributes.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ImageListItemTag;
import com.gartatra.view.Item;

public class ImageListItemAction extends Action {
	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		// Logs a marker at error level with an empty tag, both before and after the attributes are
		// copied.
		Log.e("","ImageListItem");
		ImageListItemTag item = new ImageListItemTag(ac);
		item.setLink(element.attributeValue("link"));
		item.setUrl(element.attributeValue("url"));
		item.setTitle(element.attributeValue("title"));
		Log.e("","ImageListItem");
		return item;
	}
}
