/*
 * Builds a SubmitSelectUserTag from an element's attributes and counts it in the context's
 * submitNum property.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SubmitSelectUserTag;

import org.apache.commons.lang.math.NumberUtils;

public class SubmitSelectUserAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SubmitSelectUserTag submitSelectUserTag = new SubmitSelectUserTag(context);
		
		submitSelectUserTag.setId(element.attributeValue("id"));
		submitSelectUserTag.setTitle(element.attributeValue("title"));
		submitSelectUserTag.setName(element.attributeValue("name"));
		submitSelectUserTag.setParames(element.attributeValue("parames"));
		submitSelectUserTag.setForm(element.attributeValue("form"));
		// Every tag except one whose title is this literal, ignoring case, bumps the count. A
		// missing title does not match, so such a tag is counted too.
		if(!"自动反馈".equalsIgnoreCase(submitSelectUserTag.getTitle())){
			String submitNum = context.getProperty("submitNum");
			// toInt gives 0 for a missing or non-numeric value, so the first counted tag stores
			// "1" and the next stores "2".
			int num = NumberUtils.toInt(submitNum);
			submitNum = (num+1)+"";
			context.putProperty("submitNum", submitNum);
		}
		
		return submitSelectUserTag;
	}

}
