/*
 * Lays a set of child items out in one horizontal row and turns a comma-separated width spec into
 * absolute widths. addItem accepts only ListItemTag children and records this table as their
 * parent. draw places every accepted child, in insertion order, into a new LinearLayout, which is
 * horizontal by default, and then attaches that layout to the caller's parent. getWidth(String)
 * resolves percentages and a single leftover column against DynamicActivity.WIDTH. Both print
 * methods return empty strings.
 */
package com.gartatra.view;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.DynamicActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class TableTag extends Item implements Container<Item> {
    private String type;
    private String title;
    /**
     * Children are drawn in the order addItem accepted them.
     */
    public List<Item> items = new ArrayList<Item>();
    private String value;
    private String width;


    public TableTag(ActivityContext context) {
        super(context);
    }

    /**
     * The w argument is not used: every child is drawn with WRAP_CONTENT into the shared row
     * layout.
     */
    @Override
    public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
        LinearLayout layout = new LinearLayout(activityBase);
        Log.e("", "items.size()" + items.size());
        for (Item item : items) {
            item.draw(activityBase, layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(layout);
    }

    public void addItem(Item item) {
        // Items of any other type are dropped without error and get no parent.
        if (item instanceof ListItemTag) {
            item.setParent(this);
            items.add(item);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Example with WIDTH 480 and "25%,100,auto": the 25% entry becomes 120, 100 is kept, and
     * "auto" gets 480 - 220 = 260. Percent entries use integer division, so 33% of 480 gives 158.
     * Only the last non-numeric, non-percent entry is remembered. An entry such as "1.5" passes
     * isNumber, but Integer.valueOf then throws NumberFormatException.
     */
    public String[] getWidth(String width) {
        //计算宽度
        int sum = 0;
        int notNumber = -1;
        String[] temp = width.split(",");
        for (int i = 0; i < temp.length; i++) {
            if (!NumberUtils.isNumber(temp[i])) {
                if (temp[i].indexOf("%") != -1) {
                    // Multiplies before dividing, so the percentage must be an integer or
                    // Integer.valueOf throws.
                    temp[i] = ((Integer.valueOf(temp[i].substring(0, temp[i].indexOf("%")))) * DynamicActivity.WIDTH / 100) + "";
                    Log.e("", "=%=" + temp[i]);
                    sum += Integer.valueOf(temp[i]);
                } else {
                    notNumber = i;
                }
            } else {
                sum += Integer.valueOf(temp[i]);
            }
        }
        if (notNumber != -1) {
            // The remainder is whatever WIDTH has left after the fixed and percent columns; it
            // goes negative if they exceed WIDTH.
            temp[notNumber] = DynamicActivity.WIDTH - sum + "";
        }
        return temp;
    }

    @Override
    public String toPrintString() {
        return "" ;
    }

    @Override
    public String toPrintTitle() {
      return "" ;
    }
}
