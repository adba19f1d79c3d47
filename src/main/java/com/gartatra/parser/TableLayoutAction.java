/*
 * Creates a TableLayoutItem for a matched element without reading any of its attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TableLayoutItem;

public class TableLayoutAction extends Action {

	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		TableLayoutItem tableLayoutItem= new TableLayoutItem(context);
		return tableLayoutItem;
	}

}
