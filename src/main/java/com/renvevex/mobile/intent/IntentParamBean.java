/*
 * Carries the values handed over when an intent is built. Most fields are plain getters and
 * setters; the preselected list is stored untyped and read back as a Parcelable list.
 */
package com.renvevex.mobile.intent;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * @描述:创建intent 时传递的参数
 */
public class IntentParamBean {
	private String url;
	private String name;
	private String header;
	private String viewId;
	private String selectType;
	private Date date;
	private ArrayList<?> defaultList; // 默认选中的人员/部门，元素须为 Parcelable

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Generics are erased, so this cast checks nothing. A list with non-Parcelable elements passes
	 * here and fails only when an element is later used as a Parcelable, so setDefaultList must be
	 * given Parcelable elements.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<? extends Parcelable> getDefaultList() {
		return (ArrayList<? extends Parcelable>) defaultList;
	}

	public void setDefaultList(ArrayList<?> defaultList) {
		this.defaultList = defaultList;
	}
}
