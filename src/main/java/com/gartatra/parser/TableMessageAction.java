/*
 * Creates a TableMessageTag holding an element's id, title and url attributes. Its doBegin is
 * public rather than protected.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.TableMessageTag;

public class TableMessageAction extends Action {
	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		TableMessageTag table = new TableMessageTag(context);
		table.setId(e.attributeValue("id"));
		table.setTitle(e.attributeValue("title"));
		table.setUrl(e.attributeValue("url"));
		return table;
	}
}
