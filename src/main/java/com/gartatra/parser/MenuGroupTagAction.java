/*
 * Creates a MenuGroupTag for the element; none of the element's attributes are read.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.MenuGroupTag;

public class MenuGroupTagAction extends Action {
    @Override
    protected Item doBegin(XMLElement element, ActivityContext ac) {
    	MenuGroupTag menuGroupTag = new MenuGroupTag(ac);
        return menuGroupTag;
    }
}
