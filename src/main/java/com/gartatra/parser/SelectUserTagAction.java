/*
 * Builds a SelectUserTag from a user-selection element. It copies the display, validation and
 * default id/name attributes, and turns selectType into a multi or single mode.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SelectUserTag;

public class SelectUserTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SelectUserTag selectUserTag = new SelectUserTag(context);
		
		selectUserTag.setId(element.attributeValue("id"));
		selectUserTag.setTitle(element.attributeValue("title"));
		selectUserTag.setName(element.attributeValue("name"));
		selectUserTag.setValue(element.attributeValue("value"));
		selectUserTag.setShowValue(element.attributeValue("showValue"));
		selectUserTag.setInputValidator(element.attributeValue("inputValidator"));
		
		// defaultIDs and defaultNames are copied as raw strings, and nothing here checks that they
		// pair up.
		selectUserTag.setDefaultIDs(element.attributeValue("defaultIDs"));
		selectUserTag.setDefaultNames(element.attributeValue("defaultNames"));
		String selectType=element.attributeValue("selectType");
		// A selectType of "1" means multi; anything else, including an absent attribute, means
		// single.
		if("1".equals(selectType)){
			selectUserTag.setSelectType("multi");
		}else{
			selectUserTag.setSelectType("single");
		}
		
		return selectUserTag;
	}

}
