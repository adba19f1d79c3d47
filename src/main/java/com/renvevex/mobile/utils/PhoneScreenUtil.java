/*
 * One static conversion that forwards to MSCUtil.dipToPx; the class cannot be instantiated.
 */
package com.renvevex.mobile.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public final class PhoneScreenUtil {

	private PhoneScreenUtil() {
	}

	/**
	 * dip 转像素
	 */
	public static int dip2px(Context context, float dipValue) {
		return MSCUtil.dipToPx(context, dipValue);
	}
}
