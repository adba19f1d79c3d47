/*
 * Creates a SelectRadioTag from an element's id, name, title, value and inputValidator attributes,
 * copied unchanged with no defaults applied.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SelectRadioTag;

public class SelectRadioAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SelectRadioTag selectRadio = new SelectRadioTag(context);
		selectRadio.setId(element.attributeValue("id"));
		selectRadio.setName(element.attributeValue("name"));
		selectRadio.setTitle(element.attributeValue("title"));
		// value is kept as the raw string and is not matched against any option here.
		selectRadio.setValue(element.attributeValue("value"));
		selectRadio.setInputValidator(element.attributeValue("inputValidator"));
		
		return selectRadio;
	}
	

}
