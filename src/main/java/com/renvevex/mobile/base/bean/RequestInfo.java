/*
 * Holds the parameters of one download request: a context, source URL, name, type, file name, save
 * path and cookie. Each has a getter and setter, so any field can be changed after construction.
 */
package com.renvevex.mobile.base.bean;

import android.content.Context;

public class RequestInfo {
	private Context dContext;
	private String dUrl;
	private String dName;
	private String dType;
	private String dFileName;
	private String dSavePath;
	private String dCookie;

	/**
	 * Arguments are stored in the order given with no checks, so null or empty values pass through
	 * unchanged to whoever reads them.
	 */
	public RequestInfo(Context dContext, String dUrl, String dName,
			String dType, String dFileName, String dSavePath, String dCookie) {
		this.dContext = dContext;
		this.dUrl = dUrl;
		this.dName = dName;
		this.dType = dType;
		this.dFileName = dFileName;
		this.dSavePath = dSavePath;
		this.dCookie = dCookie;
	}

	/**
	 * Leaves every field null until set through the setters, so callers using this form must fill
	 * each value they later read.
	 */
	public RequestInfo() {
	}

	public String getdUrl() {
		return dUrl;
	}

	public void setdUrl(String dUrl) {
		this.dUrl = dUrl;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getdType() {
		return dType;
	}

	public void setdType(String dType) {
		this.dType = dType;
	}

	public String getdFileName() {
		return dFileName;
	}

	public void setdFileName(String dFileName) {
		this.dFileName = dFileName;
	}

	public String getdSavePath() {
		return dSavePath;
	}

	public void setdSavePath(String dSavePath) {
		this.dSavePath = dSavePath;
	}

	public String getdCookie() {
		return dCookie;
	}

	public void setdCookie(String dCookie) {
		this.dCookie = dCookie;
	}

	public Context getdContext() {
		return dContext;
	}

	public void setdContext(Context dContext) {
		this.dContext = dContext;
	}
}
