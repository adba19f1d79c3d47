/*
 * Creates a RadioTag from an element's action, title and tagType attributes. Its doBegin is
 * widened to public, while most sibling actions keep it protected.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.RadioTag;

public class RadioTagAction extends Action {
	
	@Override
	public Item doBegin(XMLElement e, ActivityContext context) {
		RadioTag radioTag = new RadioTag(context);
		radioTag.setAction(e.attributeValue("action"));
		radioTag.setTitle(e.attributeValue("title"));
		radioTag.setTagType(e.attributeValue("tagType"));		
		
		return radioTag;
	}
	

}
