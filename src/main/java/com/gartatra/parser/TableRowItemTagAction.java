/*
 * Creates a TableRowItemTag from an element's type and value attributes, and logs a debug marker
 * under a fixed log tag on each call.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TableRowItemTag;

public class TableRowItemTagAction extends Action {
	private static final String TAG = "11111";

	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		Log.d(TAG, "********************");
		TableRowItemTag tableRowItemTag = new TableRowItemTag(context);
		tableRowItemTag.setType(e.attributeValue("type"));
		tableRowItemTag.setValue(e.attributeValue("value"));

		return tableRowItemTag;
	}

}
