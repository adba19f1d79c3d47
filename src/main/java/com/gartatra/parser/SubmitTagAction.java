/*
 * Builds a SubmitTag from a submit element, copying its action, form, validation and refresh
 * attributes. It also tallies counted submit tags in the context's submitNum property, the same
 * counter that SubmitSelectUserAction updates.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SubmitTag;

import org.apache.commons.lang.math.NumberUtils;

public class SubmitTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		SubmitTag submitTag = new SubmitTag(context);
		
		submitTag.setId(element.attributeValue("id"));
		submitTag.setName(element.attributeValue("name"));
		submitTag.setTitle(element.attributeValue("title"));
		submitTag.setAction(element.attributeValue("action"));
		submitTag.setOrder(element.attributeValue("order"));
		submitTag.setAlert(element.attributeValue("alert"));
		submitTag.setForm(element.attributeValue("form"));
		submitTag.setParames(element.attributeValue("parames"));
		submitTag.setExclude(element.attributeValue("exclude"));
		submitTag.setValidate(element.attributeValue("validate"));
		submitTag.setInsiturefresh(element.attributeValue("insiturefresh"));
		submitTag.setPersonalFloderUrl(element.attributeValue("personalFloderUrl"));
		submitTag.setInComingSubmitUrl(element.attributeValue("inComingSubmitUrl"));
		submitTag.setQuitAlert(element.attributeValue("quitAlert"));
		
		// Tags whose title equals this literal, ignoring case, are left out of the tally. A null
		// title does not match, so it is counted.
		if(!"自动反馈".equalsIgnoreCase(submitTag.getTitle())){
			String submitNum = context.getProperty("submitNum");
			// NumberUtils.toInt returns 0 for null or unparsable text, so a null value becomes 0
			// and is stored back as "1".
			int num = NumberUtils.toInt(submitNum);
			submitNum = (num+1)+"";
			context.putProperty("submitNum", submitNum);
		}
		
		return submitTag;
	}

}
