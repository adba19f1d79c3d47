/*
 * Collects map items and hands the map's attributes to a handler that draws the map. addItem
 * records each child and, for map item tags, appends their attributes to the shared MapAttr, so
 * items must be added before draw for them to be included. draw itself creates no view; it posts a
 * message carrying the parent view and the attributes to the handler stored in the context.
 */
package com.gartatra.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.map.MapAttr;
import com.gartatra.map.MapItemAttr;

import java.util.ArrayList;
import java.util.List;

public class MapTag extends Tag implements Container<Item> {
    private static final String TAG = "MapTag";
    private MapAttr mapAttr;
    private List<Item> items = new ArrayList<Item>();
    private ActivityContext activityContext;

    public MapTag(ActivityContext activityContext, MapAttr mapAttr) {
        super(activityContext);
        this.activityContext = activityContext;
        this.mapAttr = mapAttr;
    }

    @Override
    public void addItem(Item item) {
        items.add(item);
        item.setParent(this);
        // Items of other types are kept as children but add nothing to the map attributes.
        if (item instanceof MapItemTag)
        {
            List<MapItemAttr> itemAttrList = mapAttr.getItemAttrList();
            // The attributes may start without a list; one is created and stored back so that
            // later items append to it.
            if (itemAttrList == null)
                itemAttrList = new ArrayList<MapItemAttr>();
            itemAttrList.add(((MapItemTag)item).getItemAttr());
            mapAttr.setItemAttrList(itemAttrList);
        }
    }

    @Override
    public void draw(ActivityBase context,
                     ViewGroup parent,
                     int w) {
        // With no handler stored under this key, nothing is drawn.
        Object object = this.context.getObject("handler");
        if (object != null) {
            Handler handler = (Handler) object;
            Message message = handler.obtainMessage();
            // Code 1000 carries the parent as obj and the attributes under "mapAttr"; the message
            // is handled later on the handler's own thread, not inside draw.
            message.what = 1000;
            message.obj = parent;
            message.getData().putSerializable("mapAttr", mapAttr);
            message.sendToTarget();
        }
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
