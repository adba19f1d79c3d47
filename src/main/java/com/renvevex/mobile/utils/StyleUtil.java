/*
 * Sets a TextView's text colour from a status code string, using the app's black, gray, blue and
 * red colour resources.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.widget.TextView;

import com.renvevex.capinfoutils.R;

import org.apache.commons.lang.StringUtils;

public final class StyleUtil {
	private StyleUtil() {
	}

	/**
	 * Null, empty and "1" give black, "2" and "3" give gray, "4" and "5" give blue, and "6" and
	 * "7" give red. Any other value leaves the current colour as it is. The returned 20 is fixed
	 * and does not depend on the input.
	 */
	public static int setTextViewStyle(Context context, TextView textview,
			String string) {
		// StringUtils.isEmpty accepts null, so a null code falls into the black branch. context
		// and textview must be non-null.
		if (StringUtils.isEmpty(string) || "1".equals(string)) {
			textview.setTextColor(context.getResources().getColor(
					R.color.black));
		} else if ("2".equals(string)) {
			textview.setTextColor(context.getResources()
					.getColor(R.color.gray));
		} else if ("3".equals(string)) {
			textview.setTextColor(context.getResources()
					.getColor(R.color.gray));
		} else if ("4".equals(string)) {
			textview.setTextColor(context.getResources().getColor(
					R.color.blue));
		} else if ("5".equals(string)) {
			textview.setTextColor(context.getResources().getColor(
					R.color.blue));
		} else if ("6".equals(string)) {
			textview.setTextColor(context.getResources().getColor(R.color.red));
		} else if ("7".equals(string)) {
			textview.setTextColor(context.getResources().getColor(R.color.red));
		}

		int s = 20;
		return s;
	}

}
