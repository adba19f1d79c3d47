/*
 * Creates a ListItemTag whose height is read from the element, falling back to
 * ListItemTag.DEFAULT_HEIGHT.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.ListItemTag;

import org.apache.commons.lang.StringUtils;

public class ListItemAction extends Action {

	@Override
	public Item doBegin(XMLElement element, ActivityContext ac) {
		Integer height = null;
		// A value that Integer.valueOf rejects, such as "12px", prints its stack trace and leaves
		// height null; "-5" is accepted as given.
		try {
			String strHeight = element.attributeValue("height");
			if (StringUtils.isNotEmpty(strHeight)) {
				height = Integer.valueOf(strHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Height is still null here when the attribute was missing, empty or unparseable.
		if (height == null) {
			height = ListItemTag.DEFAULT_HEIGHT;
		}
		ListItemTag result = new ListItemTag(ac);
		result.setHeight(height);
		return result;
	}

}
