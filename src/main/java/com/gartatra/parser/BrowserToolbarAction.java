/*
 * Builds an empty BrowserToolbarTag for the toolbar child of a browser tag and reads no
 * attributes; its item children go to BrowserToolbarItemAction.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.BrowserToolbarTag;
import com.gartatra.view.Item;

public class BrowserToolbarAction extends Action {
    private static final String TAG = "BrowserToolbarAction";


    public Item doBegin(XMLElement tag, ActivityContext activity) {
        BrowserToolbarTag browserToolbarTag = new BrowserToolbarTag(activity);
        return browserToolbarTag;
    }
}
