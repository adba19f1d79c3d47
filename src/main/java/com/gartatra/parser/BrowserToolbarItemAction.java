/*
 * Builds a BrowserToolbarItemTag for a browser toolbar item, reading no attributes beyond those
 * Action.begin copies.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.BrowserToolbarItemTag;
import com.gartatra.view.Item;

public class BrowserToolbarItemAction extends Action {

    protected Item doBegin(XMLElement tag, ActivityContext activity) {

        BrowserToolbarItemTag btiAction = new BrowserToolbarItemTag(activity);
        return btiAction;
    }
}
