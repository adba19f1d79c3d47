/*
 * Creates a ListPageTag for the element; none of the element's attributes are read.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.ListPageTag;

public class ListPageAction extends Action {
	private static final String TAG = "ListPageAction";

	@Override
	public Item doBegin(XMLElement element, ActivityContext ac) {
		ListPageTag listPageTag = new ListPageTag(ac);
		return listPageTag;
	}
}
