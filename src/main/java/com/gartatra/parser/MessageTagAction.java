/*
 * Builds a MessageTag from the element's id, title and value, plus a height and a single-line flag
 * that each take a default when the attribute is unusable.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.MessageTag;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MessageTagAction extends Action {

	@Override
	public Item doBegin(XMLElement element, ActivityContext ac) {
		String id = element.attributeValue("id");
		String title = element.attributeValue("title");
		String value = element.attributeValue("value");
		// Height falls back to DEFAULT_HEIGHT when empty, not all digits or past Integer range.
		// isNumeric rejects a sign.
		Integer height = MessageTag.DEFAULT_HEIGHT;
		String strHeight = element.attributeValue("height");
		if (StringUtils.isNotEmpty(strHeight) && StringUtils.isNumeric(strHeight)) {
			// For example, "120" gives 120, while "12px" fails isNumeric and keeps the default.
			height = NumberUtils.toInt(strHeight, MessageTag.DEFAULT_HEIGHT);
		}
		// singleLine stays false when the attribute is missing or empty; otherwise only "true" in
		// any letter case turns it on, so "yes" gives false.
		Boolean singleLine = Boolean.FALSE;
		String singleLineStr = element.attributeValue("singleLine");
		if (StringUtils.isNotEmpty(singleLineStr)) {
			singleLine = Boolean.valueOf(singleLineStr);
		}
		MessageTag messageTag = new MessageTag(ac);
		messageTag.setId(id);
		messageTag.setTitle(title);
		messageTag.setValue(value);
		messageTag.setHeight(height);
		messageTag.setSingleLine(singleLine);

		return messageTag;

	}

}
