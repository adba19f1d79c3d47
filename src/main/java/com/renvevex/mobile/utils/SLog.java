/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.renvevex.mobile.utils;

import android.util.Log;

/**
 * 调试输出
 */
public final class SLog {
	private static final String TAG = "CAPINFO_DEBUG";

	private SLog() {
	}

	public static void Console(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}
}
