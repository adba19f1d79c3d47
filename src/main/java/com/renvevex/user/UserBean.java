/*
 * Holds the logged-in user's details as mutable string fields. Three constructors cover an empty
 * bean to be filled by setters, a login pair of id and password, and a full profile. No getter or
 * setter validates or converts anything.
 */
package com.renvevex.user;

/**
 * 登录用户的信息（保存在 user_info 中）
 */
public class UserBean {
	private String uniqueId;
	private String userId;
	private String userPwd;
	/**
	 * lastLoginDate is kept as text, so its format is whatever the writer used; nothing here
	 * parses or checks it, and the same holds for birthDay.
	 */
	private String lastLoginDate;
	private String realName;
	private String IDCardNo;
	private String address;
	private String phoneNo;
	private String personNumber;
	private String headImg;
	private String birthDay;
	private String sex;
	/**
	 * userType is filled only through setUserType; none of the constructors take it, so it stays
	 * null until set.
	 */
	private String userType;

	public UserBean() {
	}

	/**
	 * Sets only the login pair; every other field, uniqueId included, stays null.
	 */
	public UserBean(String userId, String userPwd) {
		this.userId = userId;
		this.userPwd = userPwd;
	}

	/**
	 * Takes twelve strings in field order. Since the arguments are positional and all of one type,
	 * swapping two of them, say address and phoneNo, still compiles and stores each value in the
	 * wrong field.
	 */
	public UserBean(String uniqueId, String userId, String userPwd, String lastLoginDate, String realName, String IDCardNo, String address, String phoneNo, String personNumber, String headImg, String birthDay, String sex) {
		this.uniqueId = uniqueId;
		this.userId = userId;
		this.userPwd = userPwd;
		this.lastLoginDate = lastLoginDate;
		this.realName = realName;
		this.IDCardNo = IDCardNo;
		this.address = address;
		this.phoneNo = phoneNo;
		this.personNumber = personNumber;
		this.headImg = headImg;
		this.birthDay = birthDay;
		this.sex = sex;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIDCardNo() {
		return IDCardNo;
	}

	public void setIDCardNo(String IDCardNo) {
		this.IDCardNo = IDCardNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPersonNumber() {
		return personNumber;
	}

	public void setPersonNumber(String personNumber) {
		this.personNumber = personNumber;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
