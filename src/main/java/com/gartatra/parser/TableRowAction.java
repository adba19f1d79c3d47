/*
 * Creates a bare TableRowTag for a row element, reading no attributes and setting no text.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TableRowTag;

public class TableRowAction extends Action {

	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		TableRowTag tagrag = new TableRowTag(context); 	
		return tagrag;
	}

}
