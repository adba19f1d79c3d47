/*
 * Builds a PasswordTag from the element's id, title, value, action and inputValidator attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.PasswordTag;

public class PasswordTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		PasswordTag pt = new PasswordTag(ac);
		pt.setId(e.attributeValue("id"));
		pt.setTitle(e.attributeValue("title"));
		pt.setValue(e.attributeValue("value"));
		pt.setAction(e.attributeValue("action"));
		pt.setInputValidator(e.attributeValue("inputValidator"));
		return pt;
	}

	/**
	 * Left empty, so child elements get no handling from this action itself.
	 */
	protected void doChild(XMLElement child, ActivityContext ac) {
	}

}
