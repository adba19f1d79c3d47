/*
 * Builds a PagebarTag from the element's id, title and value attributes, plus the pageup and
 * pagedown attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.PagebarTag;

public class PagebarTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		PagebarTag pagebarTag = new PagebarTag(ac);
		pagebarTag.setId(element.attributeValue("id"));
		pagebarTag.setTitle(element.attributeValue("title"));
		pagebarTag.setValue(element.attributeValue("value"));

		// pageup and pagedown are stored as raw strings, with no parsing.
		pagebarTag.setPageup(element.attributeValue("pageup"));
		pagebarTag.setPagedown(element.attributeValue("pagedown"));
		return pagebarTag;
	}
}
