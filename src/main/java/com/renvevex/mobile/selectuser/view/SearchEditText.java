/*
 * An EditText that shows a clear icon at its right end only while it holds text, and empties
 * itself when a touch is released over that end. The constructor keeps the left and right compound
 * drawables given in the layout attributes. onPreDraw adds or drops the right one only when the
 * empty state, kept in mEmpty, changes. dispatchTouchEvent does the clearing.
 */
package com.renvevex.mobile.selectuser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import org.apache.commons.lang.StringUtils;

public class SearchEditText extends EditText {

    private boolean mEmpty = false;
    private Drawable drawableLeft;
    private Drawable drawableRight;

    public SearchEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.drawableLeft = getCompoundDrawables()[0];
        this.drawableRight = getCompoundDrawables()[2];

        if (drawableRight != null) {
            setCompoundDrawables(drawableRight, null, null, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            final float x = event.getX();
            // The clear zone is the last 80 pixels of the width: with a width of 600, a release at
            // any x above 520 clears the text.
            final float rightColose = this.getWidth() - 80;

            if (x > rightColose) {
                setText("");
                setCompoundDrawables(drawableLeft, null, null, null);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreDraw() {
        final boolean empty = StringUtils.isEmpty(getText().toString());
        if (mEmpty != empty) {

            mEmpty = empty;
            if (mEmpty) {
                setCompoundDrawables(drawableLeft, null, null, null);
            } else {
                setCompoundDrawables(drawableLeft, null, drawableRight, null);
            }
        }

        return super.onPreDraw();
    }
}
