/*
 * A TextView the user drags around the screen through WindowManager. Each move shifts the shared
 * static LayoutParams by the finger's offset from the touch-down point, then applies the params to
 * the view.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

public class TopTextView extends TextView {
	public static int TOOL_BAR_HIGH = 0;
	/**
	 * Static, so every instance shares and moves by the same params.
	 */
	public static WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	WindowManager wm;
	private float x;
	private float y;
	private float startX;
	private float startY;

	public TopTextView(Context context) {
		super(context);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			updatePosition();
			startX = 0;
			startY = 0;
			break;
		}
		// Returning true consumes every event, so MOVE and UP keep arriving after DOWN.
		return true;
	}

	private void updatePosition() {
		// Touch-down at x=10 followed by a move to x=25 adds 15 to params.x. updateViewLayout
		// needs the view to be already added to wm.
		params.x += (int) (x - startX);
		params.y += (int) (y - startY);
		wm.updateViewLayout(TopTextView.this, params);
	}
}
