/*
 * Creates a ListTag for the element without reading any attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.ListTag;

public class ListTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		ListTag lt = new ListTag(ac);

		return lt;
	}
}
