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

/**
 * Every method works on the instance fields db and cursor with no locking, so an instance carries
 * a single connection state that all calls read and that some calls end.
 */
public class GovContactsDBHelper {
	/* 私有属性 */
	private String PATH = "";
	/**
	 * Shared connection; null means not open. Each query tests it first, and close() sets it back
	 * to null.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Cursor shared by the methods that end with close(); close() releases it together with db.
	 */
	private Cursor cursor = null;

	// 本单位公共通讯录字段定义
	public static final String TABLENAME_USER = "users";
	private static final String USER_ID = "id";
	private static final String USER_NAME = "name";
	private static final String USER_SEX = "sex";
	private static final String USER_PHONE = "phone";
	private static final String USER_MAIL = "mail";
	private static final String USER_FAX = "fax";
	private static final String USER_FIXED = "fixed";
	private static final String USER_POST = "post";
	private static final String USER_POLITICAL = "political";
	private static final String USER_JOB = "job";
	private static final String USER_PINYIN = "pinyin";
	/**
	 * Also the name of a column in multposition; the union queries select it from both tables
	 * under this name.
	 */
	private static final String USER_LEVEL = "level";
	private static final String USER_BIRTHDAY = "birthday";
	private static final String USER_REMARK = "remarks";
	/**
	 * Department id a user belongs to, compared with a department's id column in the member
	 * queries.
	 */
	private static final String USER_DID = "did";
	private static final String USER_LEADER = "leader";
	/**
	 * Also used to order department rows in searchOrgItemFromDepartment and getOrgItemByKeyWord;
	 * the column name is the same as ORG_SORT. It is the only order used for users, always
	 * descending.
	 */
	private static final String USER_SORT = "sort";
	/**
	 * Type tag set on every user read from users or multposition; also searched for as a substring
	 * in the type column of usual and relationuser rows.
	 */
	public static final String USER_TYPE_PUB = "gov"; // 本单位公共
	/**
	 * Type tag for contacts from the private table. Both readers of usual and relationuser test
	 * this substring before the gov tag, so a type holding both words goes to the private table.
	 */
	public static final String USER_TYPE_PRI = "private"; // 定制
	/**
	 * Leader flag value; the leader-only queries compare the leader column with this text.
	 */
	public static final String USER_TYPE_LEADER = "1";
	public static final String USER_TYPE_NOTLEADER = "0";

	// 备注通讯录字段定义
	public static final String USER_TYPE_NOTE = "note"; // 备注
	public static final String TABLENAME_NOTEDEPARTMENT = "notedepartment"; //备注通讯录单位表
	/**
	 * Parent id of a notedepartment row; "0" marks the root, as getNoteRootDepartment queries it.
	 */
	private static final String NOTEDEPARTMENT_ROOTID ="rootid";
	private static final String NOTEDEPARTMENT_ID ="id";
	private static final String NOTEDEPARTMENT_NAME ="name";
	private static final String NOTEDEPARTMENT_SORT="sort";
	public static final String TABLENAME_NOTEUSER ="noteuser"; //备注通讯录用户表
	private static final String NOTEUSER_ID="id";
	/**
	 * Links a noteuser row to the id of its notedepartment row.
	 */
	private static final String NOTEUSER_DEPARTMENTID="departmentid";
	private static final String NOTEUSER_NAME ="name";
	private static final String NOTEUSER_POST="post";
	private static final String NOTEUSER_FAX ="fax";
	private static final String NOTEUSER_FIXED="fixed";
	/**
	 * Read only to append a labelled entry to the exts text of note users.
	 */
	private static final String NOTEUSER_HOSTEL="hostel";
	private static final String NOTEUSER_SORT="sort";
	/**
	 * Passed through MobileDecryptUtil.decryptMobile when read; the keyword search matches it by
	 * prefix on the stored value.
	 */
	private static final String NOTEUSER_MOBILE="mobile";
	
	

	// 本单位组织信息字段定义
	public static final String TABLENAME_ORG = "department";
	private static final String ORG_ID = "id";
	private static final String ORG_NAME = "name";
	private static final String ORG_FIXED = "fixed";
	private static final String ORG_SORT = "sort";
	/**
	 * In the department table this column holds the parent department's id: child lookups filter
	 * level = parent id, and root departments are the rows with level "0".
	 */
	private static final String ORG_LEVEL = "level";
	private static final String ORG_GKID = "gkId";
	private static final String ORG_GKNAME = "gkName";
	/**
	 * getOrgItemByOrgId treats "1" here as a unit row and any other value as the id of another
	 * department row to follow; getAllKinds takes the rows where it is empty.
	 */
	private static final String ORG_TYPE = "type";
	private static final String ORG_TYPE_ORGITEM = "1"; // 单位类型为"1"

	// 本单位多岗位表
	public static final String TABLENAME_MULIPOSITION = "multposition";

	// 常用联系人信息字段定义 pid 本地主键，id 对应表的ID，type 区分公共库还是定制库
	public static final String TABLENAME_USUAL = "usual";
	private static final String USUAL_PRIMARY_ID ="pid";
	private static final String USUAL_ID = "id";
	private static final String USUAL_TYPE = "type";
	/**
	 * Only the first row of this table is read, by the picture and leader-flag methods.
	 */
	public static final String TABLENAME_CONTROL = "control";
	/**
	 * Flag string: its first character is read by isHaveCityLeadersByLevel and its second by
	 * isHaveDepartmentLeadersByLevel, where "1" means true.
	 */
	public static final String CONTROL_CONTROL ="control";
	public static final String CONTROL_CONTROL_HAS="1";
	public static final String CONTROL_CONTROL_NO="0";
	/**
	 * Read as the first row's value by getShowPictureFromDB.
	 */
	public static final String CONTROL_PICTURE="picture";

	// 定制联系人信息字段定义
	public static final String TABLENAME_PRIVATE = "private";
	private static final String PRIVATE_ID = "id";
	private static final String PRIVATE_NAME = "name";
	private static final String PRIVATE_MOBILE = "mobile";
	private static final String PRIVATE_SEX = "sex";
	private static final String PRIVATE_PINYIN = "pinyin";
	private static final String PRIVATE_BIRTHDAY = "birthday";
	private static final String PRIVATE_FAMILY = "family";
	private static final String PRIVATE_COMSCH = "comsch";
	private static final String PRIVATE_OTHER = "other";
	private static final String PRIVATE_REMARKS = "remarks";
	private static final String PRIVATE_UID = "uid";

	// 定制联系人组信息字段定义
	private static final String TABLENAME_DEFINE = "definegroup";
	private static final String DEFINE_ID = "group_id";
	private static final String DEFINE_NAME = "group_name";
	private static final String DEFINE_TYPE = "group_type";
	/**
	 * Comma-separated user ids, split or turned into a quoted IN list by the group methods.
	 */
	private static final String DEFINE_MEMBER = "group_member";
	private static final String DEFINE_TYPE_PRI = "private"; // 个人
	private static final String DEFINE_TYPE_SYS = "system"; // 系统

	// 与个人有关联的联系人
	public static final String TABLENAME_RELATION = "relationuser";
	private static final String RELATION_ID = "id";
	private static final String RELATION_UID = "uid";
	private static final String RELATION_RELANAME = "relaname";
	private static final String RELATION_USERNAME = "username";
	private static final String RELATION_GID = "gid";
	private static final String RELATION_TYPE = "type";
	private static final String RELATION_TITLE = "title";

	// 行政级别
	public static final String KIND_TYPE_LEADER = "单位领导"; // 单位行政级别
	public static final String KIND_TYPE_DEPART = "本单位";

	/**
	 * Separate department table; rows with rootid "1" are its top entries, and searchUserFromUser
	 * reads user columns from it when asked for this table.
	 */
	public static final String TABLENAME_MEDEPARTMENT = "medepartment"; // 我的联系人平台
	public static final String MEDEPARTMENT_ROOTID = "rootid"; // 我的联系人平台
	public static final String MEDEPARTMENT_ID = "id"; // 我的联系人平台
	public static final String MEDEPARTMENT_NAME = "name"; // 我的联系人平台
	public static final String MEDEPARTMENT_LEVEL = "level"; // 我的联系人平台
	public static final String MEDEPARTMENT_SORT = "sort"; // 我的联系人平台

	/* 构造函数 */
	public GovContactsDBHelper() {
		// No separator is added, so the system path must end with one for the file to sit inside
		// that directory.
		PATH = PathUtil.getInstance().getSystemPath() + "contact.sqlite";
	}

	/* 实例方法 */
	public boolean dbConnection() {
		// Opens the file only when db is null and returns true when it is already open, so
		// repeated calls reuse one connection. NO_LOCALIZED_COLLATORS opens without setting up
		// locale collation, and without CREATE_IF_NECESSARY a missing file throws, which is logged
		// and gives false.
		boolean result = true;
		try {
			if (db == null) {
				db = SQLiteDatabase.openDatabase(PATH, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (db == null) {
					result = false;
				}
			}
		} catch (Exception e) {
			// The message is logged with a fixed prefix, db stays null, and every query then
			// returns its empty result until a later call succeeds.
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Closes the shared cursor before the connection and nulls both, so dbConnection opens a new
	 * connection next time; a second call finds both null and does nothing.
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
	 * @Description: 按名称模糊查询单位
	 */
	public List<OrgItem> searchOrgItemFromDepartment(String search ){
		try {
			if (db != null||StringUtils.isEmpty(search)) {
				// The constant 1 fills column 0, which moves id to index 1, name to 2 and fixed to
				// 3, as the reads below expect.
				String sqlOrg = "select 1,id,name,fixed,level,sort from "+TABLENAME_ORG+" where "+ORG_NAME+" like ? order by " + USER_SORT+" desc";
				Log.i("ContactDBHelper", sqlOrg);
				Cursor departmentCursor = db.rawQuery(sqlOrg,new String[] { "%"+search+"%" });
				List<OrgItem> list = new ArrayList<OrgItem>();
				while(departmentCursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(departmentCursor.getString(1));
					item.setOrgCode(departmentCursor.getString(1));
					item.setName(departmentCursor.getString(2));
					item.setMobile(departmentCursor.getString(3));
					item.setLevel(0);
					item.setParents("");
					list.add(item);
				}
				if(departmentCursor!=null){
					departmentCursor.close();
				}
				return list;
			}
		}catch (Exception e){
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Searches note users: name and post must contain the text, while mobile must start with it,
	 * matched against the stored column value before decryptMobile is applied. Items get type note
	 * and no parents or exts, and the hostel column is selected but not mapped.
	 */
	public List<UserItem> searchUserFromNote(String search) {
		try {
			if (db != null||StringUtils.isEmpty(search)) {
				String contains = "%"+search+"%";
				String sql = "select id,name,mobile,post,fax,fixed,hostel from "+TABLENAME_NOTEUSER+" where "+NOTEUSER_NAME+" like ? or "+ NOTEUSER_MOBILE +" like ? or "+NOTEUSER_POST+" like ? order by " + USER_SORT+" desc";
				Log.i("ContactDBHelper", sql);
				// Arguments follow the placeholder order name, mobile, post; for the text "13"
				// that is "%13%", "13%", "%13%".
				Cursor userCursor = db.rawQuery(sql,new String[] { contains, search+"%", contains });
				List<UserItem> list = new ArrayList<UserItem>();
				while(userCursor.moveToNext()){
					UserItem userItem = new UserItem();
					userItem.setId(userCursor.getString(0));
					userItem.setUserName(userCursor.getString(1));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(2)));
					userItem.setPost(userCursor.getString(3));
					userItem.setFax(userCursor.getString(4));
					userItem.setFixed(userCursor.getString(5));
					userItem.setType(USER_TYPE_NOTE);
					list.add(userItem);
				}
				if(userCursor != null) {
					userCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Searches users and multposition with the same four tests on each side: name, pinyin and post
	 * contain the text, phone starts with it. The single ORDER BY sorts the whole union by sort,
	 * and the sort value is kept on each item so getOrgItemByUserItem can later find a
	 * multposition row by id and sort.
	 */
	public List<UserItem> searchUserFromUser( String search) {
		try {
			if (db != null||StringUtils.isEmpty(search)) {
				String contains = "%"+search+"%";
				String prefix = search+"%";
				String sqlUser = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort from "+TABLENAME_USER+" where "+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ? union all "+
									"select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort from "+TABLENAME_MULIPOSITION+" where "+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ? order by " + USER_SORT+" desc";

				Log.i("ContactDBHelper", sqlUser);
				// Eight arguments, two identical groups of four, one group per side of the union;
				// the third of each group is the prefix form for phone.
				Cursor userCursor = db.rawQuery(sqlUser,new String[] { contains, contains, prefix, contains, contains, contains, prefix, contains });
				List<UserItem> list = new ArrayList<UserItem>();
				while(userCursor.moveToNext()){
					UserItem userItem = new UserItem();
					userItem.setId(userCursor.getString(0));
					userItem.setUserName(userCursor.getString(1));
					userItem.setSex(userCursor.getString(2));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
					userItem.setEmail(userCursor.getString(4));
					userItem.setFax(userCursor.getString(5));
					userItem.setFixed(userCursor.getString(6));
					userItem.setPost(userCursor.getString(7));
					userItem.setPolitical(userCursor.getString(8));
					userItem.setJob(userCursor.getString(9));
					userItem.setPinyin(userCursor.getString(10));
					userItem.setLevel(userCursor.getString(11));
					userItem.setBirthday(userCursor.getString(12));
					userItem.setRemarks(userCursor.getString(13));
					userItem.setSort(userCursor.getString(14));
					userItem.setType(USER_TYPE_PUB);
					// Builds exts as five key=value pairs from pinyin, sex, job, political and
					// level, each pair ended by a comma; a null value is written as the text null
					// by Java string concatenation.
					userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
					list.add(userItem);
				}
				if(userCursor != null) {
					userCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Searches one table chosen by name. A tableName equal to medepartment, ignoring case,
	 * searches only that table with four arguments; any other non-null name, including users, runs
	 * the users plus multposition union. A null tableName throws and is caught, so null comes
	 * back.
	 */
	public List<UserItem> searchUserFromUser(String search, String tableName) {
		try {
			if (db != null) {
				List<UserItem> list = new ArrayList<UserItem>();
				String contains = "%"+search+"%";
				String prefix = search+"%";
				String sql;
				String[] args;
				if(tableName.equalsIgnoreCase(TABLENAME_MEDEPARTMENT)){
					// 只查询我的联系人平台表
					sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort from "+tableName+" where ("+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ? ) order by " + USER_SORT+" desc";
					args = new String[] { contains, contains, prefix, contains };
				}else{
					sql = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort from "+TABLENAME_USER+" where "+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ? union all "+
							"select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort from "+TABLENAME_MULIPOSITION+" where "+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ? order by " + USER_SORT+" desc";
					// The union takes twice the arguments of the single-table form because each
					// side has its own four placeholders.
					args = new String[] { contains, contains, prefix, contains, contains, contains, prefix, contains };
				}
				Log.i("searchUserFromUser", sql);
				Cursor userCursor = db.rawQuery(sql,args);
				while(userCursor.moveToNext()){
					UserItem userItem = new UserItem();
					userItem.setId(userCursor.getString(0));
					userItem.setUserName(userCursor.getString(1));
					userItem.setSex(userCursor.getString(2));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
					userItem.setEmail(userCursor.getString(4));
					userItem.setFax(userCursor.getString(5));
					userItem.setFixed(userCursor.getString(6));
					userItem.setPost(userCursor.getString(7));
					userItem.setPolitical(userCursor.getString(8));
					userItem.setJob(userCursor.getString(9));
					userItem.setPinyin(userCursor.getString(10));
					userItem.setLevel(userCursor.getString(11));
					userItem.setBirthday(userCursor.getString(12));
					userItem.setRemarks(userCursor.getString(13));
					userItem.setSort(userCursor.getString(14));
					userItem.setType(USER_TYPE_PUB);
					Log.i("CAPINFO_DEBUG", userItem.getParents()+",");
					userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
					list.add(userItem);
				}
				if(userCursor != null) {
					userCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Lists every user ordered by sort, highest first, without the sort value, parents or any
	 * multposition rows. The query uses the shared cursor and ends with close(), so the connection
	 * is closed when this returns a list; if an exception is caught, the cursor and db stay open
	 * until close() is called.
	 */
	public List<UserItem> getAllUsers() {
		try {
			if (db != null) {
				cursor = db.query(TABLENAME_USER, new String[] { USER_ID,
						USER_NAME, USER_SEX, USER_PHONE, USER_MAIL, USER_FAX,
						USER_FIXED, USER_POST, USER_POLITICAL, USER_JOB,
						USER_PINYIN, USER_LEVEL, USER_BIRTHDAY, USER_REMARK },
						null, null, null, null, USER_SORT + " desc");

				List<UserItem> list = new ArrayList<UserItem>();
				while (cursor.moveToNext()) {
					UserItem user = new UserItem();
					user.setId(cursor.getString(0));
					user.setUserName(cursor.getString(1));
					user.setSex(cursor.getString(2));
					user.setMobile(MobileDecryptUtil.decryptMobile(cursor.getString(3)));
					user.setEmail(cursor.getString(4));
					user.setFax(cursor.getString(5));
					user.setFixed(cursor.getString(6));
					user.setPost(cursor.getString(7));
					user.setPolitical(cursor.getString(8));
					user.setJob(cursor.getString(9));
					user.setPinyin(cursor.getString(10));
					user.setLevel(cursor.getString(11));
					user.setBirthday(cursor.getString(12));
					user.setRemarks(cursor.getString(13));
					user.setType(USER_TYPE_PUB);
					user.setExts("拼音首字母="+user.getPinyin()+",性别="+user.getSex()+",岗位="+user.getJob()+",政治面貌="+user.getPolitical()+",级别="+user.getLevel()+",");
					list.add(user);
				}
				// Also closes db, so a second query on this helper returns null until dbConnection
				// is called again.
				close();
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}

	/**
	 * @Description: 获取本单位所有直属部门
	 */
	public List<OrgItem> getRootDepartments() {
		try {
			if (db != null) {
				cursor = db.query(TABLENAME_ORG, new String[] { ORG_ID,
						ORG_NAME, ORG_LEVEL, ORG_FIXED, ORG_SORT }, ORG_LEVEL
						+ "=?", new String[] { "0" }, null, null, ORG_SORT
						+ " desc");

				List<OrgItem> list = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					 OrgItem item = new OrgItem();
					 item.setOrgId(cursor.getString(0));
					 item.setOrgCode(cursor.getString(0));
					 item.setName(cursor.getString(1));
					 item.setMobile(cursor.getString(3));
					 // A level of -1 makes the first children built by
					 // getChildOrgItemByLevel(OrgItem, String) land on level 0, since they take
					 // the parent's level plus one.
					 item.setLevel(-1);
					 item.setParents("");
					list.add(item);
				}
				close();
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Returns the first notedepartment row whose rootid is "0", by sort descending, as a level-0
	 * item with empty parents; any further root rows are ignored, and null comes back when none
	 * exists.
	 */
	public OrgItem getNoteRootDepartment(){
		try {
			if (db != null) {
				Cursor noteDepartmentCursor = db.query(TABLENAME_NOTEDEPARTMENT, new String[] { NOTEDEPARTMENT_ID,
						NOTEDEPARTMENT_NAME, NOTEDEPARTMENT_ROOTID, NOTEDEPARTMENT_SORT }, NOTEDEPARTMENT_ROOTID
						+ "=?", new String[] { "0" }, null, null, NOTEDEPARTMENT_SORT
						+ " desc");

				if (noteDepartmentCursor.moveToFirst()) {
					OrgItem item = new OrgItem();
					item.setOrgId(noteDepartmentCursor.getString(0));
					item.setOrgCode(noteDepartmentCursor.getString(0));
					item.setName(noteDepartmentCursor.getString(1));
					item.setLevel(0);
					item.setParents("");
					noteDepartmentCursor.close();
					return item;
				}
				noteDepartmentCursor.close();
			}
		}catch (Exception e){
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Top entries of medepartment are the rows with rootid "1"; they get level -1 and no parents
	 * or mobile. Ends with close(), which also closes db.
	 */
	public List<OrgItem> getRootDepartmentsFromMeDepartment(){
		try {
			if (db != null) {
				cursor = db.query(TABLENAME_MEDEPARTMENT, new String[] { MEDEPARTMENT_ID,
						MEDEPARTMENT_NAME, MEDEPARTMENT_LEVEL, MEDEPARTMENT_SORT }, MEDEPARTMENT_ROOTID
						+ "=?", new String[] { "1" }, null, null, MEDEPARTMENT_SORT
						+ " desc");

				List<OrgItem> list = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(cursor.getString(0));
					item.setName(cursor.getString(1));
					item.setOrgCode(cursor.getString(0));
					item.setLevel(-1);
					list.add(item);
				}
				close();
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Lists departments whose level column equals id, with parents set to id itself with no
	 * trailing comma and level 0. Uses the shared cursor and ends with close().
	 */
	public List<OrgItem> getAlldepartmentByKindId( String id){
		try {
			if (db != null) {
				cursor = db.query(TABLENAME_ORG, new String[] { ORG_ID,
						ORG_NAME, ORG_LEVEL, ORG_FIXED, ORG_SORT }, ORG_LEVEL
						+ "=?", new String[] { id }, null, null, ORG_SORT
						+ " desc");

				List<OrgItem> list = new ArrayList<OrgItem>();
				while (cursor.moveToNext()) {
					 OrgItem item = new OrgItem();
					 item.setOrgId(cursor.getString(0));
					 item.setName(cursor.getString(1));
					 item.setOrgCode(cursor.getString(0));
					 item.setMobile(cursor.getString(3));
					 item.setLevel(0);
					 item.setParents(id);
					list.add(item);
				}
				close();
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());		
		}
		return null;
	}
	/**
	 * @Description: 获取自定义群组
	 */
	public List<OrgItem> getAllSelfDefineGroup() {
		try {
			if (db != null) {
				Cursor definegroup = db.query(TABLENAME_DEFINE, new String[] {
						DEFINE_ID, DEFINE_NAME }, DEFINE_TYPE + "=?",
						new String[] { DEFINE_TYPE_PRI }, null, null, null);
				List<OrgItem> list = new ArrayList<OrgItem>();
				while (definegroup.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(definegroup.getString(0));
					item.setOrgCode(definegroup.getString(0));
					item.setName(definegroup.getString(1));
					item.setLevel(0);
					list.add(item);
				}
				if (definegroup != null) {
					definegroup.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}

	/**
	 * @Description: 通过level查询子部门
	 */
	public List<OrgItem> getChildOrgItemByLevel( String parentID) {
		try {
			if (db != null) {
				Cursor departmentCursor = db.query(TABLENAME_ORG, new String[] {
						ORG_ID, ORG_NAME, ORG_LEVEL, ORG_FIXED, ORG_SORT },
						ORG_LEVEL + "=?", new String[] { parentID }, null,
						null, ORG_SORT + " desc");
				List<OrgItem> list = new ArrayList<OrgItem>();
				while (departmentCursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(departmentCursor.getString(0));
					item.setOrgCode(departmentCursor.getString(0));
					item.setName(departmentCursor.getString(1));
					item.setMobile(MobileDecryptUtil.decryptMobile(departmentCursor.getString(3)));
					Log.i("CAPINFO_DEBUG", item.getParents()+parentID+",");
					item.setParents(parentID+",");
					list.add(item);
				}
				if (departmentCursor != null) {
					departmentCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Lists child departments of orgItem from department (matched on level) or notedepartment
	 * (matched on rootid); any other tableName, or an empty one, gives an empty list. Each child
	 * takes the parent's level plus one and the parent's parents chain extended by the parent's id
	 * and a comma, and only department children get a decrypted mobile.
	 */
	public List<OrgItem> getChildOrgItemByLevel(OrgItem orgItem, String tableName) {
		try {
			if (db != null) {
				List<OrgItem> orgItems = new ArrayList<OrgItem>();
				Cursor departmentCursor = null;
				if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_ORG)){
					departmentCursor = db.query(TABLENAME_ORG, new String[] {
							ORG_ID, ORG_NAME, ORG_LEVEL, ORG_FIXED, ORG_SORT },
							ORG_LEVEL + "=?", new String[] { orgItem.getOrgId() }, null,
							null, ORG_SORT + " desc");
					while (departmentCursor.moveToNext()) {
						OrgItem item = new OrgItem();
						item.setOrgId(departmentCursor.getString(0));
						item.setOrgCode(departmentCursor.getString(0));
						item.setName(departmentCursor.getString(1));
						// With a root at level -1, id "10" and parents "", its children get level
						// 0 and parents "10,"; a child "25" then gives its own children level 1
						// and parents "10,25,".
						item.setLevel(orgItem.getLevel()+1);
						item.setMobile(MobileDecryptUtil.decryptMobile(departmentCursor.getString(3)));
						Log.i("CAPINFO_DEBUG", orgItem.getParents()+orgItem.getOrgId()+",");
						item.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						orgItems.add(item);
					}
				}else if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_NOTEDEPARTMENT)){
					departmentCursor = db.query(TABLENAME_NOTEDEPARTMENT, new String[] {
							NOTEDEPARTMENT_ID, NOTEDEPARTMENT_NAME, NOTEDEPARTMENT_ROOTID, NOTEDEPARTMENT_SORT },
							NOTEDEPARTMENT_ROOTID + "=?", new String[] { orgItem.getOrgId() }, null,
							null, NOTEDEPARTMENT_SORT + " desc");
					while (departmentCursor.moveToNext()) {
						OrgItem item = new OrgItem();
						item.setOrgId(departmentCursor.getString(0));
						item.setOrgCode(departmentCursor.getString(0));
						item.setName(departmentCursor.getString(1));
						item.setLevel(orgItem.getLevel()+1);
						Log.i("CAPINFO_DEBUG", orgItem.getParents()+orgItem.getOrgId()+",");
						item.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						orgItems.add(item);
					}
				}
				if (departmentCursor != null) {
					departmentCursor.close();
				}
				return orgItems;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Lists members of orgItem's department, from users matched on did or from noteuser matched on
	 * departmentid; other table names give an empty list. Every member gets the same parents chain
	 * the child departments get, so a member of "25" under root "10" carries "10,25,".
	 */
	public List<UserItem> getChildUserItemByDid(OrgItem orgItem,String tableName) {
		try {
			if (db != null) {
				List<UserItem> userItems = new ArrayList<UserItem>();
				Cursor userCursor = null;
				if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_USER)){
					userCursor = db.query(TABLENAME_USER, new String[] {USER_ID,
									USER_NAME, USER_SEX, USER_PHONE, USER_MAIL,
									USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,
									USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,
									USER_REMARK }, USER_DID + "=?",new String[] { orgItem.getOrgId() }, null,
							null, USER_SORT + " desc");
					while (userCursor.moveToNext()) {
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setSex(userCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
						userItem.setEmail(userCursor.getString(4));
						userItem.setFax(userCursor.getString(5));
						userItem.setFixed(userCursor.getString(6));
						userItem.setPost(userCursor.getString(7));
						userItem.setPolitical(userCursor.getString(8));
						userItem.setJob(userCursor.getString(9));
						userItem.setPinyin(userCursor.getString(10));
						userItem.setLevel(userCursor.getString(11));
						userItem.setBirthday(userCursor.getString(12));
						userItem.setRemarks(userCursor.getString(13));
						Log.i("CAPINFO_DEBUG", orgItem.getParents()+orgItem.getOrgId()+",");
						userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						userItem.setType(USER_TYPE_PUB);
						// users members get the five-pair exts text; note members build theirs
						// below from phone fields.
						userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
						userItems.add(userItem);
					}
				}else if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_NOTEUSER)){
					userCursor = db.query(TABLENAME_NOTEUSER, new String[] {NOTEUSER_ID,
									NOTEUSER_NAME, NOTEUSER_MOBILE, NOTEUSER_POST, NOTEUSER_FAX,
									NOTEUSER_FIXED, NOTEUSER_HOSTEL}, NOTEUSER_DEPARTMENTID + "=?",new String[] { orgItem.getOrgId() }, null,
							null, NOTEUSER_SORT + " desc");
					while (userCursor.moveToNext()) {
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(2)));
						userItem.setPost(userCursor.getString(3));
						// Fax and fixed are trimmed here; a NULL in either column stays null.
						userItem.setFax(StringUtils.trim(userCursor.getString(4)));
						userItem.setFixed(StringUtils.trim(userCursor.getString(5)));
						String exts = "";
						if(StringUtils.isNotEmpty(userItem.getFixed())){
						    // Splits on single spaces, so "111  222" yields "111", "" and "222";
						    // the empty token is skipped and exts gets two office-phone pairs,
						    // then fax and hostel pairs when present.
						    String[] fixeds = userItem.getFixed().trim().split(" ");
						    for(String fixed:fixeds){
								if(StringUtils.isNotEmpty(fixed)){
									exts += "办公电话="+fixed+",";
								}
							}
                        }
                        if(StringUtils.isNotEmpty(userItem.getFax())){
						    exts += "传真="+userItem.getFax().trim()+",";
                        }
                        // The hostel value is read from the cursor here because it is not stored
                        // on the item.
                        if(StringUtils.isNotEmpty(userCursor.getString(6))){
						    exts += "宿舍电话="+userCursor.getString(6).trim()+",";
                        }
						userItem.setExts(exts);
						Log.i("CAPINFO_DEBUG", orgItem.getParents()+orgItem.getOrgId()+",");
						userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						userItem.setType(USER_TYPE_NOTE);
						userItems.add(userItem);
					}
				}

				if (userCursor != null) {
					userCursor.close();
				}
				return userItems;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}

	/**
	 * Same as the OrgItem form but takes the department id directly and sets no parents chain on
	 * the members.
	 */
	public List<UserItem> getChildUserItemByDid(String did,String tableName) {
		try {
			if (db != null) {
				List<UserItem> userItems = new ArrayList<UserItem>();
				Cursor userCursor = null;
				if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_USER)){
					userCursor = db.query(TABLENAME_USER, new String[] {USER_ID,
							USER_NAME, USER_SEX, USER_PHONE, USER_MAIL,
							USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,
							USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,
							USER_REMARK }, USER_DID + "=?",new String[] { did }, null,
							null, USER_SORT + " desc");
					while (userCursor.moveToNext()) {
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setSex(userCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
						userItem.setEmail(userCursor.getString(4));
						userItem.setFax(userCursor.getString(5));
						userItem.setFixed(userCursor.getString(6));
						userItem.setPost(userCursor.getString(7));
						userItem.setPolitical(userCursor.getString(8));
						userItem.setJob(userCursor.getString(9));
						userItem.setPinyin(userCursor.getString(10));
						userItem.setLevel(userCursor.getString(11));
						userItem.setBirthday(userCursor.getString(12));
						userItem.setRemarks(userCursor.getString(13));
						userItem.setType(USER_TYPE_PUB);
						userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
						userItems.add(userItem);
					}
				}else if(!StringUtils.isEmpty(tableName)&&tableName.equals(TABLENAME_NOTEUSER)){
					userCursor = db.query(TABLENAME_NOTEUSER, new String[] {NOTEUSER_ID,
									NOTEUSER_NAME, NOTEUSER_MOBILE, NOTEUSER_POST, NOTEUSER_FAX,
									NOTEUSER_FIXED, NOTEUSER_HOSTEL}, NOTEUSER_DEPARTMENTID + "=?",new String[] { did }, null,
							null, NOTEUSER_SORT + " desc");
					while (userCursor.moveToNext()) {
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(2)));
						userItem.setPost(userCursor.getString(3));
						userItem.setFax(StringUtils.trim(userCursor.getString(4)));
						userItem.setFixed(StringUtils.trim(userCursor.getString(5)));
						String exts = "";
						if(StringUtils.isNotEmpty(userItem.getFixed())){
							String[] fixeds = userItem.getFixed().trim().split(" ");
							for(String fixed:fixeds){
								if(StringUtils.isNotEmpty(fixed)){
									exts += "办公电话="+fixed+",";
								}
							}
						}
						if(StringUtils.isNotEmpty(userItem.getFax())){
							exts += "传真="+userItem.getFax().trim()+",";
						}
						if(StringUtils.isNotEmpty(userCursor.getString(6))){
							exts += "宿舍电话="+userCursor.getString(6).trim()+",";
						}
						userItem.setExts(exts);
						userItem.setType(USER_TYPE_NOTE);
						userItems.add(userItem);
					}
				}

				if (userCursor != null) {
					userCursor.close();
				}
				return userItems;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Searches users who belong to any private custom group. group_member holds comma-separated
	 * ids, and it is turned into a quoted IN list, so "a,b" becomes "'a','b'". The member strings
	 * of all groups are joined with commas before that conversion. When no group has members, an
	 * empty list is returned.
	 */
	public List<UserItem> searchUserFromDefineGroup(String search) {
		try {
			if (db != null) {
				Cursor definegroup = db.query(TABLENAME_DEFINE, new String[] {
						DEFINE_ID, DEFINE_NAME,DEFINE_MEMBER }, DEFINE_TYPE + "=?",
						new String[] { DEFINE_TYPE_PRI }, null, null, null);
				List<UserItem> list = new ArrayList<UserItem>();
				String members  = "";
				while (definegroup.moveToNext()) {

					 if(members.length()>0){
						 members+= ",";
					 }
					 members+= definegroup.getString(2);
				}
				definegroup.close();
				// A group whose group_member is NULL adds the text null as one id, because += of a
				// null String appends those four letters.
				String memberssql = members.replace(",","','");
				memberssql = "'"+memberssql+"'";
				// The check uses members, not memberssql, because memberssql is at least two
				// quotes and never empty.
				if(StringUtils.isNotEmpty(members)){
					String contains = "%"+search+"%";
					String sqlUser = "select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks from users where id in ("+
							 memberssql+ ") and ("
							+USER_NAME+" like ? or "+ USER_PINYIN+" like ? or "+ USER_PHONE+" like ? or "+ USER_POST+" like ?) order by "+USER_SORT+" desc";

					// Only the users table is searched here, so members holding an extra position
					// in multposition appear once at most.
					Cursor userCursor = db.rawQuery(sqlUser,new String[] { contains, contains, search+"%", contains });
					while(userCursor.moveToNext()){
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setSex(userCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
						userItem.setEmail(userCursor.getString(4));
						userItem.setFax(userCursor.getString(5));
						userItem.setFixed(userCursor.getString(6));
						userItem.setPost(userCursor.getString(7));
						userItem.setPolitical(userCursor.getString(8));
						userItem.setJob(userCursor.getString(9));
						userItem.setPinyin(userCursor.getString(10));
						userItem.setLevel(userCursor.getString(11));
						userItem.setBirthday(userCursor.getString(12));
						userItem.setRemarks(userCursor.getString(13));
						userItem.setType(USER_TYPE_PUB);
						Log.i("CAPINFO_DEBUG", userItem.getParents()+",");
						userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
						list.add(userItem);
					}
					if(userCursor != null) {
						userCursor.close();
					}
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Returns the raw group_member text of the group with this id, or null when no group has it,
	 * when db is not open or when an exception is caught.
	 */
	public String getChildUserMemberInDefineById(String id){
		String s = null;
		try {
			if (db != null) {
				Cursor definegroup = db.query(TABLENAME_DEFINE, new String[] {
						DEFINE_ID, DEFINE_NAME,DEFINE_MEMBER }, DEFINE_ID + "=?",
						new String[] { id }, null, null, null);
				if(definegroup.moveToNext()){
					s = definegroup.getString(2);
				}else{
					definegroup.close();
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return s;
	}
	/**
	 * Lists the members of the custom group whose id is orgItem's org id. Each comma-separated id
	 * is looked up on its own, so results follow the order of the member list rather than sort,
	 * and ids missing from users are skipped. A NULL group_member throws on split and the method
	 * returns null.
	 */
	public List<UserItem> getChildUserItemInDefineGroupByDid(OrgItem orgItem) {
		try {
			if (db != null) {
				Cursor definegroup = db.query(TABLENAME_DEFINE, new String[] {
						DEFINE_ID, DEFINE_NAME,DEFINE_MEMBER }, DEFINE_ID + "=?",
						new String[] { orgItem.getOrgId() }, null, null, null);
				List<UserItem> list = new ArrayList<UserItem>();
				Cursor userCursor = null;
				while (definegroup.moveToNext()) {
					 String[] arrayMemebers = definegroup.getString(2).split(",");
					 if(arrayMemebers.length>0){
						for(String member:arrayMemebers){
							userCursor = db.query(TABLENAME_USER, new String[] {USER_ID,
											USER_NAME, USER_SEX, USER_PHONE, USER_MAIL,
											USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,
											USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,
											USER_REMARK }, USER_ID + "=?",new String[] { member }, null,
									null, USER_SORT + " desc");
							while (userCursor.moveToNext()) {
								UserItem userItem = new UserItem();
								userItem.setId(userCursor.getString(0));
								userItem.setUserName(userCursor.getString(1));
								userItem.setSex(userCursor.getString(2));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
								userItem.setEmail(userCursor.getString(4));
								userItem.setFax(userCursor.getString(5));
								userItem.setFixed(userCursor.getString(6));
								userItem.setPost(userCursor.getString(7));
								userItem.setPolitical(userCursor.getString(8));
								userItem.setJob(userCursor.getString(9));
								userItem.setPinyin(userCursor.getString(10));
								userItem.setLevel(userCursor.getString(11));
								userItem.setBirthday(userCursor.getString(12));
								userItem.setRemarks(userCursor.getString(13));
								userItem.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG", orgItem.getParents()+orgItem.getOrgId()+",");
								userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
								userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
								list.add(userItem);
							}
							userCursor.close();
						}
					}
				}

				definegroup.close();
				return list;
			}

		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Lists the members of department parentID from users and multposition together, keeping only
	 * leader rows when isLeader is true. parentID is bound twice, once per side of the union, and
	 * each item's parents is its current getParents() value followed by parentID and a comma.
	 */
	public List<UserItem> getChildUserItemByDid( String parentID, boolean isLeader) {
		try {
			if (db != null) {
				Cursor userCursor;

				String sql = "";
				if(!isLeader){
					//查询users及多岗位表
					sql="select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort" +
							" from "+TABLENAME_USER+" where did = ?"+" union all "+
							"select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort" +
							" from "+TABLENAME_MULIPOSITION+" where "+USER_DID+" = ? " +
							 " order by "+USER_SORT+" desc";

				}else{
					// The first half writes the leader value as a literal and the second uses
					// USER_TYPE_LEADER; both compare with '1'.
					sql="select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort" +
							" from "+TABLENAME_USER+" where did = ? "+" and leader = '1"+"'union all "+
					"select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks,sort" +
					" from "+TABLENAME_MULIPOSITION+" where did = ? and leader = '"+USER_TYPE_LEADER+"'" +
							" order by "+USER_SORT+" desc";
				}
				Log.i("getAllUsersSelfDepartment",sql);
				userCursor = db.rawQuery(sql,new String[] { parentID, parentID });
				List<UserItem> list = new ArrayList<UserItem>();
				while (userCursor.moveToNext()) {
					UserItem userItem = new UserItem();
					userItem.setId(userCursor.getString(0));
					userItem.setUserName(userCursor.getString(1));
					userItem.setSex(userCursor.getString(2));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
					userItem.setEmail(userCursor.getString(4));
					userItem.setFax(userCursor.getString(5));
					userItem.setFixed(userCursor.getString(6));
					userItem.setPost(userCursor.getString(7));
					userItem.setPolitical(userCursor.getString(8));
					userItem.setJob(userCursor.getString(9));
					userItem.setPinyin(userCursor.getString(10));
					userItem.setLevel(userCursor.getString(11));
					userItem.setBirthday(userCursor.getString(12));
					userItem.setRemarks(userCursor.getString(13));
					userItem.setType(USER_TYPE_PUB);
					Log.i("CAPINFO_DEBUG", userItem.getParents()+parentID+",");
					userItem.setParents(userItem.getParents()+parentID+",");
					userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
					list.add(userItem);
				}
				userCursor.close();
				return list;
			}

		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Lists distinct id and name pairs of department rows with an empty type and a level other
	 * than 0, highest sort first; only id and name are set on each item.
	 */
	public List<OrgItem> getAllKinds() {
		try {
			if (db != null) {
				List<OrgItem> list = new ArrayList<OrgItem>();
				String sql = "select distinct "+ORG_ID+","+ORG_NAME+" from "+TABLENAME_ORG +" where "+ORG_TYPE+" = '' and "+ORG_LEVEL+" !=0 order by "+ORG_SORT+" desc";
				Log.i("getAllKinds",sql);
				Cursor kindsCursor = db.rawQuery(sql, null);
				while (kindsCursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(kindsCursor.getString(0));
					item.setName(kindsCursor.getString(1));
					list.add(item);
				}
				if (kindsCursor != null) {
					kindsCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Finds every custom group whose name equals name, of any type, and collects its users, leader
	 * rows only when isLeader is true. Each group's comma-separated member ids become a quoted IN
	 * list, e.g. "7,9" turns into "'7','9'". Results of several matching groups are appended in
	 * turn, so a user in two of them appears twice. A NULL member list throws and the method
	 * returns null.
	 */
	public List<UserItem> getAllUsersSelfDepartment(String name,boolean isLeader) {
		try {
			if (db != null) {
				List<UserItem> userItems = new ArrayList<UserItem>();
				Cursor userCursor = null;
				Cursor definegroup = db.query(TABLENAME_DEFINE, new String[] {
						DEFINE_MEMBER, DEFINE_TYPE }, DEFINE_NAME + "=?",
						new String[] { name }, null, null, null);
				while (definegroup.moveToNext()) {
					String memebers = definegroup.getString(0);
					String type = definegroup.getString(1);
					String memberssql = memebers.replace(",","','");
					memberssql = "'"+memberssql+"'";

					//查询defineGroup 成员table
					String sql;
					if(!isLeader){
						sql="select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks from "+TABLENAME_USER+" where id in ("+ memberssql+") order by " + USER_SORT+" desc";
					}else{

						sql="select id,name,sex,phone,mail,fax,fixed,post,political,job,pinyin,level,birthday,remarks from "+TABLENAME_USER+" where id in ("+ memberssql+") " +
								" and leader = '"+USER_TYPE_LEADER+"' order by " + USER_SORT+" desc";
					}
					Log.i("getAllUsersSelfDepartment",sql);
					userCursor = db.rawQuery(sql,null);
					while (userCursor.moveToNext()) {
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setSex(userCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
						userItem.setEmail(userCursor.getString(4));
						userItem.setFax(userCursor.getString(5));
						userItem.setFixed(userCursor.getString(6));
						userItem.setPost(userCursor.getString(7));
						userItem.setPolitical(userCursor.getString(8));
						userItem.setJob(userCursor.getString(9));
						userItem.setPinyin(userCursor.getString(10));
						userItem.setLevel(userCursor.getString(11));
						userItem.setBirthday(userCursor.getString(12));
						userItem.setRemarks(userCursor.getString(13));
						userItem.setType(USER_TYPE_PUB);
						Log.i("CAPINFO_DEBUG", userItem.getParents()+",");
						userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
						userItems.add(userItem);
					}
					if(userCursor != null) {
						userCursor.close();
					}
				}	
				if(definegroup != null) {
					definegroup.close();
				}
				return userItems;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * True when relationuser holds at least one row for userId; the count comes back as text and
	 * is compared with "0". False when db is not open or on any exception.
	 */
	public boolean isHavsRelationUser(String userId){
		boolean results = false;
		try {
			if (db != null) {
				String sql = "select count("+RELATION_ID+") from "+TABLENAME_RELATION+ " where "+RELATION_UID +" = ?";
				Cursor relationCursor = db.rawQuery(sql, new String[] { userId });
				if(relationCursor.moveToNext()){
					String count = relationCursor.getString(0);
					relationCursor.close();
					if(!count.equals("0")){
						results = true;
					}
				}else{
					if(relationCursor!=null){
						relationCursor.close();
					}
				}
			}
		}catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return results;
	}
	/**
	 * Resolves each relationuser row of userId to a contact: a type holding "private" is looked up
	 * by id in the private table, otherwise a type holding "gov" is looked up in users, and rows
	 * with any other or empty type are skipped. Items keep the order of the relation rows.
	 */
	public List<UserItem> getAllRelationUsers(String userId) {
		try {
			if (db != null) {
				Cursor relationCursor = db.query(TABLENAME_RELATION, new String[] {RELATION_GID,RELATION_TYPE},RELATION_UID + "=?", new String[] { userId }, null,null, null);
				List<UserItem> userItems = new ArrayList<UserItem>();
				while (relationCursor.moveToNext()) {
					String gid = relationCursor.getString(0);
					String type = relationCursor.getString(1);
					if(!StringUtils.isEmpty(type)){
						if(type.indexOf(USER_TYPE_PRI)!=-1){
							Cursor priCursor = db.query(TABLENAME_PRIVATE, new String[] {PRIVATE_ID, PRIVATE_NAME, PRIVATE_MOBILE, PRIVATE_SEX, PRIVATE_PINYIN, PRIVATE_BIRTHDAY,
									PRIVATE_FAMILY, PRIVATE_COMSCH , PRIVATE_OTHER, PRIVATE_REMARKS, PRIVATE_UID}, PRIVATE_ID + "=?", new String[] { gid }, null, null, null);
							while (priCursor.moveToNext()) {
								UserItem userItem = new UserItem();
								userItem.setId(priCursor.getString(0));
								userItem.setUserName(priCursor.getString(1));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(priCursor.getString(2)));
								userItem.setSex(priCursor.getString(3));
								userItem.setPinyin(priCursor.getString(4));
								userItem.setBirthday(priCursor.getString(5));
								userItem.setFamily(priCursor.getString(6));
								userItem.setComsch(priCursor.getString(7));
								userItem.setOther(priCursor.getString(8));
								userItem.setType(USER_TYPE_PRI);
								// After the birthday pair, comsch, family and other are appended
								// with semicolons between them, with no keys and no trailing
								// comma.
								userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
										+",出生日期="+userItem.getBirthday()+","+userItem.getComsch()+";"+userItem.getFamily()+";"+userItem.getOther());
								userItems.add(userItem);
							}
							priCursor.close();
						}else if(type.indexOf(USER_TYPE_PUB)!=-1){
							Cursor userCursor = db.query(TABLENAME_USER, new String[] {USER_ID,
									USER_NAME, USER_SEX, USER_PHONE, USER_MAIL,
									USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,
									USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,
									USER_REMARK }, USER_ID + "=?", new String[] { gid }, null,null, USER_SORT + " desc");
							while (userCursor.moveToNext()) {
								UserItem userItem = new UserItem();
								userItem.setId(userCursor.getString(0));
								userItem.setUserName(userCursor.getString(1));
								userItem.setSex(userCursor.getString(2));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
								userItem.setEmail(userCursor.getString(4));
								userItem.setFax(userCursor.getString(5));
								userItem.setFixed(userCursor.getString(6));
								userItem.setPost(userCursor.getString(7));
								userItem.setPolitical(userCursor.getString(8));
								userItem.setJob(userCursor.getString(9));
								userItem.setPinyin(userCursor.getString(10));
								userItem.setLevel(userCursor.getString(11));
								userItem.setBirthday(userCursor.getString(12));
								userItem.setRemarks(userCursor.getString(13));
								userItem.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG", userItem.getParents()+",");
								userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
								userItems.add(userItem);
							}
							if(userCursor != null){
								userCursor.close();
							}
						}
					}
				}

				if(relationCursor != null){
					relationCursor.close();
				}
				return userItems;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Finds the department of a user. Note users go from noteuser.departmentid to the matching
	 * notedepartment row. Any other type looks up did in users by id, also by sort when the item
	 * has one, and otherwise in multposition by id and sort, then reads that department row. The
	 * result has level 0, empty parents and, for department rows, the decrypted fixed column as
	 * mobile; null comes back when any step finds nothing.
	 */
	public OrgItem getOrgItemByUserItem(UserItem item) {
		try {
			if (db != null) {
				OrgItem tempOrgItem;
				Cursor userCursor;
				String did = "";
				Cursor departmentCursor;
				if(!StringUtils.isEmpty(item.getType())&&item.getType().equals(USER_TYPE_NOTE)){
					userCursor = db.query(TABLENAME_NOTEUSER, new String[] {NOTEUSER_DEPARTMENTID}, NOTEUSER_ID + "=?",
							new String[] { item.getId() }, null, null, null);
					if(userCursor.moveToNext()){
						did = userCursor.getString(0);
						if(!StringUtils.isEmpty(did)){
							departmentCursor = db.query(TABLENAME_NOTEDEPARTMENT, new String[] {
									NOTEDEPARTMENT_ID, NOTEDEPARTMENT_NAME,NOTEDEPARTMENT_ROOTID,NOTEDEPARTMENT_SORT}, NOTEDEPARTMENT_ID+ "=?",
									new String[] {did}, null, null, NOTEDEPARTMENT_SORT+" desc");
							if(departmentCursor.moveToNext()){
								tempOrgItem = new OrgItem();
								tempOrgItem.setOrgId(departmentCursor.getString(0));
								tempOrgItem.setOrgCode(departmentCursor.getString(0));
								tempOrgItem.setName(departmentCursor.getString(1));
								tempOrgItem.setLevel(0);
								tempOrgItem.setParents("");
								if(userCursor!=null){
									userCursor.close();
								}
								if(departmentCursor!=null){
									departmentCursor.close();
								}
								return tempOrgItem;
							}
							if(departmentCursor!=null){
								departmentCursor.close();
							}
						}
					}
					if(userCursor!=null){
						userCursor.close();
					}
				}else{
					Log.i("getOrgItemByUserItem",item.getUserName()+"/"+item.getSort());
					// Matching on sort as well picks the right row when the same id appears more
					// than once; the sort value comes from the search and member queries that
					// select it.
					if(StringUtils.isNotEmpty(item.getSort())){
						userCursor = db.query(TABLENAME_USER, new String[] {USER_DID}, USER_ID + "=? and "+USER_SORT +"=?",
								new String[] { item.getId(),item.getSort() }, null, null, null);
					}else{
						userCursor = db.query(TABLENAME_USER, new String[] {USER_DID}, USER_ID + "=?",
								new String[] { item.getId() }, null, null, null);
					}


					if(userCursor.moveToNext()){
						did =userCursor.getString(0);
					}else{
						// This fallback always matches on sort, so it only finds a multposition
						// row for an item whose sort value was filled in.
						userCursor = db.query(TABLENAME_MULIPOSITION, new String[] {USER_DID}, USER_ID + "=? and "+USER_SORT +"=?",
								new String[] { item.getId(), item.getSort() }, null, null, null);
						if(userCursor.moveToNext()){
							did = userCursor.getString(0);
						}
					}

					if(userCursor != null){
						userCursor.close();
					}
					if(!StringUtils.isEmpty(did)){
						departmentCursor = db.query(TABLENAME_ORG, new String[] {
								ORG_TYPE, ORG_ID, ORG_NAME,ORG_FIXED,ORG_LEVEL,ORG_SORT}, ORG_ID + "=?",
								new String[] {did}, null, null, ORG_SORT+" desc");

						if(departmentCursor.moveToNext()){
							String orgType = departmentCursor.getString(0);
							String orgId = departmentCursor.getString(1);
							tempOrgItem = new OrgItem();
							tempOrgItem.setOrgId(departmentCursor.getString(1));
							tempOrgItem.setOrgCode(departmentCursor.getString(1));
							tempOrgItem.setName(departmentCursor.getString(2));
							tempOrgItem.setMobile(MobileDecryptUtil.decryptMobile(departmentCursor.getString(3)));
							tempOrgItem.setLevel(0);
							tempOrgItem.setParents("");
							if(userCursor!=null){
								userCursor.close();
							}
							if(departmentCursor!=null){
								departmentCursor.close();
							}
							return tempOrgItem;
						}
						if(departmentCursor!=null){
							departmentCursor.close();
						}
					}
				}


			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	/**
	 * Despite the parameter name, the value is matched against the id column. A row whose type is
	 * "1" is returned as a level-0 item; otherwise the row's type is taken as the next id and the
	 * lookup repeats, so id "25" with type "10" leads to row "10", and if that row's type is "1"
	 * it is the result. Null when an id is not found.
	 */
	public OrgItem getOrgItemByOrgId(String orgType) {
		try {
			if (db != null) {
				Cursor departmentCursor = db.query(TABLENAME_ORG, new String[] {
						ORG_TYPE, ORG_ID, ORG_NAME,ORG_FIXED,ORG_LEVEL,ORG_SORT}, ORG_ID + "=?",
						new String[] {orgType}, null, null, ORG_SORT+" desc");

				if(departmentCursor.moveToNext()){
					String type = departmentCursor.getString(0);
					String orgId = departmentCursor.getString(1);
					if(type.equals(ORG_TYPE_ORGITEM)){
						OrgItem tempOrgItem = new OrgItem();
						tempOrgItem.setOrgId(departmentCursor.getString(1));
						tempOrgItem.setOrgCode(departmentCursor.getString(1));
						tempOrgItem.setName(departmentCursor.getString(2));
						tempOrgItem.setMobile(departmentCursor.getString(3));
						tempOrgItem.setLevel(0);
						tempOrgItem.setParents("");
						if(departmentCursor!=null){
							departmentCursor.close();
						}
						return tempOrgItem;
					}else{
						//非单位类型,按type继续向上查找
						if(departmentCursor!=null){
							departmentCursor.close();
						}
						return getOrgItemByOrgId(type);
					}

				}else{
					departmentCursor.close();
					return null;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return null;
	}
	//确保常用联系人表存在后再写入
	public boolean insertUserToUsual(UserItem item) {
		try {
			if (db != null) {
				String sqlCreate = "CREATE TABLE IF NOT EXISTS "+TABLENAME_USUAL+" ("+USUAL_PRIMARY_ID +" INTEGER PRIMARY KEY,"+USUAL_ID+" TEXT,"+USUAL_TYPE+" TEXT)";
				db.execSQL(sqlCreate);
				Cursor usualCursor = db.query(TABLENAME_USUAL, new String[] {
						USUAL_ID , USUAL_TYPE}, USUAL_ID + "= ? and "+USUAL_TYPE+"=?",
						new String[] { item.getId(),item.getType() }, null, null, null);
				// The loop runs at most once because of the break, and only when the lookup
				// returned no row.
				while(!usualCursor.moveToNext()){
					String insertSql = "insert into "+TABLENAME_USUAL+"("+USUAL_ID+","+USUAL_TYPE+") values (?,?)";
					db.execSQL(insertSql, new Object[] { item.getId(), item.getType() });
					break;
				}
				if(usualCursor != null){
					usualCursor.close();
				}
				return true;
			}
		}catch (Exception e){
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return false;
	}
	/**
	 * True when definegroup has at least one row whose group_type is 'private'.
	 */
	public boolean isHaveDefineGroup(){
		try {
			if (db != null) {
				String sqlCount = "select * from "+TABLENAME_DEFINE+" where "+DEFINE_TYPE +" = 'private'";
				Cursor definegroup = db.rawQuery(sqlCount,  null);
				if(definegroup.getCount()>0){
					if(definegroup != null){
						definegroup.close();
					}
					return true;
				}else{
					if(definegroup != null){
						definegroup.close();
					}
					return false;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			
		}
		return false;
	}
	/**
	 * True when notedepartment has any row at all, by trying to read the first one.
	 */
	public boolean isHaveNoteContacts(){
		try {
			if (db != null) {
				String sqlCount = "select * from "+TABLENAME_NOTEDEPARTMENT;
				Cursor noteDepartment = db.rawQuery(sqlCount,  null);
				if(noteDepartment.moveToNext()){
					if(noteDepartment!=null){
						noteDepartment.close();
					}
					return true;
				}else{
					if(noteDepartment != null){
						noteDepartment.close();
					}
					return false;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return false;
	}
	/**
	 * Returns the highest-sort user whose phone column equals phoneNum exactly as stored, before
	 * any decryptMobile step, or null when none matches.
	 */
	public UserItem getUserByUserPhoneNum(String phoneNum){
		try {
			if (db != null) {
				Cursor userCursor = db.query(TABLENAME_USER, new String[] {USER_ID, USER_NAME,USER_SEX,
						USER_PHONE, USER_MAIL,USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,USER_REMARK },
						USER_PHONE + "=?", new String[] { phoneNum }, null,null, USER_SORT + " desc");
				if(userCursor.moveToNext()){
						UserItem userItem = new UserItem();
						userItem.setId(userCursor.getString(0));
						userItem.setUserName(userCursor.getString(1));
						userItem.setSex(userCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
						userItem.setEmail(userCursor.getString(4));
						userItem.setFax(userCursor.getString(5));
						userItem.setFixed(userCursor.getString(6));
						userItem.setPost(userCursor.getString(7));
						userItem.setPolitical(userCursor.getString(8));
						userItem.setJob(userCursor.getString(9));
						userItem.setPinyin(userCursor.getString(10));
						userItem.setLevel(userCursor.getString(11));
						userItem.setBirthday(userCursor.getString(12));
						userItem.setRemarks(userCursor.getString(13));
						userItem.setType(USER_TYPE_PUB);
						userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
						if(userCursor != null){
							userCursor.close();
						}
					   return userItem;
					}
				if(userCursor != null){
					userCursor.close();
				}
			}
			return null;
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}
	/**
	 * Returns the user with this id, the highest sort first if the id repeats, with the five-pair
	 * exts text, or null when none matches.
	 */
	public UserItem getUserByUserId(String userId){
		try {
			if (db != null) {
				Cursor userCursor = db.query(TABLENAME_USER, new String[] {USER_ID, USER_NAME,USER_SEX,
						USER_PHONE, USER_MAIL,USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,USER_REMARK },
						USER_ID + "=?", new String[] { userId }, null,null, USER_SORT + " desc");
				if(userCursor.moveToNext()){
					UserItem userItem = new UserItem();
					userItem.setId(userCursor.getString(0));
					userItem.setUserName(userCursor.getString(1));
					userItem.setSex(userCursor.getString(2));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
					userItem.setEmail(userCursor.getString(4));
					userItem.setFax(userCursor.getString(5));
					userItem.setFixed(userCursor.getString(6));
					userItem.setPost(userCursor.getString(7));
					userItem.setPolitical(userCursor.getString(8));
					userItem.setJob(userCursor.getString(9));
					userItem.setPinyin(userCursor.getString(10));
					userItem.setLevel(userCursor.getString(11));
					userItem.setBirthday(userCursor.getString(12));
					userItem.setRemarks(userCursor.getString(13));
					userItem.setType(USER_TYPE_PUB);
					userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
					if(userCursor != null){
						userCursor.close();
					}
					return userItem;
				}
				if(userCursor != null){
					userCursor.close();
				}
			}
			return null;
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}

	/**
	 * Lists the frequently used contacts in the stored order of usual, which has no ORDER BY. The
	 * table is created first when missing, so the first call on a fresh file returns an empty
	 * list. Private contacts carry only id, name, mobile, sex, pinyin and birthday with no exts,
	 * while gov entries get the full users columns.
	 */
	public List<UserItem> getUserItemFromUsual() {
		try {
			if (db != null) {
				String sqlCreate = "CREATE TABLE IF NOT EXISTS "+TABLENAME_USUAL+" ("+USUAL_PRIMARY_ID +" INTEGER PRIMARY KEY,"+USUAL_ID+" TEXT,"+USUAL_TYPE+" TEXT)";
				db.execSQL(sqlCreate);

				List<UserItem> list = new ArrayList<UserItem>();
				Cursor usualCursor = db.query(TABLENAME_USUAL, new String[] {
						USUAL_ID , USUAL_TYPE}, null, null,
						null, null, null);

				while(usualCursor.moveToNext()){
					String usual_id = usualCursor.getString(0);
					String usual_type = usualCursor.getString(1);
					if(!StringUtils.isEmpty(usual_type)){
						if(usual_type.indexOf(USER_TYPE_PRI)!=-1){
							Cursor priCursor = db.query(TABLENAME_PRIVATE, new String[] {PRIVATE_ID, PRIVATE_NAME, PRIVATE_MOBILE, PRIVATE_SEX, PRIVATE_PINYIN, PRIVATE_BIRTHDAY, PRIVATE_COMSCH , PRIVATE_OTHER, PRIVATE_REMARKS, PRIVATE_UID}, PRIVATE_ID+ "=?", new String[] { usual_id }, null, null, null);
							while (priCursor.moveToNext()) {
								UserItem userItem = new UserItem();
								userItem.setId(priCursor.getString(0));
								userItem.setUserName(priCursor.getString(1));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(priCursor.getString(2)));
								userItem.setSex(priCursor.getString(3));
								userItem.setPinyin(priCursor.getString(4));
								userItem.setBirthday(priCursor.getString(5));
								userItem.setType(USER_TYPE_PRI);
								list.add(userItem);
							}
							if (priCursor != null) {
								priCursor.close();
							}
						}else if(usual_type.indexOf(USER_TYPE_PUB)!=-1){
							Cursor userCursor = db.query(TABLENAME_USER, new String[] {USER_ID,
									USER_NAME, USER_SEX, USER_PHONE, USER_MAIL,
									USER_FAX, USER_FIXED, USER_POST, USER_POLITICAL,
									USER_JOB, USER_PINYIN, USER_LEVEL, USER_BIRTHDAY,
									USER_REMARK }, USER_ID + "=?", new String[] { usual_id }, null,null, USER_SORT + " desc");
							while (userCursor.moveToNext()) {
								UserItem userItem = new UserItem();
								userItem.setId(userCursor.getString(0));
								userItem.setUserName(userCursor.getString(1));
								userItem.setSex(userCursor.getString(2));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(userCursor.getString(3)));
								userItem.setEmail(userCursor.getString(4));
								userItem.setFax(userCursor.getString(5));
								userItem.setFixed(userCursor.getString(6));
								userItem.setPost(userCursor.getString(7));
								userItem.setPolitical(userCursor.getString(8));
								userItem.setJob(userCursor.getString(9));
								userItem.setPinyin(userCursor.getString(10));
								userItem.setLevel(userCursor.getString(11));
								userItem.setBirthday(userCursor.getString(12));
								userItem.setRemarks(userCursor.getString(13));
								userItem.setType(USER_TYPE_PUB);
								Log.i("CAPINFO_DEBUG", userItem.getParents()+",");
								userItem.setExts("拼音首字母="+userItem.getPinyin()+",性别="+userItem.getSex()+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()+",级别="+userItem.getLevel()+",");
								list.add(userItem);
							}
							if(userCursor != null){
								userCursor.close();
							}
						}
					}
				}

				if(usualCursor != null){
					usualCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}

	/**
	 * Lists departments whose level column equals parentId, highest sort first, with decrypted
	 * fixed as mobile. Every result gets parents "," whatever parentId was passed.
	 */
	public List<OrgItem> getDepartmentsFromCityLeader( String parentId) {
		try {
			if (db != null) {
				Cursor departmentCursor = db.query(TABLENAME_ORG, new String[] {
						ORG_ID, ORG_NAME, ORG_LEVEL, ORG_FIXED, ORG_SORT },
						ORG_LEVEL + "=?", new String[] { parentId }, null,
						null, ORG_SORT + " desc");
				List<OrgItem> list = new ArrayList<OrgItem>();
				while (departmentCursor.moveToNext()) {
					OrgItem item = new OrgItem();
					item.setOrgId(departmentCursor.getString(0));
					item.setOrgCode(departmentCursor.getString(0));
					item.setName(departmentCursor.getString(1));
					item.setMobile(MobileDecryptUtil.decryptMobile(departmentCursor.getString(3)));
					Log.i("CAPINFO_DEBUG", item.getParents()+",");
					item.setParents(",");
					list.add(item);
				}
				if (departmentCursor != null) {
					departmentCursor.close();
				}
				return list;
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			}
		return null;
	}

	/**
	 * Returns the first department whose name contains orgName, limited to rows whose level equals
	 * rootOrgId when that is given. Parents becomes the row's level value and a comma, so a match
	 * under parent "10" gets "10,". An empty orgName gives null without a query.
	 */
	public OrgItem getOrgItemByKeyWord( String orgName, String rootOrgId) {
		try {
			String sqlOrg="";
			if(StringUtils.isNotEmpty(rootOrgId)){
				// The leading constant 1 moves id to index 1, so the reads below start at 1.
				sqlOrg = "select 1,id,name,fixed,level,sort from "+TABLENAME_ORG+" where "+ORG_NAME+" like ? and "+ORG_LEVEL+
						" = ? order by " + USER_SORT+" desc";
			}else{
				sqlOrg = "select 1,id,name,fixed,level,sort from "+TABLENAME_ORG+" where "+ORG_NAME+" like ? order by " + USER_SORT+" desc";
			}
			Cursor departmentCursor;
			if (db != null) {
				if(StringUtils.isNotEmpty(orgName)){
					Log.i("ContactDBHelper", sqlOrg);
					String[] orgArgs;
					if(StringUtils.isNotEmpty(rootOrgId)){
						orgArgs = new String[] { "%"+orgName+"%", rootOrgId };
					}else{
						orgArgs = new String[] { "%"+orgName+"%" };
					}
					departmentCursor = db.rawQuery(sqlOrg,orgArgs);
					if(departmentCursor.moveToNext()) {
						OrgItem item = new OrgItem();
						item.setOrgId(departmentCursor.getString(1));
						item.setOrgCode(departmentCursor.getString(1));
						item.setName(departmentCursor.getString(2));
						item.setMobile(departmentCursor.getString(3));
						item.setLevel(0);
						item.setParents(departmentCursor.getString(4)+",");
						if(departmentCursor!=null){
							departmentCursor.close();
						}
						return item;
					}
					if(departmentCursor!=null){
						departmentCursor.close();
					}
					return null;
				}
			}
		}catch (Exception e){
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the highest-sort department whose name equals orgName exactly, or null when none
	 * does. The "1" in the column list is selected as a constant, which keeps id at index 1 as in
	 * the keyword search.
	 */
	public OrgItem getOrgItemByOrgName(String orgName) {
		Cursor departmentCursor;
		try {
			if (db != null) {
				departmentCursor = db.query(TABLENAME_ORG, new String[] {
						"1", ORG_ID, ORG_NAME,ORG_FIXED,ORG_LEVEL,ORG_SORT}, ORG_NAME + "=?",
						new String[] {orgName}, null, null, ORG_SORT+" desc");

				if(departmentCursor.moveToNext()){
					OrgItem tempOrgItem = new OrgItem();
					tempOrgItem.setOrgId(departmentCursor.getString(1));
					tempOrgItem.setOrgCode(departmentCursor.getString(1));
					tempOrgItem.setName(departmentCursor.getString(2));
					tempOrgItem.setMobile(departmentCursor.getString(3));
					tempOrgItem.setLevel(0);
					tempOrgItem.setParents("");
					if(departmentCursor!=null){
						departmentCursor.close();
					}
					return tempOrgItem;
				}else{
					departmentCursor.close();
					return null;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());			}
		return null;
	}

	/**
	 * Returns the picture column of the first control row, an empty string when db is not open,
	 * the table has no rows or an exception is caught, and null when that column is NULL.
	 */
	public String getShowPictureFromDB() {
		String type = "";
		try {
			if (db != null) {
				Cursor showCursor = db.query(TABLENAME_CONTROL, new String[] {CONTROL_PICTURE}, null, null, null, null, null);
				if(showCursor.moveToNext()){
					type = showCursor.getString(0);
				}
				if(showCursor!=null){
					showCursor.close();
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return type;
	}
	/**
	 * Reads the second character of the first control value: "01" gives true, "10" gives false,
	 * and a value shorter than two characters or no control row gives false.
	 */
	public boolean isHaveDepartmentLeadersByLevel(){

		try {
			if (db != null) {
				String sqlCount = "select control from "+TABLENAME_CONTROL;
				Cursor cursorLevel = db.rawQuery(sqlCount,  null);
				if(cursorLevel.moveToNext()){
					String value = cursorLevel.getString(0);

					if(cursorLevel!=null){
						cursorLevel.close();
					}
					// The length check keeps substring(1,2) from throwing on a one-character
					// value.
					if(StringUtils.isNotEmpty(value)&&value.length()>=2){
						String isHaveDepartmentLearder = value.substring(1,2);
						Log.i("","isHaveDepartmentLearder : "+isHaveDepartmentLearder);
						if(isHaveDepartmentLearder.endsWith("1")){
							return true;
						}else{
							return (isHaveDepartmentLearder.endsWith("0"))?false:false;
						}
					}else{
						return false;
					}
				}else{
					if(cursorLevel != null){
						cursorLevel.close();
					}
					return  false;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return false;
	}
	/**
	 * Reads the first character of the first control value: "10" gives true, "01" gives false, and
	 * an empty or NULL value or no control row gives false.
	 */
	public boolean isHaveCityLeadersByLevel(){

		try {
			if (db != null) {
				String sqlCount = "select control from "+TABLENAME_CONTROL;
				Cursor cursorLevel = db.rawQuery(sqlCount,  null);
				if(cursorLevel.moveToNext()){
					String value = cursorLevel.getString(0);

					if(cursorLevel!=null){
						cursorLevel.close();
					}
					if(StringUtils.isNotEmpty(value)&&value.length()>=1){
						String isHaveCityLearder = value.substring(0,1);
						Log.i("","isHaveCityLearder : "+isHaveCityLearder);
						if(isHaveCityLearder.endsWith("1")){
							return true;
						}else{
							return (isHaveCityLearder.endsWith("0"))?false:false;
						}
					}else{
						return false;
					}
				}else{
					if(cursorLevel != null){
						cursorLevel.close();
					}
					return  false;
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("ContactsDBHelper/" + e.getMessage());
		}
		return false;
	}
}
