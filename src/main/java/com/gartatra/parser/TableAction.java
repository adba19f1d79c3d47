/*
 * Creates a TableTag for a table element, passing its width attribute through as a string, and
 * writes a separator line to the error log.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TableTag;

public class TableAction extends Action {
	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		TableTag tableTag = new TableTag(context);
		Log.e("table","----------------------------------------------------------------");
		tableTag.setWidth(e.attributeValue("width"));
		return tableTag;
	}
}
