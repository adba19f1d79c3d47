/*
 * Builds a BrowserTag for a browser tag from its url and cookie attributes; its toolbar children
 * are handled by BrowserToolbarAction.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.BrowserTag;
import com.gartatra.view.Item;

public class BrowserAction extends Action {

    private static final String TAG = "BrowserAction";

    public Item doBegin(XMLElement tag, ActivityContext activity) {

        BrowserTag browserTag = new BrowserTag(activity);
        browserTag.setUrl(tag.attributeValue("url"));
        browserTag.setCookie(tag.attributeValue("cookie"));
        return browserTag;
    }


}
