/*
 * Resolves color and gravity names to their Android int constants by reading the public static
 * field of the same name in upper case. For example, "red" gives Color.RED and "center" gives
 * Gravity.CENTER. An unknown or null name is logged and returns null.
 */
package com.gartatra.utils;

import android.graphics.Color;
import android.view.Gravity;

import com.renvevex.mobilecore.utils.FileUtil;

import java.lang.reflect.Field;

public class ColorUtils {

	public static Integer getColor(String color) {
		Integer colorInt = null;
		try {
			Field f1 = Color.class.getField(color.toUpperCase());
			colorInt = f1.getInt(Color.class);
		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.saveLog(e.getMessage());
		}
		return colorInt;
	}
	public static Integer getGravity(String gravity) {
		Integer g = null;
		try {
			Field f1 = Gravity.class.getField(gravity.toUpperCase());
			g = f1.getInt(Gravity.class);
		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.saveLog(e.getMessage());
		}
		return g;
	}
}
