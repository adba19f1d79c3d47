package com.renvevex.mobile.shared;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import org.apache.commons.lang.StringUtils;

/**
 * Search field whose right drawable acts as a clear button. The constructor moves the right
 * drawable into the left slot, and onPreDraw shows the right one only while text is present. An
 * ACTION_UP within 80 pixels of the right edge clears the text.
 */
public class SearchEditText extends EditText {

	private boolean mEmpty = false;
	private Drawable drawableLeft;
	private Drawable drawableRight;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getCompoundDrawables orders left, top, right, bottom, so indices 0 and 2 are the left
		// and right drawables.
		drawableLeft = getCompoundDrawables()[0];
		drawableRight = getCompoundDrawables()[2];
		if (drawableRight != null) {
			setCompoundDrawables(drawableRight, null, null, null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
			float touchX = event.getX();
			// For example, a width of 600 gives 520, so releasing at x 530 clears the text.
			float rightEdge = getWidth() - 80;
			if (touchX > rightEdge) {
				setText("");
				setCompoundDrawables(drawableLeft, null, null, null);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onPreDraw() {
		boolean isEmpty = StringUtils.isEmpty(getText().toString());
		// mEmpty starts false, so an empty field drops the right drawable on the first pre-draw;
		// after that the drawables change only when emptiness flips.
		if (mEmpty != isEmpty) {
			mEmpty = isEmpty;
			if (mEmpty) {
				setCompoundDrawables(drawableLeft, null, null, null);
			} else {
				setCompoundDrawables(drawableLeft, null, drawableRight, null);
			}
		}
		return super.onPreDraw();
	}

}
