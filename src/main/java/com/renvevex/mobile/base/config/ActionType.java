/*
 * Shared constants: string result codes, an app name string, and integer codes in two groups, load
 * modes 100 to 500 and data outcomes 1001 to 1003.
 */
package com.renvevex.mobile.base.config;

/**
 * app各种动作为列
 * 
 * @ClassName: ActionType
 * 
 */
public class ActionType {

	/**
	 * Results are strings, so compare with equals, not ==.
	 */
	public static final String RESULT_OK = "0";

	public static final String RESULT_FAIL = "1";

	public static final String UPDATEAPK_APPNAME = "Android";

	public static final int DOWNLOADDATE_NORMAL = 100;

	public static final int DOWNLOADDATE_MORE = 200;

	public static final int DOWNLOADDATE_REFRESH = 300;

	public static final int DOWNLOADDATE_OTHER = 500;

	public static final int DOWNLOADDATE_DATA_SUCCESS = 1001;

	public static final int DOWNLOADDATE_DATA_FAIL = 1002;

	public static final int DOWNLOADDATE_SUBMIT = 1003;
}
