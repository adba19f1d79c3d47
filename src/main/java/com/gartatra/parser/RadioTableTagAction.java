/*
 * Builds a RadioTableTag from a radio-table element, copying its id, name, style and selecttype
 * attributes as they stand, with no defaults or validation.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.RadioTableTag;

public class RadioTableTagAction extends Action {
	
	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		RadioTableTag radioTableTag = new RadioTableTag(context);
		radioTableTag.setId(e.attributeValue("id"));
		radioTableTag.setName(e.attributeValue("name"));
		radioTableTag.setStyle(e.attributeValue("style"));
		radioTableTag.setSelecttype(e.attributeValue("selecttype"));
		
		return radioTableTag;
	}

}
