/*
 * Builds a ScheduleUserTag from a schedule-user element. It copies the identifying and validation
 * attributes and turns the tagType flag into a selection mode.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.ScheduleUserTag;

public class ScheduleUserAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		ScheduleUserTag scheduleUserTag = new ScheduleUserTag(context);
		
		scheduleUserTag.setId(element.attributeValue("id"));
		scheduleUserTag.setName(element.attributeValue("name"));
		scheduleUserTag.setTitle(element.attributeValue("title"));
		scheduleUserTag.setValue(element.attributeValue("value"));
		scheduleUserTag.setInputValidator(element.attributeValue("inputValidator"));
		
		String tagType = element.attributeValue("tagType");
		// A tagType of "1" selects multi; any other value, including a missing attribute, falls
		// back to single.
		if("1".equals(tagType)){
			scheduleUserTag.setSelectType("multi");
		}else{
			scheduleUserTag.setSelectType("single");
		}
		
		return scheduleUserTag;
	}

}
