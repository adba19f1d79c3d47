/*
 * Builds a SelectDeptTag from a department-selection element. Most attributes, including url, the
 * defaults and the placeholder, are copied straight across, and the selectType flag becomes a mode
 * word.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SelectDeptTag;

public class SelectDeptTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SelectDeptTag selectDeptTag=new SelectDeptTag(context);
		selectDeptTag.setId(element.attributeValue("id"));
		selectDeptTag.setTitle(element.attributeValue("title"));
		selectDeptTag.setName(element.attributeValue("name"));
		selectDeptTag.setValue(element.attributeValue("value"));
		selectDeptTag.setInputValidator(element.attributeValue("inputValidator"));
		// remember is passed on as the raw string and is not converted to a boolean.
		selectDeptTag.setRemember(element.attributeValue("remember"));
		selectDeptTag.setUrl(element.attributeValue("url"));
		selectDeptTag.setShowValue(element.attributeValue("showValue"));
		selectDeptTag.setDefaultIDs(element.attributeValue("defaultIDs"));
		selectDeptTag.setDefaultNames(element.attributeValue("defaultNames"));
		selectDeptTag.setPlaceholder(element.attributeValue("placeholder"));
		
		String selectType=element.attributeValue("selectType");
		// A selectType of "1" gives multi; any other value or none gives single, so selectType="2"
		// still yields single.
		if("1".equals(selectType)){
			selectDeptTag.setSelectType("multi");
		}else{
			selectDeptTag.setSelectType("single");
		}
		
		return selectDeptTag;
	}
	

}
