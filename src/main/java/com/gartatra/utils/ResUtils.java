/*
 * Maps names to drawable resource ids by reading fields of the generated R$drawable class through
 * reflection. Each method has its own default drawable for names with no matching field, and such
 * misses are logged.
 */
package com.gartatra.utils;

import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.view.R;

import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;

public class ResUtils {

	public static int getFileIcon(String ends) {
		int defIcon = R.drawable.dynamic_file_unknown;
		// Only the text after the last dot is used, so "report.pdf" gives "dynamic_file_pdf". A
		// name without a dot gives "dynamic_file_", which falls back to the default.
		String selectIcon = "dynamic_file_" + StringUtils.substringAfterLast(ends, ".");
		Class c;
		try {
			c = Class.forName(R.class.getName() + "$drawable");
			Field f;
			f = c.getField(selectIcon);
			defIcon = f.getInt(c);
		} catch (Exception e) {
			FileUtil.saveLog("getFileIcon throw exception" + e.getMessage());
		}
		return defIcon;
	}

	public static int getListIcon(String ends) {
		int defIcon = R.drawable.dynamic_icon_unknown;
		// The argument is used as it stands, so "doc" gives "dynamic_icon_doc".
		String selectIcon = "dynamic_icon_" + ends;
		Class c;
		try {
			c = Class.forName(R.class.getName() + "$drawable");
			Field f;
			f = c.getField(selectIcon);
			defIcon = f.getInt(c);
		} catch (Exception e) {
			FileUtil.saveLog("getFileIcon throw exception" + e.getMessage());
		}
		return defIcon;
	}
	public static int getDrawable(String name) {
		// The name must match the field exactly, and R.drawable.icon is the fallback.
		int defIcon=R.drawable.icon;
		Class c;
		try {
			c = Class.forName(R.class.getName() + "$drawable");
			Field f;
			f = c.getField(name);
			defIcon = f.getInt(c);
		} catch (Exception e) {
			FileUtil.saveLog("getDrawable throw exception" + e.getMessage());
		}
		return defIcon;
	}
}
