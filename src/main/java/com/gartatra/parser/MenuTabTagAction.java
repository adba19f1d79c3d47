/*
 * Builds a MenuTabTag whose id, title and url are copied unchanged from the element's attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.MenuTabTag;

public class MenuTabTagAction extends Action {
    @Override
    protected Item doBegin(XMLElement element, ActivityContext ac) {
    	MenuTabTag menuTabTag = new MenuTabTag(ac);
    	
    	menuTabTag.setId(element.attributeValue("id"));
    	menuTabTag.setTitle(element.attributeValue("title"));
    	menuTabTag.setUrl(element.attributeValue("url"));
        return menuTabTag;
    }
   
}
