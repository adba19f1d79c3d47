/*
 * Maps the stored theme preference to colours and drawables. A value equal to 'white', ignoring
 * case, selects black text and the white drawables. Any other value, including a missing key,
 * selects white text and the black drawables.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.graphics.Color;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobile.application.GlobalContainerApp;

public final class ConfigurationUtil {
	
	private static final String THEMETYPE_BLACK = "black";
	private static final String THEMETYPE_WHITE = "white";

	
	/**
	 * 获取文字颜色
	 * @param context
	 * @return -1表示白色，-16777216表示黑色
	 */
	public static int getTextColor(Context context){
		// Throws ClassCastException unless the application object is a GlobalContainerApp.
		GlobalContainerApp globalContainer = (GlobalContainerApp)context.getApplicationContext();
		String temp = globalContainer.getApplicationPreferences().getString(Constants.KEY_SYS_THEME, "");
		int textColor = -1;
		if(THEMETYPE_WHITE.equalsIgnoreCase(temp)){
			// Color.BLACK is -16777216 (0xFF000000) and Color.WHITE is -1 (0xFFFFFFFF), the two
			// values listed in the doc comment.
			textColor = Color.BLACK;
		}else{
			textColor = Color.WHITE;
		}
		return textColor;
	}
	
	/**
	 * 获取通用的标题背景
	 * @param context
	 * @return 资源ID
	 */
	public static int getBackgroundTheme(Context context){
		GlobalContainerApp globalContainer = (GlobalContainerApp)context.getApplicationContext();
		// The preference is read again on every call, so a theme change takes effect on the next
		// call; nothing is cached.
		String temp = globalContainer.getApplicationPreferences().getString(Constants.KEY_SYS_THEME, "");
		int textColor = 0;
		if(THEMETYPE_WHITE.equalsIgnoreCase(temp)){
			textColor = R.drawable.util_white_title_bg;
		}else{
			textColor = R.drawable.util_black_title_bg;
		}
		return textColor;
	}
	
	/**
	 * 获取返回按钮的背景
	 * @param context
	 * @return 资源ID
	 */
	public static int getBtnBackgroundTheme(Context context){
		GlobalContainerApp globalContainer = (GlobalContainerApp)context.getApplicationContext();
		String temp = globalContainer.getApplicationPreferences().getString(Constants.KEY_SYS_THEME, "");
		int textColor = 0;
		if(THEMETYPE_WHITE.equalsIgnoreCase(temp)){
			textColor = R.drawable.util_white_tools_back_background;
		}else{
			textColor = R.drawable.util_black_tools_back_background;
		}
		return textColor;
	}
	
}
