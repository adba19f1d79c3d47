/*
 * Holds one app entry's fields as strings, filled by the XML handler through the setters. Most
 * setters pass the raw text through ReadXMLUtil.decodeParam before storing it, while id, isPush,
 * code, dept, duty, imgUrl, appType and authority are stored exactly as given. The public string
 * constants are catalog labels and the map keys used when AppFeed builds list rows.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * app class
 */
public final class AppItem implements Serializable{

	private static final long serialVersionUID = -709225679598628467L;

	private String name;// 名称

	private String waititems;// 待办事项

	private String order;// 排序

	private String funUrl;// 链接地址

	private String img;// icon

	private String imgUrl;// icon url

	private String charset;// 登录时使用

	private String loginUrl;

	private String type;

	private String appType;

	/**
	 * Not filled by AppHandler; it is set through setCounItem.
	 */
	private FunctionFeed counItem;

	private String catalog;// 类型

	/**
	 * Catalog labels; setCatalog stores whatever decoded text it receives without checking it
	 * against these values.
	 */
	public static final String BASE = "基础类";
	public static final String INFOMATION = "资讯类";
	public static final String PROCESS = "流程类";
	public static final String OTHER = "其他";

	private String id;
	private String isPush;
	private String subname;
	private String status;
	private String selected;
	private String code;
	private String dept;
	private String duty;
	private String authority;

	// 获取listadapter
	public static final String ITEMICON = "itemIcon";
	public static final String NAME = "name";
	public static final String WAITS = "waititems";
	public static final String IMAGEURL = "imageurl";
	public static final String CAN_USE = "canUse";
	public static final String COUNTITEM = "countItem";

	public static final String FUN_URL = "funUrl";
	public static final String TYPE = "type";
	public static final String CATALOG = "catalog";
	public static final String ID = "id";
	public static final String ISPUSH = "ispush";
	public static final String SUBNAME = "subname";
	public static final String STATUS = "status";
	public static final String SELECTED = "selected";
	public static final String CODE = "code";
	public static final String DEPT = "dept";
	public static final String DUTY = "duty";
	public static final String AUTHORITY = "authority";

	@Override
	public String toString() {
		// Names up to 9 characters come back whole, since abbreviate returns text no longer than
		// its width; a 12-character name becomes its first 6 characters plus "...". name must be
		// set before this is called, because its length is read directly.
		return name.length() > 6 ? StringUtils.abbreviate(name, 9) : name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Stored after decoding, so getName, the list rows and toString all see the decoded text.
		this.name = ReadXMLUtil.decodeParam(name, false, true);
	}

	public String getWaititems() {
		return waititems;
	}

	public void setWaititems(String waititems) {
		this.waititems = ReadXMLUtil.decodeParam(waititems, false, true);
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = ReadXMLUtil.decodeParam(order, false, true);
	}

	public String getFunUrl() {
		return funUrl;
	}

	public void setFunUrl(String funUrl) {
		this.funUrl = ReadXMLUtil.decodeParam(funUrl, false, true);
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = ReadXMLUtil.decodeParam(img, false, true);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = ReadXMLUtil.decodeParam(charset, false, true);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = ReadXMLUtil.decodeParam(type, false, true);
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		// loginUrl is the only field decoded with true as the second argument; every other decoded
		// field passes false.
		this.loginUrl = ReadXMLUtil.decodeParam(loginUrl, true, true);
	}

	public String getCatalog() {
		return this.catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = ReadXMLUtil.decodeParam(catalog, false, true);
	}

	public FunctionFeed getCounItem() {
		return counItem;
	}

	public void setCounItem(FunctionFeed counItem) {
		this.counItem = counItem;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// Stored without decoding, unlike name and most other text fields.
		this.id = id;
	}

	public String getIsPush() {
		return isPush;
	}

	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = ReadXMLUtil.decodeParam(status, false, true);
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = ReadXMLUtil.decodeParam(subname, false, true);
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = ReadXMLUtil.decodeParam(selected, false, true);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		// Stored raw, unlike img, which is decoded; the list rows read this value under the
		// IMAGEURL key.
		this.imgUrl = imgUrl;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		// Stored raw; AppFeed copies it into each list row under the AUTHORITY key.
		this.authority = authority;
	}

}
