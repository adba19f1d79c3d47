/*
 * Static screen helpers; the private constructor keeps the class from being instantiated.
 */
package com.renvevex.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸相关
 */
public final class GetScreen {

	private GetScreen() {
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getViewWidth(Activity activity) {
		// Fills a fresh DisplayMetrics from the activity's default display, so the width follows
		// the current orientation.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * dip 转像素
	 */
	public static int dip2px(Context context, float dipValue) {
		return MSCUtil.dipToPx(context, dipValue);
	}
}
