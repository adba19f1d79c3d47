/*
 * Parses inline style strings and applies background styles to views. initStyle turns
 * "background:#FF0000; width : 20" into background="#FF0000" and width="20". setBackground reads a
 * value as a color when it begins with "#" and otherwise as a drawable name.
 */
package com.gartatra.utils;

import android.graphics.Color;
import android.view.View;

import com.renvevex.mobilecore.utils.StringUtil;
import com.gartatra.view.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class StyleUtils {
	public static Map<String, String> initStyle(String styleStr) {
		Map<String, String> styleMap = new HashMap<String, String>();
		if (StringUtils.isEmpty(styleStr))
			return styleMap;
		styleStr = styleStr.trim();
		String[] styles = styleStr.split(Const.PARAMES_SPLIT);
		for (String style : styles) {
			// Parts that are empty or have no colon are skipped.
			if (StringUtils.isEmpty(style) || StringUtils.indexOf(style, ":") < 0)
				continue;
			// Only the first colon splits, so "a:b:c" gives key "a" and value "b:c". A repeated
			// key keeps its last value.
			String key = StringUtils.substringBefore(style.trim(), ":");
			String value = StringUtils.substringAfter(style.trim(), ":");
			styleMap.put(key.trim(), value.trim());
		}
		return styleMap;
	}

	public static void setBackground(View view, String style) {
		// A value that StringUtil.isUrl accepts leaves the view unchanged.
		if (StringUtil.isUrl(style))
			return;
		if (style.indexOf("#") == 0) {
			// A malformed color leaves the background as it is.
			try {
				view.setBackgroundColor(Color.parseColor(style));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Class c = Class.forName(R.class.getName() + "$drawable");
				// Names map with a prefix, so "panel" selects R.drawable.dynamic_panel. Any
				// reflection failure is printed, and the background is left as it was.
				Field f = c.getField("dynamic_" + style);
				int dx = f.getInt(c);
				view.setBackgroundResource(dx);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
