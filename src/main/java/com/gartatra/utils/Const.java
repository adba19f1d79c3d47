/*
 * Shared constant strings for intents, preference files, parameter splitting and dialog text.
 */
package com.gartatra.utils;

public class Const {
	public static final String EXTRA_URL = "capinfo.intent.extra.URL";
	public static final String SYS_PACKAGE = "com.renvevex.mobile";
	/**
	 * Built by appending "_preferences" to SYS_PACKAGE.
	 */
	public static final String SYS_SETTING_FILE = SYS_PACKAGE + "_preferences";

	public static final String MSG_DOWNLOAD = "您确定要下载吗?";
	/**
	 * Separator between declarations in a style string, as used by StyleUtils.initStyle.
	 */
	public static final String PARAMES_SPLIT = ";";
	public static final String STR_SPLIT = ",";
	public static final String REFRESH_URL = "refresh_url";
	public static final String ALERT_TITLE = "提示";
	public static final String ALERT_OK = "确定";
	public static final String ALERT_CANCEL = "取消";
	public static final String KEY_ACTIVITYNUM = "activitynum";
}
