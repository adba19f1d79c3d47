/*
 * Turns a text element into a StringItem named after the element, and sets its trimmed text when
 * the element closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.StringItem;

public class StringAction extends Action {
	private static final String TAG = "StringAction";

	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		StringItem item = new StringItem(context);
		item.setNodeName(e.getName());
		return item;
	}

	@Override
	public void end(XMLElement xmlElement, XMLElement parent,
			ActivityContext context) {
		super.end(xmlElement, parent, context);
		// The item is taken from the context's current slot, which endElement restores to this
		// element's item first.
		StringItem item = (StringItem) context.getObject("current");
		String text = xmlElement.getText();
		item.setText(text.trim());
	}
}
