/*
 * Creates an empty Icon at element start and sets its URL from the element's body text when the
 * element closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Icon;
import com.gartatra.view.Item;

public class IconAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		Icon item = new Icon(ac);
		return item;
	}
	@Override
	public void end(XMLElement element, XMLElement parent, ActivityContext ac) {
		// super.end runs before the lookup, and the cast assumes the object under current is an
		// Icon.
		super.end(element, parent, ac);
		Icon current = (Icon) ac.getObject("current");
		current.setUrl(element.getText().trim());
	}
}
