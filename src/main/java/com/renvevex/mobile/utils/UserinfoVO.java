/*
 * Plain value holder for one user record, with accessors on its own fields and no behaviour.
 */
package com.renvevex.mobile.utils;

/**
 * USERINFO 表的一行：用户 id、姓名、登录名、密码、部门
 */
public class UserinfoVO {
	private String id;
	private String userName;
	private String logname;
	private String password;
	private String dept;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLogname() {
		return logname;
	}

	public String getPassword() {
		return password;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

}
