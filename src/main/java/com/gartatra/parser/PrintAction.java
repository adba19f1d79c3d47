/*
 * Creates a PrintTag item for the element; none of the element's attributes are read.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.PrintTag;

public class PrintAction extends Action {

    @Override
    protected Item doBegin(XMLElement element, ActivityContext ac) {
        Item item = new PrintTag(ac);
        return item;
    }
    
}
