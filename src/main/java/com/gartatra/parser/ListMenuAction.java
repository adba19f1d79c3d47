/*
 * Creates a ListMenuTag for the element without reading any of its attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.ListMenuTag;

public class ListMenuAction extends Action {

	@Override
	public Item doBegin(XMLElement element, ActivityContext ac) {
		ListMenuTag lt = new ListMenuTag(ac);

		return lt;
	}
}
