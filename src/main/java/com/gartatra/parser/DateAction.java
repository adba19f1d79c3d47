/*
 * Builds a DateItem for a date element: the format comes from its attribute when the element
 * opens, and the text from its trimmed body when it closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.DateItem;
import com.gartatra.view.Item;

public class DateAction extends Action {
    protected Item doBegin(XMLElement tag, ActivityContext activity) {


        DateItem item = new DateItem(activity);
        item.setFormat(tag.attributeValue("format"));
        return item;

    }

    @Override
    public void end(XMLElement tag, XMLElement parent, ActivityContext activity) {
        super.end(tag, parent, activity);
        DateItem item = (DateItem) activity.getObject("current");
        item.setText(tag.getText().trim());
    }
}
