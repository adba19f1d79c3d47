/*
 * Builds an AlertItem for an alert element, copying its title, content and enable attributes as
 * raw strings.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.AlertItem;
import com.gartatra.view.Item;

public class AlertAaction extends Action {

    @Override
    protected Item doBegin(XMLElement tag, ActivityContext activity) {
        AlertItem alertItem = new AlertItem(activity);
        alertItem.setTitle(tag.attributeValue("title"));
        alertItem.setContent(tag.attributeValue("content"));
        alertItem.setEnable(tag.attributeValue("enable"));

        return alertItem;
    }

}
