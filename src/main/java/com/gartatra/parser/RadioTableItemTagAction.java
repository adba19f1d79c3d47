/*
 * Maps a radio-table item element's attributes onto a new RadioTableItemTag and returns it. Title,
 * name, value, subhead and content are copied as the raw attribute strings, with no defaults
 * applied.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.RadioTableItemTag;

public class RadioTableItemTagAction extends Action {
	
	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		RadioTableItemTag radioTableItemTag = new RadioTableItemTag(context);
		radioTableItemTag.setTitle(e.attributeValue("title"));
		radioTableItemTag.setName(e.attributeValue("name"));
		// Only the exact lowercase value "true" marks the item selected, so "TRUE" or a missing
		// attribute leaves it unselected.
		radioTableItemTag.setSelected(("true".equals(e.attributeValue("selected"))));
		radioTableItemTag.setValue(e.attributeValue("value"));	
		radioTableItemTag.setSubhead(e.attributeValue("subhead"));		
		radioTableItemTag.setContent(e.attributeValue("content"));
		
		return radioTableItemTag;
	}

}
