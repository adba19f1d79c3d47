/*
 * Holds the fields parsed from one userinfo node: identity, several name forms, contact numbers,
 * mail and industry type. Extending BaseFeed gives it itemCount and makes it Serializable. Only
 * some fields have getters; the rest are set during parsing and kept with the object.
 */
package com.renvevex.mobile.user.xmlparser;

import com.renvevex.mobile.xml.BaseFeed;

/**
 * 用户信息（userinfo 节点）的解析结果
 */
public class UserInfoFeed extends BaseFeed {
	/**
	 * An explicit serialVersionUID keeps the stream identifier fixed instead of letting Java
	 * derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String url;
	private String name;
	private String dept;
	private String imgUrl;
	private String logName;
	private String realName;
	private String nickName;
	private String sex;
	private String abbreviations;
	private String pinyin;
	/**
	 * Phone numbers are kept as strings, so leading zeros and separators stay exactly as parsed.
	 */
	private String mobilePhone;
	private String homeTel;
	private String officeTel;
	private String mail;
	private String industryType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAbbreviations(String abbreviations) {
		this.abbreviations = abbreviations;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getIndustryType() {
		return industryType;
	}

	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}

}
