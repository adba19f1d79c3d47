/*
 * Creates a LinkTag whose id, title and value are copied unchanged from the element's attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.LinkTag;

public class LinkTagAction extends Action {
	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		LinkTag linkTag=new LinkTag(ac);
		linkTag.setId(e.attributeValue("id"));
		linkTag.setTitle(e.attributeValue("title"));
		linkTag.setValue(e.attributeValue("value"));
		
		return linkTag;
	}

}
