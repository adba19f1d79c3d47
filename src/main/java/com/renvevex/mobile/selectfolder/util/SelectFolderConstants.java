package com.renvevex.mobile.selectfolder.util;

/**
 * 后台定义的Tag Type
 */
public final class SelectFolderConstants {

	/** 普通文本框Type*/
	public static final String TAG_TYPE_TEXT = "text";
	
	/** 普通文本域Type*/
	public static final String TAG_TYPE_TEXTAREA = "textarea";
	
	/** <fs:tag .... TYPE="line"/> **/
	public static final String TAG_TYPE_LINE = "line";
	
	/** <fs:tag .... TYPE="gpstext"/> **/
	public static final String TAG_TYPE_GPSTEXT = "gpstext";
	
	/** 普通密码类型*/
	public static final String TAG_TYPE_PWD = "password";
	
	/** 图片类型*/
	public static final String TAG_TYPE_IMAGE = "image";
	
	/** 单选框类型*/
	public static final String TAG_TYPE_RADIO = "radio";
	
	/** 单选框类型*/
	public static final String TAG_TYPE_RADIO2 = "radio2";
	
	/** 多选框类型*/
	public static final String TAG_TYPE_CHECKBOX = "checkbox";
	
	/** 普通下拉菜单类型*/
	public static final String TAG_TYPE_SELECT = "select";
	
	/** 日期类型*/
	public static final String TAG_TYPE_DATE = "date";
	
	/** 时间类型*/
	public static final String TAG_TYPE_TIME = "time";
	
	/** 日历选择时间类型*/
	public static final String TAG_TYPE_CALENDAR = "calendar";

	/** 日期时间类型*/
	public static final String TAG_TYPE_DATETIME = "datetime";
	
	/** 普通按钮类型*/
	public static final String TAG_TYPE_SUBMIT = "submit";
	
	/** 错误类型*/
	public static final String TAG_TYPE_ERROR = "error";
	
	/** 成功类型*/
	public static final String TAG_TYPE_SUCCESS = "success";
	
	/** 单个TAB类型*/
	public static final String TAG_TYPE_TAB = "tab";
	
	/** 重复类型*/
	public static final String TAG_TYPE_TABLEROW = "tablerow";
	
	/** 选人类型*/
	public static final String TAG_TYPE_USER = "user";
	
	/** 选人类型 */ 
	public static final String TAG_TYPE_CONTACTER = "contacter";
	/** 地图类型*/
	public static final String TAG_TYPE_MAP = "map";
	
	/** 文件类型*/
	public static final String TAG_TYPE_FILE = "file";
	
	/** 上传文件类型*/
	public static final String TAG_TYPE_UPLOAD_FILE = "uploadfile";


	/** 信息类型*/
	public static final String TAG_TYPE_MESSAGE = "message";
	
	/** 隐藏类型*/
	public static final String TAG_TYPE_HIDDEN = "hidden";
	
	/** 列表类型*/
	public static final String TAG_TYPE_LIST = "list";

	/** 标记列表类型*/
	public static final String TAG_TYPE_MARSKLIST = "marsklist";
	
	/** 可展开列表类型*/
	public static final String TAG_TYPE_EXPANDLIST = "expandlist";
	
	/** 链接类型*/
	public static final String TAG_TYPE_LINK = "link";
	
	
}
