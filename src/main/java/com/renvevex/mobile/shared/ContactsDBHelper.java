/*
 * Reads a contacts SQLite database stored at the system path plus "contact.sqlite" and turns its
 * rows into UserItem and OrgItem objects for the organization tree, the notebook directory,
 * self-defined groups, private contacts, relation links and frequently used contacts. Callers open
 * the connection with dbConnection, then call the query methods. These test the shared db field
 * and, when it is unset or an exception is caught, fall back to null, false, an empty string or 0
 * depending on the return type. Four list readers finish by calling close(), which drops both the
 * shared cursor and the connection, so dbConnection must run again before the next query; the
 * other methods use local cursors and leave the connection open. Stored phone numbers pass through
 * MobileDecryptUtil before reaching items, and most user items also get an exts string of
 * label=value pairs built from their fields.
 */
package com.renvevex.mobile.shared;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.utils.MobileDecryptUtil;
import com.renvevex.mobilecore.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ContactsDBHelper {
	/**
	 * Full file path of the database, fixed by the constructor; dbConnection opens whatever file
	 * this names.
	 */
	private String PATH = "";
	/**
	 * Shared connection: null until dbConnection opens it and null again after close(), and most
	 * methods skip their query when it is null.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Shared cursor assigned by getAllUsers, getRootDepartments,
	 * getRootDepartmentsFromMeDepartment and getAlldepartmentByKindId so that close() can release
	 * it; other methods declare a local Cursor, sometimes also named cursor, which hides this
	 * field.
	 */
	private Cursor cursor = null;
	/**
	 * getShowTypeFromDB replaces any parsed value other than this and SHOW_TYPE_LIST with 0, so a
	 * stored "2" comes back as 0.
	 */
	public final static int SHOW_TYPE_GRID = 0;// 网格显示
	public final static int SHOW_TYPE_LIST = 1;// 列表显示
	/**
	 * These two strings are column names in the control table, read by getShowTypeFromDB and
	 * getShowPictureFromDB.
	 */
	public final static String CONTROL_VIEW = "view";// 联系人显示类型
	public final static String CONTROL_PICTURE = "picture";// 网格显示小图片
	// DEPARTMENT
	// TABLE
	private static final String ORG_ID = "id";// 组织唯一ID
	private static final String ORG_NAME = "name";// 组织名称
	/**
	 * Compared with ORG_TYPE_ORGITEM by getOrgItemByUserItem and getOrgItemByOrgId; any other
	 * value is used as the next department id to look up.
	 */
	private static final String ORG_TYPE = "type";// 组织标志
	/**
	 * Child lookups match this column against a parent's id, and getRootDepartments treats "0" as
	 * the top level.
	 */
	private static final String ORG_LEVEL = "level";// 组织等级(上级组织ID)
	private static final String ORG_FIXED = "fixed";// 固定电话
	private static final String ORG_SORT = "sort";// 排序
	private static final String ORG_GKID = "gkId";// 关口机构ID
	private static final String ORG_GKNAME = "gkName";// 关口机构名称
	/**
	 * The type value that stops the department walk. searchOrgItemFromDepartment also concatenates
	 * it into its select list, so column 0 there is the literal 1 and that method reads its fields
	 * from index 1 on.
	 */
	private static final String ORG_TYPE_ORGITEM = "1";

	// NOTEDEPARTMENT
	private static final String NOTEDEPARTMENT_ID = "id";
	private static final String NOTEDEPARTMENT_NAME = "name";
	/**
	 * getNoteRootDepartment reads the row whose value here is "0", and the notedepartment branch
	 * of getChildOrgItemByLevel matches it against the parent's id.
	 */
	private static final String NOTEDEPARTMENT_ROOTID = "rootid";
	private static final String NOTEDEPARTMENT_SORT = "sort";

	// USER
	private static final String USER_ID = "id";
	private static final String USER_NAME = "name";
	private static final String USER_SEX = "sex";
	private static final String USER_POST = "post";// 职位
	private static final String USER_FIXED = "fixed";// 固定电话
	private static final String USER_FAX = "fax";// 传真
	private static final String USER_PHONE = "phone";// 移动电话
	private static final String USER_MAIL = "mail";// 邮件地址
	private static final String USER_DID = "did";// 部门ID
	private static final String USER_POLITICAL = "political";// 政治面貌
	private static final String USER_JOB = "job";// 岗位
	/**
	 * One of the four columns searchUserFromUser and searchUserFromDefineGroup match the search
	 * key against.
	 */
	private static final String USER_PINYIN = "pinyin";
	private static final String USER_LEVEL = "level";// 级别
	private static final String USER_BIRTHDAY = "birthday"; // 生日
	private static final String USER_REMARK = "remarks"; // 备注（个性签名）
	private static final String USER_SORT = "sort";// 序号
	private static final String USER_LEADER = "leader"; // 是否领导

	// NOTEUSER
	private static final String NOTEUSER_ID = "id";
	private static final String NOTEUSER_NAME = "name";
	/**
	 * Links a noteuser row to the id of its notedepartment row; getOrgItemByUserItem follows this
	 * link for items of type "note".
	 */
	private static final String NOTEUSER_DEPARTMENTID = "departmentid";
	private static final String NOTEUSER_MOBILE = "mobile";
	private static final String NOTEUSER_POST = "post";
	private static final String NOTEUSER_FAX = "fax";
	private static final String NOTEUSER_FIXED = "fixed";
	/**
	 * Not mapped to a UserItem field; the noteuser readers append it to exts when it is non-empty.
	 */
	private static final String NOTEUSER_HOSTEL = "hostel";
	private static final String NOTEUSER_SORT = "sort";

	// USUAL TABLE
	private static final String USUAL_ID = "id";// 部门或人ID
	private static final String USUAL_TYPE = "type";// 类型
	/**
	 * Integer primary key declared by the create-table statement in insertUserToUsual and
	 * getUserItemFromUsual.
	 */
	private static final String USUAL_PRIMARY_ID = "pid";
	// DEFINEGROUP TABLE
	private static final String TABLENAME_DEFINE = "definegroup";
	private static final String DEFINE_ID = "group_id";// 组织唯一ID
	private static final String DEFINE_NAME = "group_name";// 组织名称
	private static final String DEFINE_TYPE = "group_type";// 组织标志
	private static final String DEFINE_MEMBER = "group_member";// 组成员ID，逗号分隔

	// PRIVATE TABLE
	private static final String PRIVATE_ID = "id";// 私人通讯录id
	private static final String PRIVATE_NAME = "name";// 姓名
	private static final String PRIVATE_SEX = "sex";
	private static final String PRIVATE_MOBILE = "mobile";// 电话
	private static final String PRIVATE_PINYIN = "pinyin";// 拼音
	private static final String PRIVATE_COMSCH = "comsch";// 学校简介
	private static final String PRIVATE_FAMILY = "family";// 家庭成员
	private static final String PRIVATE_OTHER = "other";// 其它
	private static final String PRIVATE_REMARKS = "remarks";// 备注
	private static final String PRIVATE_UID = "uid";// 创建用户的id
	private static final String PRIVATE_BIRTHDAY = "birthday";// 生日

	// RELATION TABLE
	private static final String RELATION_ID = "id";// 关联关系id
	/**
	 * getAllRelationUsers and isHavsRelationUser filter relationuser rows by this column.
	 */
	private static final String RELATION_UID = "uid";// 创建人的id
	private static final String RELATION_GID = "gid";// 被关联人的id
	/**
	 * getAllRelationUsers looks for "pri" or "gov" inside this text to choose between the private
	 * table and the users table.
	 */
	private static final String RELATION_TYPE = "type";// 关联人的类型
	private static final String RELATION_USERNAME = "username";// 创建人的姓名
	private static final String RELATION_TITLE = "title";// 创建人的职务
	private static final String RELATION_RELANAME = "relaname";// 联系人的姓名

	public static final String KIND_TYPE_LEADER = "单位领导";// 单位领导类别
	public static final String KIND_TYPE_DEPART = "本单位";// 本单位类别
	// ORG TABLE
	public static final String TABLENAME_ORG = "department";
	// USER TABLE
	public static final String TABLENAME_USER = "users";
	// USUAL TABLE
	public static final String TABLENAME_USUAL = "usual";// 常用联系人

	/**
	 * Written into UserItem type: "gov" for rows from users, "pri" for rows from private, "note"
	 * for rows from noteuser. getOrgItemByUserItem checks for "note" to choose which tables to
	 * follow.
	 */
	public static final String USER_TYPE_PUB = "gov";
	public static final String USER_TYPE_PRI = "pri";
	public static final String USER_TYPE_NOTE = "note";
	public static final String TABLENAME_PRIVATE = "private";
	public static final String TABLENAME_RELATION = "relationuser";
	public static final String TABLENAME_MEDEPARTMENT = "medepartment";
	public static final String MEDEPARTMENT_ID = "id";
	public static final String MEDEPARTMENT_NAME = "name";
	public static final String MEDEPARTMENT_ROOTID = "rootid";
	public static final String MEDEPARTMENT_LEVEL = "level";
	public static final String MEDEPARTMENT_SORT = "sort";

	/**
	 * Notebook department tree; getChildOrgItemByLevel and getChildUserItemByDid select it when
	 * their type argument equals this name.
	 */
	public static final String TABLENAME_NOTEDEPARTMENT = "notedepartment";

	public static final String TABLENAME_NOTEUSER = "noteuser";

	// 显示设置的TABLE
	public static final String TABLENAME_CONTROL = "control";

	/**
	 * group_type value that getAllSelfDefineGroup and searchUserFromDefineGroup filter on.
	 */
	private static final String DEFINE_TYPE_PRI = "private";
	private static final String DEFINE_TYPE_SYS = "system";

	/**
	 * Only builds the path; no database is opened until dbConnection is called.
	 */
	public ContactsDBHelper() {
		PATH = PathUtil.getInstance().getSystemPath() + "contact.sqlite";

	}

	/**
	 * Opens the file only while db is null, so calling it again on an open helper reuses the
	 * connection and returns true. Passing NO_LOCALIZED_COLLATORS alone means read-write mode
	 * (OPEN_READWRITE is zero) without locale collation setup, which insertUserToUsual needs for
	 * its writes.
	 */
	public boolean dbConnection() {
		boolean connect = true;
		try {
			if (db == null) {
				db = SQLiteDatabase.openDatabase(PATH, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (db == null) {
					connect = false;
				}
			}

		} catch (Exception e) {
			// A failed open is logged and reported as false, leaving db null so later queries
			// return their fallback values.
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
			connect = false;
		}
		return connect;

	}

	/**
	 * Fields are reset to null so that dbConnection's db == null test opens a fresh connection
	 * next time; local cursors held by other methods are not touched here.
	 */
	public void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}

	}

	/**
	 * Reads the whole users table with the highest sort value first and maps each row by position,
	 * so the order of cols must match the getString indexes 0 to 14 below.
	 */
	public List<UserItem> getAllUsers() {
		try {
			if (db != null) {
				String[] cols = {
						ContactsDBHelper.USER_ID,
						ContactsDBHelper.USER_NAME,
						ContactsDBHelper.USER_SEX,
						ContactsDBHelper.USER_PHONE,
						ContactsDBHelper.USER_MAIL,
						ContactsDBHelper.USER_FAX,
						ContactsDBHelper.USER_FIXED,
						ContactsDBHelper.USER_POST,
						ContactsDBHelper.USER_POLITICAL,
						ContactsDBHelper.USER_JOB,
						ContactsDBHelper.USER_PINYIN,
						ContactsDBHelper.USER_LEVEL,
						ContactsDBHelper.USER_BIRTHDAY,
						ContactsDBHelper.USER_REMARK,
						ContactsDBHelper.USER_LEADER };
				// A null selection means no WHERE clause, so every users row is returned.
				String con = null;
				cursor = db.query(ContactsDBHelper.TABLENAME_USER, cols, con,
						null, null, null, "sort desc");
				List<UserItem> items = new ArrayList<UserItem>();
				while (cursor.moveToNext()) {
					UserItem item = new UserItem();
					item.setId(cursor.getString(0));
					item.setUserName(cursor.getString(1));
					item.setSex(cursor.getString(2));
					// Column 3 is the phone column; its stored value is passed through
					// decryptMobile before it becomes the item's mobile.
					item.setMobile(MobileDecryptUtil.decryptMobile(cursor
							.getString(3)));
					item.setEmail(cursor.getString(4));
					item.setFax(cursor.getString(5));
					item.setFixed(cursor.getString(6));
					item.setPost(cursor.getString(7));
					item.setPolitical(cursor.getString(8));
					item.setJob(cursor.getString(9));
					item.setPinyin(cursor.getString(10));
					item.setLevel(cursor.getString(11));
					item.setBirthday(cursor.getString(12));
					item.setRemarks(cursor.getString(13));
					item.setIsLeader(cursor.getString(14));
					item.setType(USER_TYPE_PUB);
					// Builds comma-terminated label=value pairs for pinyin initials, sex, job,
					// political status and level. String concatenation writes a null field as the
					// text "null", e.g. pinyin "zs" with no job gives "...=zs,...,岗位=null,...".
					String exts = "" + "拼音首字母" + "=" + item.getPinyin() + ","
							+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
							+ item.getJob() + "," + "政治面貌" + "="
							+ item.getPolitical() + "," + "级别" + "="
							+ item.getLevel() + ",";
					item.setExts(exts);
					items.add(item);
				}
				// Closes the shared cursor and the connection too, so a caller that needs another
				// query must call dbConnection first.
				close();
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Departments whose level column is "0" are top-level; they get level -1 and an empty parents
	 * path so that getChildOrgItemByLevel(OrgItem, String) makes their children level 0 with
	 * parents "<rootId>,".
	 */
	public List<OrgItem> getRootDepartments() {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.ORG_ID,
						ContactsDBHelper.ORG_NAME,
						ContactsDBHelper.ORG_LEVEL,
						ContactsDBHelper.ORG_FIXED, ContactsDBHelper.ORG_SORT };
				String con = ContactsDBHelper.ORG_LEVEL + "=?";
				cursor = db.query(ContactsDBHelper.TABLENAME_ORG, cols, con,
						new String[] { "0" }, null, null, "sort desc");
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					// The department id doubles as the org code.
					item.setOrgCode(cursor.getString(0));
					item.setName(cursor.getString(1));
					// Column 3 is the fixed phone; it is stored as the item's mobile here without
					// going through decryptMobile.
					item.setMobile(cursor.getString(3));
					item.setLevel(-1);
					item.setParents("");
					items.add(item);
				}
				// Ends with close(), so the connection must be reopened before the next query.
				close();
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Returns the first notedepartment row with rootid "0" in descending sort order, so the root
	 * with the highest sort value wins when there are several; null when none exists.
	 */
	public OrgItem getNoteRootDepartment() {
		try {
			if (db != null) {
				String[] cols = {
						ContactsDBHelper.NOTEDEPARTMENT_ID,
						ContactsDBHelper.NOTEDEPARTMENT_NAME,
						ContactsDBHelper.NOTEDEPARTMENT_ROOTID,
						ContactsDBHelper.NOTEDEPARTMENT_SORT };
				String con = ContactsDBHelper.NOTEDEPARTMENT_ROOTID + "=?";
				Cursor noteCursor = db.query(
						ContactsDBHelper.TABLENAME_NOTEDEPARTMENT, cols, con,
						new String[] { "0" }, null, null, "sort desc");
				if (noteCursor.moveToFirst()) {
					OrgItem item = new OrgItem();
					item.setOrgId(noteCursor.getString(0));
					item.setOrgCode(noteCursor.getString(0));
					item.setName(noteCursor.getString(1));
					item.setLevel(0);
					item.setParents("");
					// The local cursor is closed on both the found and not-found branches before
					// leaving the method.
					noteCursor.close();
					return item;

				} else {
					noteCursor.close();
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Top-level entries of the medepartment table are those with rootid "1"; they get level -1 but
	 * no parents value is set.
	 */
	public List<OrgItem> getRootDepartmentsFromMeDepartment() {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.MEDEPARTMENT_ID,
						ContactsDBHelper.MEDEPARTMENT_NAME,
						ContactsDBHelper.MEDEPARTMENT_LEVEL,
						ContactsDBHelper.MEDEPARTMENT_SORT };
				String con = ContactsDBHelper.MEDEPARTMENT_ROOTID + "=?";
				cursor = db.query(ContactsDBHelper.TABLENAME_MEDEPARTMENT,
						cols, con, new String[] { "1" }, null, null,
						"sort desc");
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setName(cursor.getString(1));
					item.setOrgCode(cursor.getString(0));
					item.setLevel(-1);
					items.add(item);
				}
				// Like the other shared-cursor readers, this closes the whole connection.
				close();
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Departments whose level column equals kindId. Items are marked level 0 and their parents
	 * value is kindId itself, with no trailing comma, unlike getChildOrgItemByLevel(String), which
	 * appends one.
	 */
	public List<OrgItem> getAlldepartmentByKindId(String kindId) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.ORG_ID,
						ContactsDBHelper.ORG_NAME,
						ContactsDBHelper.ORG_LEVEL,
						ContactsDBHelper.ORG_FIXED, ContactsDBHelper.ORG_SORT };
				String con = ContactsDBHelper.ORG_LEVEL + "=?";
				cursor = db.query(ContactsDBHelper.TABLENAME_ORG, cols, con,
						new String[] { kindId }, null, null, "sort desc");
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setName(cursor.getString(1));
					item.setOrgCode(cursor.getString(0));
					item.setMobile(cursor.getString(3));
					item.setLevel(0);// 标明为0级别
					item.setParents(kindId);
					items.add(item);
				}
				close();
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Lists private self-defined groups as OrgItems with level 0. No ORDER BY is given, so rows
	 * come in whatever order SQLite returns them. The connection stays open afterwards.
	 */
	public List<OrgItem> getAllSelfDefineGroup() {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.DEFINE_ID,
						ContactsDBHelper.DEFINE_NAME };
				String con = ContactsDBHelper.DEFINE_TYPE + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { DEFINE_TYPE_PRI }, null,
						null, null);
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setOrgCode(cursor.getString(0));
					item.setName(cursor.getString(1));
					item.setLevel(0);// 标明为0级别
					items.add(item);
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Children of a department are rows whose level column equals parentID; each gets parents set
	 * to parentID plus a comma (for example "12" gives "12,"), while its level is left unset.
	 */
	public List<OrgItem> getChildOrgItemByLevel(String parentID) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.ORG_ID,
						ContactsDBHelper.ORG_NAME,
						ContactsDBHelper.ORG_LEVEL,
						ContactsDBHelper.ORG_FIXED, ContactsDBHelper.ORG_SORT };
				String con = ContactsDBHelper.ORG_LEVEL + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_ORG, cols,
						con, new String[] { parentID }, null, null,
						"sort desc");
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setOrgCode(cursor.getString(0));
					item.setName(cursor.getString(1));
					// This overload decrypts the fixed phone into mobile, which getRootDepartments
					// does not do.
					item.setMobile(MobileDecryptUtil.decryptMobile(cursor
							.getString(3)));
					Log.i("CAPINFO_DEBUG", item.getParents() + parentID + ",");
					item.setParents(parentID + ",");
					items.add(item);
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Extends the parent's path: a parent with parents "1,5," and id "9" gives children parents
	 * "1,5,9," and level parent+1. The department query runs first; type "department" reads it,
	 * type "notedepartment" replaces it with a notedepartment query, and any other type returns an
	 * empty list.
	 */
	public List<OrgItem> getChildOrgItemByLevel(OrgItem orgItem, String type) {
		try {
			List<OrgItem> items = new ArrayList<OrgItem>();
			if (db != null) {
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_ORG,
						new String[] { ORG_ID, ORG_NAME, ORG_LEVEL,
								ContactsDBHelper.ORG_FIXED,
								ContactsDBHelper.ORG_SORT }, ORG_LEVEL + "=?",
						new String[] { orgItem.getOrgId() }, null, null, "sort"
								+ " desc");
				// isEmpty guards the equals call, so a null or empty type falls through to the
				// empty-list result.
				if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_ORG)) {
					while (cursor.moveToNext()) {
						OrgItem item = new OrgItem();
						item.setOrgId(cursor.getString(0));
						item.setOrgCode(cursor.getString(0));
						item.setName(cursor.getString(1));
						item.setLevel(orgItem.getLevel() + 1);
						item.setMobile(MobileDecryptUtil.decryptMobile(cursor
								.getString(3)));
						Log.i("CAPINFO_DEBUG", orgItem.getParents()
								+ orgItem.getOrgId() + ",");
						item.setParents(orgItem.getParents() + orgItem.getOrgId()
								+ ",");
						items.add(item);
					}
				} else if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_NOTEDEPARTMENT)) {
					// Notebook departments are linked to their parent through rootid rather than
					// level.
					cursor = db.query(ContactsDBHelper.TABLENAME_NOTEDEPARTMENT,
							new String[] {
									ContactsDBHelper.NOTEDEPARTMENT_ID,
									ContactsDBHelper.NOTEDEPARTMENT_NAME,
									ContactsDBHelper.NOTEDEPARTMENT_ROOTID,
									ContactsDBHelper.NOTEDEPARTMENT_SORT },
							ContactsDBHelper.NOTEDEPARTMENT_ROOTID + "=?",
							new String[] { orgItem.getOrgId() }, null, null,
							ContactsDBHelper.NOTEDEPARTMENT_SORT + " desc");
					while (cursor.moveToNext()) {
						OrgItem item = new OrgItem();
						item.setOrgId(cursor.getString(0));
						item.setOrgCode(cursor.getString(0));
						item.setName(cursor.getString(1));
						item.setLevel(orgItem.getLevel() + 1);
						Log.i("CAPINFO_DEBUG", orgItem.getParents()
								+ orgItem.getOrgId() + ",");
						item.setParents(orgItem.getParents() + orgItem.getOrgId()
								+ ",");
						items.add(item);
					}
				}
				// Closes whichever cursor the variable holds at this point.
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Users under a department, taken from users by did when type is "users" or from noteuser by
	 * departmentid when type is "noteuser"; any other type gives an empty list. Both branches set
	 * parents to the department's path plus its id and a comma.
	 */
	public List<UserItem> getChildUserItemByDid(OrgItem orgItem, String type) {
		try {
			if (db != null) {
				List<UserItem> list = new ArrayList<UserItem>();
				Cursor userCursor = null;
				// Like the org overload, a null or empty type skips both branches.
				if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_USER)) {
					userCursor = db.query(ContactsDBHelper.TABLENAME_USER,
							new String[] { USER_ID, USER_NAME, USER_SEX,
									USER_PHONE, USER_MAIL, USER_FAX,
									USER_FIXED, USER_POST, USER_POLITICAL,
									USER_JOB, USER_PINYIN, USER_LEVEL,
									USER_BIRTHDAY, USER_REMARK, USER_LEADER },
							USER_DID + "=?", new String[] { orgItem.getOrgId() },
							null, null, "sort" + " desc");
					while (userCursor.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(userCursor.getString(0));
						item.setUserName(userCursor.getString(1));
						item.setSex(userCursor.getString(2));
						item.setMobile(MobileDecryptUtil
								.decryptMobile(userCursor.getString(3)));
						item.setEmail(userCursor.getString(4));
						item.setFax(userCursor.getString(5));
						item.setFixed(userCursor.getString(6));
						item.setPost(userCursor.getString(7));
						item.setPolitical(userCursor.getString(8));
						item.setJob(userCursor.getString(9));
						item.setPinyin(userCursor.getString(10));
						item.setLevel(userCursor.getString(11));
						item.setBirthday(userCursor.getString(12));
						item.setRemarks(userCursor.getString(13));
						item.setIsLeader(userCursor.getString(14));
						Log.i("CAPINFO_DEBUG", orgItem.getParents()
								+ orgItem.getOrgId() + ",");
						item.setParents(orgItem.getParents() + orgItem.getOrgId()
								+ ",");
						item.setType(USER_TYPE_PUB);
						// Same comma-terminated label=value layout as getAllUsers, keyed on
						// pinyin, sex, job, political status and level.
						String exts = "" + "拼音首字母" + "=" + item.getPinyin() + ","
								+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
								+ item.getJob() + "," + "政治面貌" + "="
								+ item.getPolitical() + "," + "级别" + "="
								+ item.getLevel() + ",";
						item.setExts(exts);
						list.add(item);
					}
				} else if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_NOTEUSER)) {
					userCursor = db.query(
							ContactsDBHelper.TABLENAME_NOTEUSER,
							new String[] { NOTEUSER_ID, NOTEUSER_NAME,
									NOTEUSER_MOBILE, NOTEUSER_POST,
									NOTEUSER_FAX, NOTEUSER_FIXED,
									NOTEUSER_HOSTEL },
							NOTEUSER_DEPARTMENTID + "=?",
							new String[] { orgItem.getOrgId() }, null, null,
							"sort" + " desc");
					while (userCursor.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(userCursor.getString(0));
						item.setUserName(userCursor.getString(1));
						item.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(2)));
						item.setPost(userCursor.getString(3));
						// A null fax or fixed stays null instead of being trimmed.
						item.setFax(StringUtils.trim(userCursor.getString(4)));
						item.setFixed(StringUtils.trim(userCursor.getString(5)));
						// Noteuser exts are built only from non-empty parts. Each space-separated
						// fixed number becomes its own entry: a fixed value "111  222" splits into
						// "111", "" and "222", the empty token is skipped, and two office-phone
						// entries result. Fax and hostel follow as one entry each.
						String exts = "";
						if (StringUtils.isNotEmpty(item.getFixed())) {
							String[] fixed_ = item.getFixed().trim().split(" ");
							for (String s : fixed_) {
								if (StringUtils.isNotEmpty(s))
									exts = exts + "办公电话=" + s + ",";
							}
						}
						if (StringUtils.isNotEmpty(item.getFax())) {
							exts = exts + "传真=" + item.getFax().trim() + ",";
						}
						if (StringUtils.isNotEmpty(userCursor.getString(6))) {
							exts = exts + "宿舍电话="+ userCursor.getString(6).trim() + ",";
						}
						item.setExts(exts);
						Log.i("CAPINFO_DEBUG", orgItem.getParents()
								+ orgItem.getOrgId() + ",");
						item.setParents(orgItem.getParents() + orgItem.getOrgId()
								+ ",");
						// Marks the item as a notebook contact, which getOrgItemByUserItem relies
						// on to search the notebook tables.
						item.setType(USER_TYPE_NOTE);
						list.add(item);
					}
				}
				// Stays null when neither branch ran, hence the null check before closing.
				if (userCursor != null) {
					userCursor.close();
				}
				return list;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Same table choice as the OrgItem overload but keyed by a raw department id. No parents path
	 * is set, the noteuser query orders by NOTEUSER_SORT, and the users exts uses the label 拼音
	 * instead of the pinyin-initials label.
	 */
	public List<UserItem> getChildUserItemByDid(String did, String type) {
		try {
			if (db != null) {
				List<UserItem> list = new ArrayList<UserItem>();
				Cursor cursor = null;
				if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_USER)) {
					cursor = db.query(ContactsDBHelper.TABLENAME_USER,
							new String[] { USER_ID, USER_NAME, USER_SEX,
									USER_PHONE, USER_MAIL, USER_FAX,
									USER_FIXED, USER_POST, USER_POLITICAL,
									USER_JOB, USER_PINYIN, USER_LEVEL,
									USER_BIRTHDAY, USER_REMARK, USER_LEADER },
							USER_DID + "=?", new String[] { did }, null, null,
							"sort" + " desc");
					while (cursor.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(cursor.getString(0));
						item.setUserName(cursor.getString(1));
						item.setSex(cursor.getString(2));
						item.setMobile(MobileDecryptUtil.decryptMobile(cursor
								.getString(3)));
						item.setEmail(cursor.getString(4));
						item.setFax(cursor.getString(5));
						item.setFixed(cursor.getString(6));
						item.setPost(cursor.getString(7));
						item.setPolitical(cursor.getString(8));
						item.setJob(cursor.getString(9));
						item.setPinyin(cursor.getString(10));
						item.setLevel(cursor.getString(11));
						item.setBirthday(cursor.getString(12));
						item.setRemarks(cursor.getString(13));
						item.setIsLeader(cursor.getString(14));
						item.setType(USER_TYPE_PUB);
						// Same label=value layout as the other users readers, with the shorter
						// pinyin label.
						String exts = "" + "拼音" + "=" + item.getPinyin() + ","
								+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
								+ item.getJob() + "," + "政治面貌" + "="
								+ item.getPolitical() + "," + "级别" + "="
								+ item.getLevel() + ",";
						item.setExts(exts);
						list.add(item);
					}
				} else if (!StringUtils.isEmpty(type)
						&& type.equals(ContactsDBHelper.TABLENAME_NOTEUSER)) {
					cursor = db.query(
							ContactsDBHelper.TABLENAME_NOTEUSER,
							new String[] { NOTEUSER_ID, NOTEUSER_NAME,
									NOTEUSER_MOBILE, NOTEUSER_POST,
									NOTEUSER_FAX, NOTEUSER_FIXED,
									NOTEUSER_HOSTEL },
							NOTEUSER_DEPARTMENTID + "=?",
							new String[] { did }, null, null,
							NOTEUSER_SORT + " desc");
					while (cursor.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(cursor.getString(0));
						item.setUserName(cursor.getString(1));
						item.setMobile(MobileDecryptUtil.decryptMobile(cursor.getString(2)));
						item.setPost(cursor.getString(3));
						item.setFax(StringUtils.trim(cursor.getString(4)));
						item.setFixed(StringUtils.trim(cursor.getString(5)));
						String exts = "";
						if (StringUtils.isNotEmpty(item.getFixed())) {
							String[] fixed_ = item.getFixed().trim().split(" ");
							for (String s : fixed_) {
								if (StringUtils.isNotEmpty(s))
									exts = exts + "办公电话=" + s + ",";
							}
						}
						if (StringUtils.isNotEmpty(item.getFax())) {
							exts = exts + "传真=" + item.getFax().trim() + ",";
						}
						if (StringUtils.isNotEmpty(cursor.getString(6))) {
							exts = exts + "宿舍电话="+ cursor.getString(6).trim() + ",";
						}
						item.setExts(exts);
						item.setType(USER_TYPE_NOTE);
						list.add(item);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return list;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Collects the members of every private group into one comma list, then searches users inside
	 * that list. Name, pinyin and post must contain the key, while phone must start with it. With
	 * no private groups the member text stays empty, the user query is skipped, and an empty list
	 * is returned.
	 */
	public List<UserItem> searchUserFromDefineGroup(String key) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.DEFINE_ID,
						ContactsDBHelper.DEFINE_NAME,
						ContactsDBHelper.DEFINE_MEMBER };
				String con = ContactsDBHelper.DEFINE_TYPE + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { DEFINE_TYPE_PRI }, null,
						null, null);
				List<UserItem> items = new ArrayList<UserItem>();
				String member = "";
				while (cursor.moveToNext()) {
					// A null group_member is concatenated as the text "null", which then becomes
					// one more quoted id in the list.
					member = member + cursor.getString(2) + ",";
				}
				cursor.close();
				// Turns the concatenated member list "a,b,c" into the quoted IN list 'a','b','c'.
				// Each row's member string is followed by a comma, so "1,2" followed by "3,4"
				// becomes "1,2,3,4," and the trailing empty entry matches no id.
				String memberSql = member.replace(",", "','");
				memberSql = "'" + memberSql + "'";
				// member is tested before the IN list is used; memberSql on its own is never empty
				// because of the added quotes.
				if (StringUtils.isNotEmpty(member)) {
					String sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,leader from users "
							+ "where id in ("
							+ memberSql
							+ ") and (name like ? or pinyin like ? or phone like ? or post like ?) order by sort desc";
					// The third argument has no leading wildcard, so phone matches as a prefix; a
					// null key becomes the text "null" inside the patterns.
					Cursor c1 = db.rawQuery(sql, new String[] {
							"%" + key + "%", "%" + key + "%", key + "%",
							"%" + key + "%" });
					while (c1.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(c1.getString(0));
						item.setUserName(c1.getString(1));
						item.setSex(c1.getString(2));
						item.setMobile(MobileDecryptUtil.decryptMobile(c1
								.getString(3)));
						item.setEmail(c1.getString(4));
						item.setFax(c1.getString(5));
						item.setFixed(c1.getString(6));
						item.setPost(c1.getString(7));
						item.setPolitical(c1.getString(8));
						item.setJob(c1.getString(9));
						item.setPinyin(c1.getString(10));
						item.setLevel(c1.getString(11));
						item.setBirthday(c1.getString(12));
						item.setRemarks(c1.getString(13));
						item.setIsLeader(c1.getString(14));
						item.setType(USER_TYPE_PUB);
						Log.i("CAPINFO_DEBUG", item.getParents() + ",");
						String exts = "" + "拼音" + "=" + item.getPinyin() + ","
								+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
								+ item.getJob() + "," + "政治面貌" + "="
								+ item.getPolitical() + "," + "级别" + "="
								+ item.getLevel() + ",";
						item.setExts(exts);
						items.add(item);
					}
					if (c1 != null) {
						c1.close();
					}
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Returns the raw comma-separated group_member text of the group with this id, or null when
	 * there is no such group or it has no members value.
	 */
	public String getChildUserMemberInDefineById(String id) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.DEFINE_ID,
						ContactsDBHelper.DEFINE_NAME,
						ContactsDBHelper.DEFINE_MEMBER };
				String con = ContactsDBHelper.DEFINE_ID + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { id }, null, null, null);
				// When a row is found the method returns straight from this branch, while the else
				// branch closes the cursor.
				if (cursor.moveToNext()) {
					String member = cursor.getString(2);
					return member;
				} else {
					cursor.close();
				}
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Expands the group whose id is orgItem's id into its users. Each comma-separated member id
	 * triggers its own users query, so results follow member order and a repeated id yields a
	 * repeated item. A null group_member throws inside the loop and the method logs and returns
	 * null.
	 */
	public List<UserItem> getChildUserItemInDefineGroupByDid(OrgItem orgItem) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.DEFINE_ID,
						ContactsDBHelper.DEFINE_NAME,
						ContactsDBHelper.DEFINE_MEMBER };
				String con = ContactsDBHelper.DEFINE_ID + "=?";
				Cursor cursors = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { orgItem.getOrgId() }, null,
						null, null);
				List<UserItem> items = new ArrayList<UserItem>();
				while (cursors.moveToNext()) {
					String member = cursors.getString(2);
					// String.split drops trailing empty strings, so "3,7," gives "3" and "7",
					// while an inner empty entry such as in "3,,7" becomes a query for id "" that
					// matches no row.
					String[] members = member.split(",");
					if (members.length > 0) {
						for (String id : members) {
							String[] cols_ = {
									ContactsDBHelper.USER_ID,
									ContactsDBHelper.USER_NAME,
									ContactsDBHelper.USER_SEX,
									ContactsDBHelper.USER_PHONE,
									ContactsDBHelper.USER_MAIL,
									ContactsDBHelper.USER_FAX,
									ContactsDBHelper.USER_FIXED,
									ContactsDBHelper.USER_POST,
									ContactsDBHelper.USER_POLITICAL,
									ContactsDBHelper.USER_JOB,
									ContactsDBHelper.USER_PINYIN,
									ContactsDBHelper.USER_LEVEL,
									ContactsDBHelper.USER_BIRTHDAY,
									ContactsDBHelper.USER_REMARK,
									ContactsDBHelper.USER_LEADER };
							String con_ = ContactsDBHelper.USER_ID + "=?";
							Cursor cursor = db.query(
									ContactsDBHelper.TABLENAME_USER, cols_,
									con_, new String[] { id }, null, null,
									"sort" + " desc");
							while (cursor.moveToNext()) {
								UserItem item = new UserItem();
								item.setId(cursor.getString(0));
								item.setUserName(cursor.getString(1));
								item.setSex(cursor.getString(2));
								item.setMobile(MobileDecryptUtil
										.decryptMobile(cursor.getString(3)));
								item.setEmail(cursor.getString(4));
								item.setFax(cursor.getString(5));
								item.setFixed(cursor.getString(6));
								item.setPost(cursor.getString(7));
								item.setPolitical(cursor.getString(8));
								item.setJob(cursor.getString(9));
								item.setPinyin(cursor.getString(10));
								item.setLevel(cursor.getString(11));
								item.setBirthday(cursor.getString(12));
								item.setRemarks(cursor.getString(13));
								item.setIsLeader(cursor.getString(14));
								item.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG",
										orgItem.getParents() + orgItem.getOrgId()
												+ ",");
								// Items are placed under the group's path, so their parents value
								// is the group's parents plus the group id and a comma.
								item.setParents(orgItem.getParents()
										+ orgItem.getOrgId() + ",");
								String exts = "" + "拼音" + "=" + item.getPinyin()
										+ "," + "性别" + "=" + item.getSex() + ","
										+ "岗位" + "=" + item.getJob() + ","
										+ "政治面貌" + "=" + item.getPolitical()
										+ "," + "级别" + "=" + item.getLevel()
										+ ",";
								item.setExts(exts);
								items.add(item);
							}
							cursor.close();
						}
					}
				}
				cursors.close();
				return items;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Users of one department by did. The parents value is whatever a new UserItem starts with,
	 * followed by did and a comma.
	 */
	public List<UserItem> getChildUserItemByDid(String did) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.USER_ID,
						ContactsDBHelper.USER_NAME, ContactsDBHelper.USER_SEX,
						ContactsDBHelper.USER_PHONE,
						ContactsDBHelper.USER_MAIL, ContactsDBHelper.USER_FAX,
						ContactsDBHelper.USER_FIXED,
						ContactsDBHelper.USER_POST,
						ContactsDBHelper.USER_POLITICAL,
						ContactsDBHelper.USER_JOB,
						ContactsDBHelper.USER_PINYIN,
						ContactsDBHelper.USER_LEVEL,
						ContactsDBHelper.USER_BIRTHDAY,
						ContactsDBHelper.USER_REMARK,
						ContactsDBHelper.USER_LEADER };
				String con = ContactsDBHelper.USER_DID + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_USER, cols,
						con, new String[] { did }, null, null, "sort" + " desc");
				List<UserItem> items = new ArrayList<UserItem>();
				while (cursor.moveToNext()) {
					UserItem item = new UserItem();
					item.setId(cursor.getString(0));
					item.setUserName(cursor.getString(1));
					item.setSex(cursor.getString(2));
					item.setMobile(MobileDecryptUtil.decryptMobile(cursor
							.getString(3)));
					item.setEmail(cursor.getString(4));
					item.setFax(cursor.getString(5));
					item.setFixed(cursor.getString(6));
					item.setPost(cursor.getString(7));
					item.setPolitical(cursor.getString(8));
					item.setJob(cursor.getString(9));
					item.setPinyin(cursor.getString(10));
					item.setLevel(cursor.getString(11));
					item.setBirthday(cursor.getString(12));
					item.setRemarks(cursor.getString(13));
					item.setIsLeader(cursor.getString(14));
					item.setType(USER_TYPE_PUB);
					Log.i("CAPINFO_DEBUG", item.getParents() + did + ",");
					item.setParents(item.getParents() + did + ",");
					String exts = "" + "拼音" + "=" + item.getPinyin() + ","
							+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
							+ item.getJob() + "," + "政治面貌" + "="
							+ item.getPolitical() + "," + "级别" + "="
							+ item.getLevel() + ",";
					item.setExts(exts);
					items.add(item);
				}
				cursor.close();
				return items;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Distinct departments whose type column is empty and whose level is not 0, ordered by sort
	 * descending. Exceptions here are swallowed without logging, so a failure returns null just
	 * like an unset connection.
	 */
	public List<OrgItem> getAllKinds() {
		try {
			if (db != null) {
				List<OrgItem> items = new ArrayList<OrgItem>();
				String sql = "select distinct id,name from department where type = '' and level !=0 order by sort desc";
				Log.i("getAllKinds", sql);
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setName(cursor.getString(1));
					items.add(item);
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * For every definegroup row with this name, the member list is turned into an IN list and the
	 * matching users are appended, so several groups sharing a name add up, and a user in two of
	 * them appears twice. The WHERE clause uses no key, so all members are returned.
	 */
	public List<UserItem> getAllUsersSelfDepartment(String groupName) {
		try {
			if (db != null) {
				List<UserItem> items = new ArrayList<UserItem>();
				String[] cols = { ContactsDBHelper.DEFINE_MEMBER,
						ContactsDBHelper.DEFINE_TYPE };
				String con = ContactsDBHelper.DEFINE_NAME + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { groupName }, null, null, null);
				while (cursor.moveToNext()) {
					String member = cursor.getString(0);
					String type = cursor.getString(1);
					// Quoting example: member "3,7" becomes "3','7", and after the outer quotes
					// are added, "'3','7'" goes into the IN clause.
					member = member.replace(",", "','");
					member = "'" + member + "'";
					String sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,leader from users where id in ("
							+ member + ") order by sort desc";
					Log.i("getAllUsersSelfDepartment", sql);
					Cursor cur = db.rawQuery(sql, null);
					while (cur.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(cur.getString(0));
						item.setUserName(cur.getString(1));
						item.setSex(cur.getString(2));
						item.setMobile(MobileDecryptUtil.decryptMobile(cur
								.getString(3)));
						item.setEmail(cur.getString(4));
						item.setFax(cur.getString(5));
						item.setFixed(cur.getString(6));
						item.setPost(cur.getString(7));
						item.setPolitical(cur.getString(8));
						item.setJob(cur.getString(9));
						item.setPinyin(cur.getString(10));
						item.setLevel(cur.getString(11));
						item.setBirthday(cur.getString(12));
						item.setRemarks(cur.getString(13));
						item.setIsLeader(cur.getString(14));
						item.setType(USER_TYPE_PUB);
						Log.i("CAPINFO_DEBUG", item.getParents() + ",");
						String exts = "" + "拼音" + "=" + item.getPinyin() + ","
								+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
								+ item.getJob() + "," + "政治面貌" + "="
								+ item.getPolitical() + "," + "级别" + "="
								+ item.getLevel() + ",";
						item.setExts(exts);
						items.add(item);
					}
					if (cur != null) {
						cur.close();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * count(id) returns one row even when nothing matches, so the result depends on whether that
	 * count text is "0".
	 */
	public boolean isHavsRelationUser(String userId) {
		try {
			boolean havs = false;
			if (db != null) {
				String sql = "select count(id) from relationuser where uid = ?";
				Cursor cursor = db.rawQuery(sql, new String[] { userId });
				if (cursor.moveToNext()) {
					String count = cursor.getString(0);
					cursor.close();
					// A non-zero count such as "2" sets the flag; a "0" leaves it false.
					if (!count.equals("0")) {
						havs = true;
					}
				} else {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return havs;
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return false;
	}

	/**
	 * For each relationuser row created by userId, the gid is looked up in private when type
	 * contains "pri", or in users when it contains "gov". "pri" is checked first, so a type
	 * containing both text fragments goes to private, and rows with an empty type are skipped.
	 */
	public List<UserItem> getAllRelationUsers(String userId) {
		try {
			if (db != null) {
				String[] cols = { ContactsDBHelper.RELATION_GID,
						ContactsDBHelper.RELATION_TYPE };
				String con = ContactsDBHelper.RELATION_UID + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_RELATION,
						cols, con, new String[] { userId }, null, null, null);
				List<UserItem> items = new ArrayList<UserItem>();
				while (cursor.moveToNext()) {
					String gid = cursor.getString(0);
					String type = cursor.getString(1);
					if (!StringUtils.isEmpty(type)) {
						if (type.indexOf("pri") != -1) {
							String[] cols1 = { ContactsDBHelper.PRIVATE_ID,
									ContactsDBHelper.PRIVATE_NAME,
									ContactsDBHelper.PRIVATE_MOBILE,
									ContactsDBHelper.PRIVATE_SEX,
									ContactsDBHelper.PRIVATE_PINYIN,
									ContactsDBHelper.PRIVATE_BIRTHDAY,
									ContactsDBHelper.PRIVATE_FAMILY,
									ContactsDBHelper.PRIVATE_COMSCH,
									ContactsDBHelper.PRIVATE_OTHER,
									ContactsDBHelper.PRIVATE_REMARKS,
									ContactsDBHelper.PRIVATE_UID, };
							String con1 = ContactsDBHelper.PRIVATE_ID + "=?";
							Cursor cursor1 = db.query(
									ContactsDBHelper.TABLENAME_PRIVATE, cols1,
									con1, new String[] { gid }, null, null,
									null);
							while (cursor1.moveToNext()) {
								UserItem item = new UserItem();
								item.setId(cursor1.getString(0));
								item.setUserName(cursor1.getString(1));
								item.setMobile(MobileDecryptUtil
										.decryptMobile(cursor1.getString(2)));
								item.setSex(cursor1.getString(3));
								item.setPinyin(cursor1.getString(4));
								item.setBirthday(cursor1.getString(5));
								item.setFamily(cursor1.getString(6));
								item.setComsch(cursor1.getString(7));
								item.setOther(cursor1.getString(8));
								item.setType(USER_TYPE_PRI);
								// Private exts appends birthday and then the school, family and
								// other text joined by semicolons without labels. Job and
								// political are never set on private items, so those entries show
								// whatever a new UserItem holds.
								String exts = "" + "拼音" + "=" + item.getPinyin()
										+ "," + "性别" + "=" + item.getSex() + ","
										+ "岗位" + "=" + item.getJob() + ","
										+ "政治面貌" + "=" + item.getPolitical() + ","
										+ "出生日期" + "=" + item.getBirthday() + ","
										+ item.getComsch() + ";"
										+ item.getFamily() + ";"
										+ item.getOther();
								item.setExts(exts);
								items.add(item);
							}
							cursor1.close();
						} else if (type.indexOf("gov") != -1) {
							String[] cols_ = { ContactsDBHelper.USER_ID,
									ContactsDBHelper.USER_NAME,
									ContactsDBHelper.USER_SEX,
									ContactsDBHelper.USER_PHONE,
									ContactsDBHelper.USER_MAIL,
									ContactsDBHelper.USER_FAX,
									ContactsDBHelper.USER_FIXED,
									ContactsDBHelper.USER_POST,
									ContactsDBHelper.USER_POLITICAL,
									ContactsDBHelper.USER_JOB,
									ContactsDBHelper.USER_PINYIN,
									ContactsDBHelper.USER_LEVEL,
									ContactsDBHelper.USER_BIRTHDAY,
									ContactsDBHelper.USER_REMARK,
									ContactsDBHelper.USER_LEADER };
							String con_ = ContactsDBHelper.USER_ID + "=?";
							Cursor cursor2 = db.query(
									ContactsDBHelper.TABLENAME_USER, cols_,
									con_, new String[] { gid }, null, null,
									"sort" + " desc");
							while (cursor2.moveToNext()) {
								UserItem item = new UserItem();
								item.setId(cursor2.getString(0));
								item.setUserName(cursor2.getString(1));
								item.setSex(cursor2.getString(2));
								item.setMobile(MobileDecryptUtil.decryptMobile(cursor2
										.getString(3)));
								item.setEmail(cursor2.getString(4));
								item.setFax(cursor2.getString(5));
								item.setFixed(cursor2.getString(6));
								item.setPost(cursor2.getString(7));
								item.setPolitical(cursor2.getString(8));
								item.setJob(cursor2.getString(9));
								item.setPinyin(cursor2.getString(10));
								item.setLevel(cursor2.getString(11));
								item.setBirthday(cursor2.getString(12));
								item.setRemarks(cursor2.getString(13));
								item.setIsLeader(cursor2.getString(14));
								item.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG", item.getParents() + ",");
								String exts = "" + "拼音" + "=" + item.getPinyin()
										+ "," + "性别" + "=" + item.getSex() + ","
										+ "岗位" + "=" + item.getJob() + ","
										+ "政治面貌" + "=" + item.getPolitical() + ","
										+ "级别" + "=" + item.getLevel() + ",";
								item.setExts(exts);
								items.add(item);
							}
							// Each nested cursor is closed before the next relation row is read
							// from the outer cursor.
							cursor2.close();

						}
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Finds the department of a user. Items typed "note" follow noteuser.departmentid to
	 * notedepartment. Other items follow users.did to department and return it when its type is
	 * "1", or continue through getOrgItemByOrgId with the type value as the next id. Returns null
	 * whenever a row or link is missing.
	 */
	public OrgItem getOrgItemByUserItem(UserItem item) {
		try {

			if (db != null) {
				OrgItem items = new OrgItem();
				if (!StringUtils.isEmpty(item.getType())
						&& item.getType().equals(USER_TYPE_NOTE)) {
					// USER_ID is "id", the same column name as NOTEUSER_ID, so this matches the
					// noteuser row by its id.
					Cursor cursor = db.query(ContactsDBHelper.TABLENAME_NOTEUSER,
							new String[] { NOTEUSER_DEPARTMENTID },
							USER_ID + "=?", new String[] { item.getId() }, null,
							null, null);
					if (cursor.moveToNext()) {
						String did = cursor.getString(0);
						if (!StringUtils.isEmpty(did)) {
							// The notedepartment row is matched on its id column, again through
							// the USER_ID constant whose value is "id".
							Cursor cursor_ = db
									.query(ContactsDBHelper.TABLENAME_NOTEDEPARTMENT,
											new String[] { NOTEDEPARTMENT_ID,
													NOTEDEPARTMENT_NAME,
													NOTEDEPARTMENT_ROOTID,
													NOTEDEPARTMENT_SORT }, USER_ID
													+ "=?", new String[] { did },
											null, null, "sort" + " desc");
							if (cursor_.moveToNext()) {
								OrgItem item_ = new OrgItem();
								item_.setOrgId(cursor_.getString(0));
								item_.setOrgCode(cursor_.getString(0));
								item_.setName(cursor_.getString(1));
								// The department is returned as a level-0 item with an empty
								// parents path, not its real position in the tree.
								item_.setLevel(0);
								item_.setParents("");
								items = item_;
								if (cursor != null) {
									cursor.close();
								}
								if (cursor_ != null) {
									cursor_.close();
								}
								return items;
							} else {
								if (cursor_ != null) {
									cursor_.close();
								}
							}

						}
					}
					if (cursor != null) {
						cursor.close();
					}
				} else {
					Cursor cursor = db.query(ContactsDBHelper.TABLENAME_USER,
							new String[] { USER_DID }, USER_ID + "=?",
							new String[] { item.getId() }, null, null, null);
					if (cursor.moveToNext()) {
						String did = cursor.getString(0);
						if (!StringUtils.isEmpty(did)) {
							// The first projected column is the department's type column; the
							// first branch is taken only when it equals "1".
							Cursor cursor_ = db
									.query(ContactsDBHelper.TABLENAME_ORG,
											new String[] { ORG_TYPE,
													ORG_ID, ORG_NAME, ORG_FIXED,
													ORG_LEVEL, ORG_SORT },
											ORG_ID + "=?", new String[] { did },
											null, null, "sort" + " desc");
							if (cursor_.moveToNext()) {
								String type = cursor_.getString(0);
								String id = cursor_.getString(1);
								// Any other type value leads to the else branch, which recurses
								// on the type value.
								if (type.equals(ORG_TYPE_ORGITEM)) {
									OrgItem item_ = new OrgItem();
									item_.setOrgId(cursor_.getString(1));
									item_.setOrgCode(cursor_.getString(1));
									item_.setName(cursor_.getString(2));
									// Column 3 of this projection is the fixed phone, decrypted
									// into mobile here, while getOrgItemByOrgId copies it
									// unchanged.
									item_.setMobile(MobileDecryptUtil
											.decryptMobile(cursor_.getString(3)));
									item_.setLevel(0);
									item_.setParents(""); // 需修改
									items = item_;
									if (cursor != null) {
										cursor.close();
									}
									if (cursor_ != null) {
										cursor_.close();
									}
									return items;
								} else {
									if (cursor != null) {
										cursor.close();
									}
									if (cursor_ != null) {
										cursor_.close();
									}
									// Both cursors are closed before recursing, so the deeper
									// lookups do not hold them open.
									items = getOrgItemByOrgId(type);
									return items;
								}

							} else {
								if (cursor_ != null) {
									cursor_.close();
								}
							}

						}
					}
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Looks up one department by id. When its type is not "1", the recursive else branch walks
	 * toward a parent until a type-"1" row is found.
	 */
	public OrgItem getOrgItemByOrgId(String orgId) {
		try {

			if (db != null) {
				OrgItem items = new OrgItem();
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_ORG,
						new String[] { ORG_TYPE, ORG_ID, ORG_NAME,
								ORG_FIXED, ORG_LEVEL, ORG_SORT }, ORG_ID + "=?",
						new String[] { orgId }, null, null, "sort" + " desc");
				if (cursor.moveToNext()) {
					String type = cursor.getString(0);
					String id = cursor.getString(1);
					// A null type throws here and the method returns null after logging.
					if (type.equals(ORG_TYPE_ORGITEM)) {
						OrgItem item_ = new OrgItem();
						item_.setOrgId(cursor.getString(1));
						item_.setOrgCode(cursor.getString(1));
						item_.setName(cursor.getString(2));
						// The fixed phone is copied as stored, without decryptMobile.
						item_.setMobile(cursor.getString(3));
						item_.setLevel(0);
						item_.setParents(""); // 需修改
						items = item_;
						if (cursor != null) {
							cursor.close();
						}
						return items;
					} else {
						if (cursor != null) {
							cursor.close();
						}
						// The type value becomes the next id: a row with id "20" and type "7"
						// leads to a lookup of id "7". The walk ends at a row with type "1", or
						// returns null when an id has no row.
						items = getOrgItemByOrgId(type);
						return items;
					}

				} else {
					cursor.close();
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Records a frequently used contact as an (id, type) pair. The table is created first when
	 * missing. A pair already present is not inserted again, and the method returns true in both
	 * cases; it returns false only when db is null or a step throws.
	 */
	public boolean insertUserToUsual(UserItem item) {
		try {
			if (db != null) {
				String creatTable = "create table if not exists "
						+ ContactsDBHelper.TABLENAME_USUAL + " ("
						+ ContactsDBHelper.USUAL_PRIMARY_ID
						+ " INTEGER PRIMARY KEY," + ContactsDBHelper.USUAL_ID
						+ " TEXT," + ContactsDBHelper.USUAL_TYPE + " TEXT)";
				db.execSQL(creatTable);

				Cursor cursor = db.query(TABLENAME_USUAL, new String[] {
						ContactsDBHelper.USUAL_ID, ContactsDBHelper.USUAL_TYPE },
						ContactsDBHelper.USUAL_ID + "= ? and "
								+ ContactsDBHelper.USUAL_TYPE + "=?",
						new String[] { item.getId(), item.getType() }, null,
						null, null);
				// An existing row with the same id and type skips the insert, keeping each pair
				// stored once.
				if (!cursor.moveToNext()) {
					String sql = "insert into "
							+ ContactsDBHelper.TABLENAME_USUAL + "("
							+ ContactsDBHelper.USUAL_ID + ","
							+ ContactsDBHelper.USUAL_TYPE + ") values (?,?)";
					// Parameters are bound here, so ids and types with quotes in them are stored
					// as they are.
					db.execSQL(sql, new Object[] { item.getId(), item.getType() });
				}
				if (cursor != null) {
					cursor.close();
				}
				return true;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return false;
	}

	/**
	 * True as soon as definegroup has one row; an empty table gives false, and so does a missing
	 * table, which throws and is caught.
	 */
	public boolean isHaveDefineGroup() {
		try {
			if (db != null) {
				String sql = "select * from definegroup";

				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					if (cursor != null) {
						cursor.close();
					}
					return true;
				} else {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return false;
	}

	/**
	 * Same existence check as isHaveDefineGroup, applied to notedepartment.
	 */
	public boolean isHaveNoteContacts() {
		try {
			if (db != null) {
				String sql = "select * from notedepartment";

				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					if (cursor != null) {
						cursor.close();
					}
					return true;
				} else {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return false;
	}

	/**
	 * Exact match on the phone column with the argument as given; isHaveUser, in contrast, passes
	 * its number through incryptMobile before comparing. With several matches, the row with the
	 * highest sort value is used.
	 */
	public UserItem getUserByUserPhoneNum(String phoneNum) {
		try {

			if (db != null) {
				String[] cols = { ContactsDBHelper.USER_ID,
						ContactsDBHelper.USER_NAME, ContactsDBHelper.USER_SEX,
						ContactsDBHelper.USER_PHONE,
						ContactsDBHelper.USER_MAIL, ContactsDBHelper.USER_FAX,
						ContactsDBHelper.USER_FIXED,
						ContactsDBHelper.USER_POST,
						ContactsDBHelper.USER_POLITICAL,
						ContactsDBHelper.USER_JOB,
						ContactsDBHelper.USER_PINYIN,
						ContactsDBHelper.USER_LEVEL,
						ContactsDBHelper.USER_BIRTHDAY,
						ContactsDBHelper.USER_REMARK,
						ContactsDBHelper.USER_LEADER };
				String con = ContactsDBHelper.USER_PHONE + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_USER, cols,
						con, new String[] { phoneNum }, null, null,
						ContactsDBHelper.USER_SORT + " desc");
				if (cursor.moveToNext()) {
					UserItem item = new UserItem();
					item.setId(cursor.getString(0));
					item.setUserName(cursor.getString(1));
					item.setSex(cursor.getString(2));
					item.setMobile(MobileDecryptUtil.decryptMobile(cursor
							.getString(3)));
					item.setEmail(cursor.getString(4));
					item.setFax(cursor.getString(5));
					item.setFixed(cursor.getString(6));
					item.setPost(cursor.getString(7));
					item.setPolitical(cursor.getString(8));
					item.setJob(cursor.getString(9));
					item.setPinyin(cursor.getString(10));
					item.setLevel(cursor.getString(11));
					item.setBirthday(cursor.getString(12));
					item.setRemarks(cursor.getString(13));
					item.setIsLeader(cursor.getString(14));
					item.setType(USER_TYPE_PUB);
					String exts = "" + "拼音" + "=" + item.getPinyin() + ","
							+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
							+ item.getJob() + "," + "政治面貌" + "="
							+ item.getPolitical() + "," + "级别" + "="
							+ item.getLevel() + ",";
					item.setExts(exts);
					if (cursor != null) {
						cursor.close();
					}
					return item;
				} else {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Although eleven columns are projected, the returned item carries only the decrypted mobile,
	 * found by column name instead of by position. Null when no user has this id.
	 */
	public UserItem getUserByUserId(String userId) {
		try {

			if (db != null) {
				String[] cols = { ContactsDBHelper.USER_ID,
						ContactsDBHelper.USER_NAME, ContactsDBHelper.USER_SEX,
						ContactsDBHelper.USER_PHONE,
						ContactsDBHelper.USER_MAIL, ContactsDBHelper.USER_FAX,
						ContactsDBHelper.USER_POST,
						ContactsDBHelper.USER_POLITICAL,
						ContactsDBHelper.USER_PINYIN,
						ContactsDBHelper.USER_BIRTHDAY,
						ContactsDBHelper.USER_LEADER };
				String con = ContactsDBHelper.USER_ID + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_USER, cols,
						con, new String[] { userId }, null, null,
						ContactsDBHelper.USER_SORT + " desc");
				if (cursor.moveToNext()) {
					UserItem item = new UserItem();
					item.setMobile(MobileDecryptUtil.decryptMobile(cursor.getString(cursor
							.getColumnIndex(USER_PHONE))));
					if (cursor != null) {
						cursor.close();
					}
					return item;
				} else {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Returns the frequently used contacts in the order the usual table yields them. The table is
	 * created first, so a fresh database gives an empty list instead of an error. Pairs are read
	 * into temps before any detail lookup; entries with an empty id or type are dropped. Private
	 * contacts carry fewer fields and no exts.
	 */
	public List<UserItem> getUserItemFromUsual() {
		try {
			if (db != null) {
				String creatTable = "create table if not exists "
						+ ContactsDBHelper.TABLENAME_USUAL + " ("
						+ ContactsDBHelper.USUAL_PRIMARY_ID
						+ " INTEGER PRIMARY KEY," + ContactsDBHelper.USUAL_ID
						+ " TEXT," + ContactsDBHelper.USUAL_TYPE + " TEXT)";
				db.execSQL(creatTable);

				List<UserItem> items = new ArrayList<UserItem>();
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_USUAL,
						new String[] { ContactsDBHelper.USUAL_ID,
								ContactsDBHelper.USUAL_TYPE }, null, null, null,
						null, null);
				List<UserItem> temps = new ArrayList<UserItem>();
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String type = cursor.getString(1);
					if (StringUtils.isNotEmpty(id)
							&& StringUtils.isNotEmpty(type)) {
						UserItem item = new UserItem();
						item.setId(id);
						item.setType(type);
						temps.add(item);
					}
				}
				for (UserItem item : temps) {
					String id = item.getId();
					String type = item.getType();
					if (!StringUtils.isEmpty(type)) {
						// Same "pri" before "gov" test as getAllRelationUsers; a type containing
						// neither adds nothing.
						if (type.indexOf("pri") != -1) {
							String[] cols1 = { ContactsDBHelper.PRIVATE_ID,
									ContactsDBHelper.PRIVATE_NAME,
									ContactsDBHelper.PRIVATE_MOBILE,
									ContactsDBHelper.PRIVATE_SEX,
									ContactsDBHelper.PRIVATE_PINYIN,
									ContactsDBHelper.PRIVATE_BIRTHDAY,
									ContactsDBHelper.PRIVATE_COMSCH,
									ContactsDBHelper.PRIVATE_OTHER,
									ContactsDBHelper.PRIVATE_REMARKS,
									ContactsDBHelper.PRIVATE_UID, };
							String con1 = ContactsDBHelper.PRIVATE_ID + "=?";
							Cursor cursor1 = db.query(
									ContactsDBHelper.TABLENAME_PRIVATE, cols1,
									con1, new String[] { id }, null, null, null);
							while (cursor1.moveToNext()) {
								UserItem item1 = new UserItem();
								item1.setId(cursor1.getString(0));
								item1.setUserName(cursor1.getString(1));
								item1.setMobile(MobileDecryptUtil
										.decryptMobile(cursor1.getString(2)));
								item1.setSex(cursor1.getString(3));
								item1.setPinyin(cursor1.getString(4));
								item1.setBirthday(cursor1.getString(5));
								item1.setType(USER_TYPE_PRI);
								items.add(item1);
							}
							if (cursor1 != null) {
								cursor1.close();
							}
						} else if (type.indexOf("gov") != -1) {
							String[] cols_ = { ContactsDBHelper.USER_ID,
									ContactsDBHelper.USER_NAME,
									ContactsDBHelper.USER_SEX,
									ContactsDBHelper.USER_PHONE,
									ContactsDBHelper.USER_MAIL,
									ContactsDBHelper.USER_FAX,
									ContactsDBHelper.USER_FIXED,
									ContactsDBHelper.USER_POST,
									ContactsDBHelper.USER_POLITICAL,
									ContactsDBHelper.USER_JOB,
									ContactsDBHelper.USER_PINYIN,
									ContactsDBHelper.USER_LEVEL,
									ContactsDBHelper.USER_BIRTHDAY,
									ContactsDBHelper.USER_REMARK,
									ContactsDBHelper.USER_LEADER };
							String con_ = ContactsDBHelper.USER_ID + "=?";
							Cursor cursor2 = db.query(
									ContactsDBHelper.TABLENAME_USER, cols_,
									con_, new String[] { id }, null, null,
									"sort" + " desc");
							while (cursor2.moveToNext()) {
								UserItem item1 = new UserItem();
								item1.setId(cursor2.getString(0));
								item1.setUserName(cursor2.getString(1));
								item1.setSex(cursor2.getString(2));
								item1.setMobile(MobileDecryptUtil
										.decryptMobile(cursor2.getString(3)));
								item1.setEmail(cursor2.getString(4));
								item1.setFax(cursor2.getString(5));
								item1.setFixed(cursor2.getString(6));
								item1.setPost(cursor2.getString(7));
								item1.setPolitical(cursor2.getString(8));
								item1.setJob(cursor2.getString(9));
								item1.setPinyin(cursor2.getString(10));
								item1.setLevel(cursor2.getString(11));
								item1.setBirthday(cursor2.getString(12));
								item1.setRemarks(cursor2.getString(13));
								item1.setIsLeader(cursor2.getString(14));
								item1.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG", item1.getParents() + ",");
								String exts = "" + "拼音" + "=" + item1.getPinyin()
										+ "," + "性别" + "=" + item1.getSex() + ","
										+ "岗位" + "=" + item1.getJob() + ","
										+ "政治面貌" + "=" + item1.getPolitical() + ","
										+ "级别" + "=" + item1.getLevel() + ",";
								item1.setExts(exts);
								items.add(item1);
							}
							if (cursor2 != null) {
								cursor2.close();
							}
						}
					}
				}
				// The usual cursor was fully read into temps earlier and is closed only after all
				// detail queries.
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Notebook search: name and post must contain the key, while mobile must start with it. Items
	 * get type "note" and no exts or parents path.
	 */
	public List<UserItem> searchUserFromNote(String key) {
		try {
			if (db != null || StringUtils.isEmpty(key)) {
				String sql = "select id,name,mobile,post,fax,fixed,hostel from noteuser where name like ? or mobile like ? or post like ? order by sort desc";
				Log.i("ContactDBHelper", sql);
				Cursor c1 = db.rawQuery(sql, new String[] { "%" + key + "%",
						key + "%", "%" + key + "%" });
				List<UserItem> items = new ArrayList<UserItem>();
				while (c1.moveToNext()) {
					UserItem item = new UserItem();
					item.setId(c1.getString(0));
					item.setUserName(c1.getString(1));
					item.setMobile(MobileDecryptUtil.decryptMobile(c1
							.getString(2)));
					item.setPost(c1.getString(3));
					item.setFax(c1.getString(4));
					item.setFixed(c1.getString(5));
					item.setType(USER_TYPE_NOTE);
					items.add(item);
				}
				if (c1 != null) {
					c1.close();
				}
				return items;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());
		}
		return null;
	}

	public List<OrgItem> searchOrgItemFromDepartment(String key) {
		try {
			if (db != null || StringUtils.isEmpty(key)) {
				// With the constants substituted, this runs "select 1,id,name,fixed,level,sort
				// from department where name like ? order by sort desc", so reads start at index
				// 1.
				String sql = "select " + ORG_TYPE_ORGITEM + "," + ORG_ID + ","
						+ ORG_NAME + "," + ORG_FIXED + "," + ORG_LEVEL + ","
						+ ORG_SORT + " from " + TABLENAME_ORG + " where "
						+ ORG_NAME + " like ? order by " + ORG_SORT
						+ " desc";
				Log.i("ContactDBHelper", sql);
				Cursor c1 = db.rawQuery(sql, new String[] { "%" + key + "%" });
				List<OrgItem> items = new ArrayList<OrgItem>();
				while (c1.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(c1.getString(1));
					item.setOrgCode(c1.getString(1));
					item.setName(c1.getString(2));
					// Index 3 is the fixed phone, copied unchanged into mobile.
					item.setMobile(c1.getString(3));
					item.setLevel(0);// 标明为0级别
					item.setParents("");// 需修改，或设置为null
					items.add(item);
				}
				if (c1 != null) {
					c1.close();
				}
				return items;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());
		}
		return null;
	}

	/**
	 * Searches the whole users table: name, pinyin and post match anywhere, phone only as a
	 * prefix, ordered by sort descending.
	 */
	public List<UserItem> searchUserFromUser(String key) {
		try {
			if (db != null || StringUtils.isEmpty(key)) {
				String sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,leader from users "
						+ "where name like ? or pinyin like ? or phone like ? or post like ? order by sort desc";
				Log.i("ContactDBHelper", sql);
				Cursor c1 = db.rawQuery(sql, new String[] { "%" + key + "%",
						"%" + key + "%", key + "%", "%" + key + "%" });
				List<UserItem> items = new ArrayList<UserItem>();
				while (c1.moveToNext()) {
					UserItem item = new UserItem();
					item.setId(c1.getString(0));
					item.setUserName(c1.getString(1));
					item.setSex(c1.getString(2));
					item.setMobile(MobileDecryptUtil.decryptMobile(c1
							.getString(3)));
					item.setEmail(c1.getString(4));
					item.setFax(c1.getString(5));
					item.setFixed(c1.getString(6));
					item.setPost(c1.getString(7));
					item.setPolitical(c1.getString(8));
					item.setJob(c1.getString(9));
					item.setPinyin(c1.getString(10));
					item.setLevel(c1.getString(11));
					item.setBirthday(c1.getString(12));
					item.setRemarks(c1.getString(13));
					item.setIsLeader(c1.getString(14));
					item.setType(USER_TYPE_PUB);
					String exts = "" + "拼音" + "=" + item.getPinyin() + ","
							+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
							+ item.getJob() + "," + "政治面貌" + "="
							+ item.getPolitical() + "," + "级别" + "="
							+ item.getLevel() + ",";
					item.setExts(exts);
					items.add(item);
				}
				if (c1 != null) {
					c1.close();
				}
				return items;
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Combines getAllUsersSelfDepartment with the key filter of searchUserFromUser: users must be
	 * in a group with this name and match the key. Groups that share the name are each queried, so
	 * duplicates can appear.
	 */
	public List<UserItem> searchUserFromUser(String key, String groupName) {
		try {
			if (db != null) {
				List<UserItem> items = new ArrayList<UserItem>();
				String[] cols = { ContactsDBHelper.DEFINE_MEMBER,
						ContactsDBHelper.DEFINE_TYPE };
				String con = ContactsDBHelper.DEFINE_NAME + "=?";
				Cursor cursor = db.query(ContactsDBHelper.TABLENAME_DEFINE,
						cols, con, new String[] { groupName }, null, null, null);
				while (cursor.moveToNext()) {
					String member = cursor.getString(0);
					String type = cursor.getString(1);
					// Same quoting step as getAllUsersSelfDepartment: "3,7" becomes "'3','7'" once
					// the outer quotes are added.
					member = member.replace(",", "','");
					member = "'" + member + "'";
					String sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,leader from users "
							+ "where id in ("
							+ member
							+ ")  and (name like ? or pinyin like ? or phone like ? or post like ? ) order by sort desc";
					Log.i("searchUserFromUser", sql);
					Cursor cur = db.rawQuery(sql, new String[] {
							"%" + key + "%", "%" + key + "%", key + "%",
							"%" + key + "%" });
					while (cur.moveToNext()) {
						UserItem item = new UserItem();
						item.setId(cur.getString(0));
						item.setUserName(cur.getString(1));
						item.setSex(cur.getString(2));
						item.setMobile(MobileDecryptUtil.decryptMobile(cur
								.getString(3)));
						item.setEmail(cur.getString(4));
						item.setFax(cur.getString(5));
						item.setFixed(cur.getString(6));
						item.setPost(cur.getString(7));
						item.setPolitical(cur.getString(8));
						item.setJob(cur.getString(9));
						item.setPinyin(cur.getString(10));
						item.setLevel(cur.getString(11));
						item.setBirthday(cur.getString(12));
						item.setRemarks(cur.getString(13));
						item.setIsLeader(cur.getString(14));
						item.setType(USER_TYPE_PUB);
						Log.i("CAPINFO_DEBUG", item.getParents() + ",");
						String exts = "" + "拼音" + "=" + item.getPinyin() + ","
								+ "性别" + "=" + item.getSex() + "," + "岗位" + "="
								+ item.getJob() + "," + "政治面貌" + "="
								+ item.getPolitical() + "," + "级别" + "="
								+ item.getLevel() + ",";
						item.setExts(exts);
						items.add(item);
					}
					if (cur != null) {
						cur.close();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return items;

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * Reads the picture setting from the first control row. Returns "" when there is no row, no
	 * connection or an error, and null when the stored value is null.
	 */
	public String getShowPictureFromDB() {
		String type = "";
		try {
			if (db != null) {
				String[] cols = { CONTROL_PICTURE };
				Cursor cursor = db.query(TABLENAME_CONTROL, cols, null, null,
						null, null, null);
				if (cursor.moveToNext()) {
					type = cursor.getString(0);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());
		}
		return type;
	}

	/**
	 * Reads the view setting from the first control row. An empty value keeps 0; text that is not
	 * an integer makes parseInt throw before assigning, so the logged failure also returns 0.
	 */
	public int getShowTypeFromDB() {
		int type = 0;
		try {
			if (db != null) {
				String[] cols = { CONTROL_VIEW };
				Cursor cursor = db.query(TABLENAME_CONTROL, cols, null, null,
						null, null, null);
				if (cursor.moveToNext()) {
					String typeStr = cursor.getString(0);
					if (StringUtils.isNotEmpty(typeStr)) {
						type = Integer.parseInt(typeStr);
						if (cursor != null) {
							cursor.close();
						}
						// Only 0 (grid) and 1 (list) are accepted; "1" stays 1 and "5" becomes 0.
						if (type != SHOW_TYPE_GRID && type != SHOW_TYPE_LIST) {
							type = 0;
						}
						return type;
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());
		}
		return type;
	}

	/**
	 * A single query finds the department whose id equals the user's did through a subquery. Null
	 * when the user or that department does not exist. The result has level 0 and an empty parents
	 * path.
	 */
	public OrgItem getOrgItemByUserId(String UserId) {
		try {

			if (db != null) {
				OrgItem items = new OrgItem();
				String sql = "SELECT id,name,fixed,level,sort FROM department WHERE "
						+ "id = (SELECT did FROM users WHERE id = ? )";
				Cursor cursor_ = db.rawQuery(sql, new String[] { UserId });
				if (cursor_.moveToNext()) {
					OrgItem item_ = new OrgItem();
					item_.setOrgId(cursor_.getString(0));
					item_.setOrgCode(cursor_.getString(0));
					item_.setName(cursor_.getString(1));
					item_.setLevel(0);
					item_.setParents("");
					items = item_;
					if (cursor_ != null) {
						cursor_.close();
					}
					return items;
				} else {
					cursor_.close();
				}

			}
		} catch (Exception ex) {
			FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());

		}
		return null;
	}

	/**
	 * A blank mobile returns false without a query. Otherwise the number is passed through
	 * incryptMobile and compared with the phone column, so stored phones are matched in that
	 * converted form.
	 */
	public boolean isHaveUser(String mobile) {
		boolean isHave = false;
		if (!StringUtils.isBlank(mobile)) {
			mobile = MobileDecryptUtil.incryptMobile(mobile);
			try {
				if (db != null || StringUtils.isEmpty(mobile)) {
					String sql = "select id from users where phone = ?";
					Cursor c1 = db.rawQuery(sql, new String[] { mobile });
					if (c1.moveToNext()) {
						if (c1 != null) {
							c1.close();
						}
						// Set after the first matching row; any number of matches gives the same
						// true.
						isHave = true;
					}
				}
			} catch (Exception ex) {
				FileUtil.saveLog("ContactsDBHelper/" + ex.getMessage());
			}
		}
		return isHave;
	}

}
