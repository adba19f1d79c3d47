/*
 * Carries one map item's attributes as a tag with no view of its own: draw adds nothing, and
 * MapTag.addItem copies the attributes out of it into the map's item list. The value, print and
 * script methods are empty stubs.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.map.MapItemAttr;

public class MapItemTag extends Tag {
    private static final String TAG = "MapItemTag";
    /**
     * Fixed at construction; MapTag reads it through getItemAttr when this tag is added to a map.
     */
    private MapItemAttr itemAttr;
    private ActivityContext activityContext;

    public MapItemTag(ActivityContext context, MapItemAttr itemAttr) {
        super(context);
        this.activityContext = context;
        this.itemAttr = itemAttr;
    }

    public MapItemAttr getItemAttr() {
        return itemAttr;
    }

    @Override
    public void draw(ActivityBase context,
                     ViewGroup parent,
                     int w) {
    }




    @Override
    public void scriptSet(Object value) {

    }

    @Override
    public boolean compareValue() {
        return false;
    }

    @Override
    public String toPrintString() {
        return "";
    }

    @Override
    public String toPrintTitle() {
        return "";
    }
}
