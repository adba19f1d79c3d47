/*
 * Holds one user's contact and profile data as serializable String fields with getter and setter
 * pairs. Some setters, among them those for id, name, phone, email and status, pass the incoming
 * value through ReadXMLUtil.decodeParam with the flags false and true and store what it returns.
 * Others, among them those for pinyin, sex, job, type, sort and isLeader, store the value exactly
 * as given. A new instance starts with parents, sort and isLeader empty, type set to "pub" and
 * every other field null, and getters return the stored value unchanged.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written out and passed around as a whole; the fixed
 * serialVersionUID lets saved forms stay readable as long as the field set remains compatible.
 */
public final class UserItem implements Serializable {
	private static final long serialVersionUID = -9220272819876624321L;
	// item表中字段
	public static final String ID = "id";
	/**
	 * These String keys name fields of the item table and do not always match the field names
	 * here; LETTER, for example, is upper case while the field is letter.
	 */
	public static final String USER_NAME = "userName";
	public static final String NICKNAME = "nickname";
	public static final String PHONE = "phone";
	public static final String MOBILE = "mobile";
	public static final String SIGNATURE = "signature";
	public static final String LETTER = "LETTER";

	/**
	 * ITEMICON and OBJECT have no matching field in this class; they exist only as keys.
	 */
	public static final String ITEMICON = "itemIcon";

	public static final String OBJECT = "obj";
	// ------------------------------------------------

	private String id;
	private String userName;

	// 办理号码
	private String userCode;
	/**
	 * Starts as an empty string rather than null, as do parents and sort, so these getters return
	 * "" until a setter replaces it.
	 */
	private String isLeader = "";

	/**
	 * Letter, allpinyin and pinyinheader hold spellings of the name in different forms, but only
	 * setLetter decodes its input; the two pinyin setters store their values raw.
	 */
	private String letter;// 字母缩写
	private String allpinyin;// 全拼
	private String pinyinheader;// 拼音首字母

	private String phone;
	private String mobile;
	private String email;
	// 参数值
	private String attributes;
	private String parents = "";
	private String sort = "";
	private String nickname;
	// 签名
	private String signature;
	private String address;
	private String birthday;
	// 简介
	private String description;
	// 状态
	private String status;
	// 扩展属性字符串
	private String exts;

	private String level;// 部门等级

	private String pinyin;

	private String job;// 职业
	private String post;// 职务
	private String political;// 政治面貌
	private String sex;// 性别
	private String fax;
	private String fixed;
	// 性质
	private String type;

	// 所属学校
	private String comsch;
	// 其他
	private String other;
	// 家庭住址
	private String family;
	// 备注
	private String remarks;

	/**
	 * Calls setParents("") and setType("pub") so a fresh item has an empty parents string and type
	 * "pub". Both setters store without decoding, so later code can overwrite these defaults with
	 * any string, including null.
	 */
	public UserItem() {
		setParents("");
		setType("pub");
	}

	public String getAllpinyin() {
		return allpinyin;
	}

	public void setAllpinyin(String allpinyin) {
		this.allpinyin = allpinyin;
	}

	public String getPinyinheader() {
		return pinyinheader;
	}

	public void setPinyinheader(String pinyinheader) {
		this.pinyinheader = pinyinheader;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFixed() {
		return fixed;
	}

	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getPolitical() {
		return political;
	}

	public void setPolitical(String political) {
		this.political = political;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// The stored id is whatever decodeParam returns for the input with flags false and true,
		// so getId may return a string different from the one passed in. The same holds for every
		// setter that calls decodeParam.
		this.id = ReadXMLUtil.decodeParam(id, false, true);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = ReadXMLUtil.decodeParam(userName, false, true);
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = ReadXMLUtil.decodeParam(letter, false, true);
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = ReadXMLUtil.decodeParam(userCode, false, true);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = ReadXMLUtil.decodeParam(phone, false, true);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = ReadXMLUtil.decodeParam(mobile, false, true);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = ReadXMLUtil.decodeParam(email, false, true);
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = ReadXMLUtil.decodeParam(attributes, false, true);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = ReadXMLUtil.decodeParam(nickname, false, true);
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = ReadXMLUtil.decodeParam(signature, false, true);
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = ReadXMLUtil.decodeParam(address, false, true);
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = ReadXMLUtil.decodeParam(birthday, false, true);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = ReadXMLUtil.decodeParam(description, false, true);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = ReadXMLUtil.decodeParam(status, false, true);
	}

	public String getExts() {
		return this.exts;
	}

	public void setExts(String exts) {
		this.exts = ReadXMLUtil.decodeParam(exts, false, true);
	}

	public String getParents() {
		return parents;
	}

	/**
	 * Stored raw, unlike the decoding setters above; passing null replaces the empty default, and
	 * getParents then returns null.
	 */
	public void setParents(String parents) {
		this.parents = parents;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stored without decoding, so the "pub" default set by the constructor can be replaced by any
	 * value, including null.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getComsch() {
		return comsch;
	}

	public void setComsch(String comsch) {
		this.comsch = comsch;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIsLeader() {
		return isLeader;
	}

	/**
	 * Stored raw; passing null replaces the empty default, so callers comparing getIsLeader
	 * against a string should expect null after such a call.
	 */
	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

}
