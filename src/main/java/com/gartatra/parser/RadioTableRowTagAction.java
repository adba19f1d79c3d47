/*
 * Creates an empty RadioTableRowTag when a row element opens, and stores the row's trimmed body
 * text on it once the element closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.RadioTableRowTag;

public class RadioTableRowTagAction  extends Action {
	
	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		RadioTableRowTag radioTableRowTag = new RadioTableRowTag(context);	
		
		return radioTableRowTag;
	}
	
	@Override
	public void end(XMLElement xmlElement, XMLElement parent,
			ActivityContext context) {
		super.end(xmlElement, parent, context);
		// The row is taken from the context's current slot, which S2mHandler.endElement points
		// back at this element's item before calling end.
		RadioTableRowTag radioTableRowTag = (RadioTableRowTag)context.getObject("current");
		String text = xmlElement.getText();
		radioTableRowTag.setText(text.trim());
	}

}
