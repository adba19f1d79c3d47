/*
 * Holds one pending-work entry for display: application, function and item names, summary, icon
 * path, time, read state and file lists. Most setters run their value through
 * ReadXMLUtil.decodeParam. The name, summary and image setters take an isPwd flag that is
 * forwarded as its second argument, the other decoding setters pass false, and setXmlCodePath
 * stores its value raw. makeDataToList turns an entry into a map keyed by the COL_ constants, with
 * the entry itself stored under OBJECT.
 */
package com.renvevex.mobile.shared;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.FileUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class WaitItemVO implements Serializable {
	private static final long serialVersionUID = -8422886068162372888L;
	// 应用名称
	private String appName;
	// 功能模块名称
	private String funName;
	// 呈报项名称
	private String itemName;
	// 摘要
	private String summary;
	// 图标路径
	private String imagePath;
	// 时间
	private String time;

	private String isRead;

	// 文件名
	private String fileNames;

	private String filePaths;

	private String xmlCodePath; // 获取数据的路径

	private String feedType;// 待办类型

	private int itemcount;
	private String tempPath;

	private int notifyID;

	public int getItemCount() {
		return itemcount;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * The isPwd flag goes straight to decodeParam as its second argument; every decoding setter in
	 * this class passes true as the third.
	 */
	public void setAppName(String myAppName, boolean isPwd) {
		this.appName = ReadXMLUtil.decodeParam(myAppName, isPwd, true);
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String myFunName, boolean isPwd) {
		this.funName = ReadXMLUtil.decodeParam(myFunName, isPwd, true);
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String myItemName, boolean isPwd) {
		this.itemName = ReadXMLUtil.decodeParam(myItemName, isPwd, true);
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String mySummary, boolean isPwd) {
		this.summary = ReadXMLUtil.decodeParam(mySummary, isPwd, true);
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath, boolean isPwd) {
		this.imagePath = ReadXMLUtil.decodeParam(imagePath, isPwd, true);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = ReadXMLUtil.decodeParam(time, false, true);
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = ReadXMLUtil.decodeParam(isRead, false, true);
	}

	public String getFileNames() {
		return fileNames;
	}

	public void setFileNames(String fileNames) {
		this.fileNames = ReadXMLUtil.decodeParam(fileNames, false, true);
	}

	public String getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(String filePaths) {
		this.filePaths = ReadXMLUtil.decodeParam(filePaths, false, true);
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = ReadXMLUtil.decodeParam(tempPath, false, true);
	}

	public String getXmlCodePath() {
		return xmlCodePath;
	}

	public void setXmlCodePath(String xmlCodePath) {
		// Stored without decoding, unlike its neighbours, so the path keeps the exact form the
		// caller supplies.
		this.xmlCodePath = xmlCodePath;
	}

	public String getFeedType() {
		return feedType;
	}

	public void setFeedType(String feedType) {
		this.feedType = ReadXMLUtil.decodeParam(feedType, false, true);
	}

	public int getNotifyID() {
		return notifyID;
	}

	/**
	 * A plain int that is copied as given, with no decoding step.
	 */
	public void setNotifyID(int notifyID) {
		this.notifyID = notifyID;
	}

	// ------------------------------------------------
	// 字段常量
	public static final String COL_FILENAMES = "fileNames";
	public static final String COL_FILEPATHS = "filePaths";
	public static final String COL_WAIT_APPNAME = "appName";
	public static final String COL_WAIT_FUNNAME = "funName";
	public static final String COL_WAIT_ITEMNAME = "itemName";
	public static final String COL_WAIT_SUMMARY = "summary";

	public static final String COL_WAIT_IMAGE = "image";
	public static final String COL_WAIT_TIME = "time";
	public static final String COL_WAIT_ISREAD = "isRead";
	public static final String COL_WAIT_ITEMICON = "itemIcon";
	public static final String COL_WAIT_ISREADICON = "readIcon";
	public static final String COL_XMLCODE_PATH = "xmlCodePath";
	public static final String OBJECT = "obj";

	/**
	 * Builds the map from the data argument, not from this instance's fields. An entry with a
	 * non-empty image path gets itemIcon only when FileUtil.havaFile reports the file present; a
	 * missing file leaves the key out rather than null.
	 */
	private Map<String, Object> makeDataToList(WaitItemVO data) {
		Map<String, Object> temp = new HashMap<String, Object>();

		// 本地图标文件存在时才显示
		if (StringUtils.isNotEmpty(data.getImagePath())
				&& FileUtil.havaFile(data.getImagePath()))
			temp.put(COL_WAIT_ITEMICON, data.getImagePath());
		// isRead is copied as is. When it is not exactly "是", including when it is null, the map
		// also gets R.drawable.white under readIcon, so only an entry marked "是" has no readIcon
		// key.
		temp.put(COL_WAIT_ISREAD, data.getIsRead());
		if (!"是".equals(data.getIsRead())) {
			temp.put(COL_WAIT_ISREADICON, R.drawable.white);
		}

		// Name, summary and time go in as stored and may be null, since HashMap accepts null
		// values.
		temp.put(COL_WAIT_ITEMNAME, data.getItemName());
		temp.put(COL_WAIT_SUMMARY, data.getSummary());
		temp.put(COL_WAIT_TIME, data.getTime());
		// The entry itself goes under OBJECT so a caller holding only the map can reach the full
		// object behind a row.
		temp.put(OBJECT, data);
		return temp;
	}
}
