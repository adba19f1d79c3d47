/*
 * Creates a Layout item that carries the element's width, height and hytChange attributes as
 * strings.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.Layout;

public class LayoutAction extends Action {

    public Item doBegin(XMLElement e, ActivityContext ac) {
    	Layout l = new Layout(ac);
    	l.setWidth(e.attributeValue("width")) ;
    	l.setHeight(e.attributeValue("height"));
    	l.setHytChange(e.attributeValue("hytChange"));
        return l;
    }

    /**
     * Left empty, so this action handles child elements with no work of its own.
     */
    public void doChild(XMLElement element, ActivityContext ac) {
    }
}
