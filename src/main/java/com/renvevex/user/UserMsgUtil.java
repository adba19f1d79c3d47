/*
 * Keeps the signed-in user's profile, login flags and a cookie string in the app's private
 * SharedPreferences, reached through one shared instance. init must run first: it opens the two
 * preference files, and every method other than isExistUser uses them without a null check.
 * saveUserMsg writes the profile and raises the exist flag, getUserMsg reads the profile back only
 * while that flag is set, and deleteUserMsg clears the whole user file. First-run state lives in a
 * separate file, so clearing the user leaves it intact.
 */
package com.renvevex.user;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang.StringUtils;

public class UserMsgUtil {
	/**
	 * Name of the preference file that holds the profile fields, both login flags and the cookie;
	 * every key below except ISFIRST_KEY is written into it.
	 */
	private final static String USER_INFO = "user_info";
	private final static String USER_INFO_ID = "user_info_id";
	private final static String USER_INFO_ADDRESS = "user_info_address";
	private final static String USER_INFO_PERSONNUMBER = "user_info_personNumber";
	private final static String USER_INFO_IDCARDNO = "user_info_ IDCardNo";
	private final static String USER_INFO_PHONENO = "user_info_phoneNo";
	private final static String USER_INFO_PWD = "user_info_pwd";
	private final static String USER_INFO_REALNAME = "user_info_realName";
	private final static String USER_INFO_HEADIMG = "user_info_headImg";
	private final static String USER_INFO_LASTLOGINDATE = "user_info_lastlogindate";
	private final static String USER_INFO_UNIQUEID = "uniqueId";
	private final static String USER_INFO_BIRTHDAY = "user_info_birthDay";
	private final static String USER_INFO_SEX = "user_info_sex";
	private final static String USER_INFO_USERTYPE = "user_info_userType";
	private final static String USER_ISEXIST = "user_isexist";
	private final static String USER_ISAUTOLOGIN = "user_isautologin";
	/**
	 * Name of a second preference file that holds only the first-run flag.
	 */
	private final static String ISFIRST = "isfirst";
	private final static String SETCOOKIE = "setCookie";
	private final static String ISFIRST_KEY = "isfirst_key";

	private UserMsgUtil() {
	}

	private static UserMsgUtil INSTANCE = null;

	/**
	 * Creates the single instance on first call; synchronized so two threads cannot both see null
	 * and create two instances.
	 */
	public static synchronized UserMsgUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UserMsgUtil();
			return INSTANCE;
		} else {
			return INSTANCE;
		}
	}

	private SharedPreferences userInfo = null;
	private SharedPreferences isfirstSp = null;

	/**
	 * Must precede every read and write in this class; only isExistUser tolerates a missing call,
	 * by returning false.
	 */
	public void init(Context c) {
		userInfo = c.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		isfirstSp = c.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE);
	}

	/**
	 * Merges rather than replaces: a field that is null or empty on user is skipped, so its
	 * previously stored value survives. For example, saving a bean with only a new phone number
	 * keeps the stored password and name. All puts share one editor, and commit writes them
	 * synchronously and returns whether the write succeeded.
	 */
	public boolean saveUserMsg(UserBean user) {
		SharedPreferences.Editor sped = userInfo.edit();
		if (StringUtils.isNotEmpty(user.getUniqueId())) {
			sped.putString(USER_INFO_UNIQUEID, user.getUniqueId());
		}

		if (StringUtils.isNotEmpty(user.getUserId())) {
			sped.putString(USER_INFO_ID, user.getUserId());
		}

		if (StringUtils.isNotEmpty(user.getUserPwd())) {
			sped.putString(USER_INFO_PWD, user.getUserPwd());
		}

		if (StringUtils.isNotEmpty(user.getLastLoginDate())) {
			sped.putString(USER_INFO_LASTLOGINDATE, user.getLastLoginDate());
		}

		if (StringUtils.isNotEmpty(user.getRealName())) {
			sped.putString(USER_INFO_REALNAME, user.getRealName());
		}

		if (StringUtils.isNotEmpty(user.getIDCardNo())) {
			sped.putString(USER_INFO_IDCARDNO, user.getIDCardNo());
		}

		if (StringUtils.isNotEmpty(user.getAddress())) {
			sped.putString(USER_INFO_ADDRESS, user.getAddress());
		}

		if (StringUtils.isNotEmpty(user.getPhoneNo())) {
			sped.putString(USER_INFO_PHONENO, user.getPhoneNo());
		}

		if (StringUtils.isNotEmpty(user.getPersonNumber())) {
			sped.putString(USER_INFO_PERSONNUMBER, user.getPersonNumber());
		}

		if (StringUtils.isNotEmpty(user.getHeadImg())) {
			sped.putString(USER_INFO_HEADIMG, user.getHeadImg());
		}

		if (StringUtils.isNotEmpty(user.getBirthDay())) {
			sped.putString(USER_INFO_BIRTHDAY, user.getBirthDay());
		}

		if (StringUtils.isNotEmpty(user.getSex())) {
			sped.putString(USER_INFO_SEX, user.getSex());
		}

		if (StringUtils.isNotEmpty(user.getUserType())) {
			sped.putString(USER_INFO_USERTYPE, user.getUserType());
		}
		// Set on every save, even when every field was empty, so getUserMsg afterwards reads
		// stored values instead of returning the blank bean.
		sped.putBoolean(USER_ISEXIST, true);
		return sped.commit();
	}

	public UserBean getUserMsg() {
		UserBean user;
		// Without the exist flag, stored keys are ignored and a bean built from twelve empty
		// strings is returned, so callers get a non-null bean either way.
		if (isExistUser()) {
			user = new UserBean();
			// A missing key reads as an empty string, which is also the case for any field
			// saveUserMsg skipped.
			user.setUserId(userInfo.getString(USER_INFO_ID, ""));
			user.setUserPwd(userInfo.getString(USER_INFO_PWD, ""));
			user.setRealName(userInfo.getString(USER_INFO_REALNAME, ""));
			user.setLastLoginDate(userInfo.getString(USER_INFO_LASTLOGINDATE,
					""));
			user.setAddress(userInfo.getString(USER_INFO_ADDRESS, ""));
			user.setIDCardNo(userInfo.getString(USER_INFO_IDCARDNO, ""));
			user.setPersonNumber(userInfo.getString(USER_INFO_PERSONNUMBER, ""));
			user.setPhoneNo(userInfo.getString(USER_INFO_PHONENO, ""));
			user.setHeadImg(userInfo.getString(USER_INFO_HEADIMG, ""));
			user.setUniqueId(userInfo.getString(USER_INFO_UNIQUEID, ""));
			user.setBirthDay(userInfo.getString(USER_INFO_BIRTHDAY, ""));
			user.setSex(userInfo.getString(USER_INFO_SEX, ""));
			user.setUserType(userInfo.getString(USER_INFO_USERTYPE, ""));
		} else {
			user = new UserBean("", "", "", "", "", "", "", "", "", "", "", "");
		}
		return user;
	}

	public boolean updateLastLoginDate(String date) {
		SharedPreferences.Editor sped = userInfo.edit();
		sped.putString(USER_INFO_LASTLOGINDATE, date);
		return sped.commit();
	}

	/**
	 * clear removes every key in the user file, including the exist and auto-login flags and the
	 * saved cookie, so isExistUser returns false afterwards; the first-run file is untouched.
	 */
	public boolean deleteUserMsg() {
		SharedPreferences.Editor sped = userInfo.edit();
		sped.clear();
		return sped.commit();
	}

	public boolean isExistUser() {
		if (userInfo != null) {
			return userInfo.getBoolean(USER_ISEXIST, false);
		} else {
			return false;
		}
	}

	/**
	 * True only when a user was saved and auto-login was switched on.
	 */
	public boolean isExistAutoLoginUser() {
		boolean flag = false;
		flag = userInfo.getBoolean(USER_ISEXIST, false)
				&& userInfo.getBoolean(USER_ISAUTOLOGIN, false);
		return flag;
	}

	/**
	 * Stored independently of the profile; it takes effect in isExistAutoLoginUser only while the
	 * exist flag is also set.
	 */
	public boolean setExistAutoLoginUser(boolean flag) {
		SharedPreferences.Editor sped = userInfo.edit();
		sped.putBoolean(USER_ISAUTOLOGIN, flag);
		return sped.commit();
	}

	/**
	 * Defaults to true, so a fresh install reports a first run until setNoFirstRunning commits
	 * false.
	 */
	public boolean isFirstRunning() {
		boolean flag = isfirstSp.getBoolean(ISFIRST_KEY, true);
		return flag;
	}

	public boolean setNoFirstRunning() {
		boolean isFirst = false;
		SharedPreferences.Editor sped = isfirstSp.edit();
		sped.putBoolean(ISFIRST_KEY, isFirst);
		return sped.commit();
	}

	/**
	 * Kept in the user file, so deleteUserMsg discards it too; getCookie returns an empty string
	 * when none was saved.
	 */
	public boolean saveSetCookie(String str) {
		SharedPreferences.Editor sped = userInfo.edit();
		sped.putString(SETCOOKIE, str);
		return sped.commit();
	}

	public String getCookie() {
		String cookie = userInfo.getString(SETCOOKIE, "");
		return cookie;
	}

}
