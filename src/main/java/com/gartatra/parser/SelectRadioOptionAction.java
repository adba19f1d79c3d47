/*
 * Builds one SelectRadioOptionTag from an option element, copying its identifying attributes and
 * its correlationId.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SelectRadioOptionTag;

public class SelectRadioOptionAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SelectRadioOptionTag option=new SelectRadioOptionTag(context);
		option.setId(element.attributeValue("id"));
		option.setName(element.attributeValue("name"));
		option.setTitle(element.attributeValue("title"));
		option.setValue(element.attributeValue("value"));
		// Only an exact lowercase "true" selects the option; a missing selected attribute or
		// "True" leaves it unselected.
		option.setSelect("true".equals(element.attributeValue("selected")));
		option.setCorrelationId(element.attributeValue("correlationId"));
		
		return option;
	}
}
