/*
 * Draws one menu tab as a centred TextView with white text and reports taps to a listener set by
 * the owning group. The group drives selection from outside: setSelected only records a flag,
 * while setTextViewBackground records the drawable and applies it at once if the view exists,
 * otherwise at draw time. A tap passes id_2 to the listener's update.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class MenuTabTag extends Tag {

    /**
     * Background drawable id; it stays 0 until set, and setBackgroundResource treats 0 as no
     * background.
     */
    private int resid;
    private TextView textView;
    private MenuTabSelectListener menuTabSelectListener;
    /**
     * Boxed, so it is null until the group sets it.
     */
    private Boolean selected;

    public MenuTabTag(ActivityContext context) {
        super(context);

    }

    @Override
    public void draw(ActivityBase context, ViewGroup parent, int w) {
        textView = new TextView(context);
        textView.setText(title);
        textView.setOnClickListener(new OnClickListenerImp());
        // The width is the group's share of the screen width, and the height fills the tab row.
        textView.setWidth(w);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(resid);
        parent.addView(textView, new ViewGroup.LayoutParams(w, LinearLayout.LayoutParams.FILL_PARENT));
    }

    public void setTextViewBackground(int resid) {
        this.resid = resid;
        if (textView != null) {
            textView.setBackgroundResource(resid);
        }
    }

    @Override
    public void scriptSet(Object value) {

    }

    @Override
    public String toPrintString() {
        return null;
    }

    @Override
    public String toPrintTitle() {
        return null;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public MenuTabSelectListener getMenuTabSelectListener() {
        return menuTabSelectListener;
    }

    public void setMenuTabSelectListener(MenuTabSelectListener menuTabSelectListener) {
        this.menuTabSelectListener = menuTabSelectListener;
    }

    private class OnClickListenerImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap before a listener is set would throw a NullPointerException; MenuGroupTag sets
            // one for every tab in its draw.
            menuTabSelectListener.update(id_2);
        }
    }

    @Override
    public boolean compareValue() {
        return false;
    }

    /**
     * Implemented by MenuGroupTag to select the tab with the given id and load that tab's page.
     */
    public interface MenuTabSelectListener {
        public void update(String selectedId);
    }
}
