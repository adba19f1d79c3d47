/*
 * Reads a local SQLite contacts file and turns its rows into UserItem and OrgItem objects for
 * public users, note-book users, private contacts, departments, self-defined groups and a
 * frequently-used list. A caller constructs the helper, calls dbConnection() to open the shared db
 * field, runs queries, and then calls close(). Query methods return null, false or a default value
 * when db is null or when an exception is caught, and most of them log the exception through
 * FileUtil.saveLog. getAllUsers, getRootDepartments, getRootDepartmentsFromMeDepartment and
 * getAlldepartmentByKindId keep their cursor in the shared field and call close() themselves, so
 * the next query needs another dbConnection(). Tree browsing works by feeding a returned OrgItem
 * back in: each child gets the parent's level plus one and a parents path of ancestor ids, each
 * followed by a comma.
 */
package com.renvevex.mobile.selectuser.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.UserItem;
import com.renvevex.mobile.utils.MobileDecryptUtil;
import com.renvevex.mobilecore.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Each instance owns one database handle in db and one cursor slot in cursor. Most methods use
 * local cursors and leave db open. The four list loaders that store their cursor in the field end
 * by closing the whole helper.
 */
public class SelectuserDBHelper {
	
	/**
	 * Table names. TABLENAME_ORG, TABLENAME_NOTEDEPARTMENT, TABLENAME_USER and TABLENAME_NOTEUSER
	 * also serve as the type argument callers pass to the child-lookup methods to choose which
	 * table those methods read.
	 */
	public static final String TABLENAME_USER = "users";
	public static final String TABLENAME_MEDEPARTMENT="medepartment";
	public static final String TABLENAME_RELATION="relationuser";
	public static final String TABLENAME_PRIVATE="private";
	public static final String TABLENAME_ORG="department";
	public static final String TABLENAME_USUAL="usual";
	public static final String TABLENAME_NOTEDEPARTMENT="notedepartment";
	public static final String TABLENAME_NOTEUSER="noteuser";
	public static final String TABLENAME_CONTROL="control";
	
	/**
	 * Columns of the medepartment table. getRootDepartmentsFromMeDepartment treats rows whose
	 * rootid is "1" as roots.
	 */
	public static final String MEDEPARTMENT_ID="id";
	public static final String MEDEPARTMENT_NAME="name";
	public static final String MEDEPARTMENT_ROOTID="rootid";
	public static final String MEDEPARTMENT_LEVEL="level";
	public static final String MEDEPARTMENT_SORT="sort";
	
	/**
	 * Columns of the notedepartment table. The row whose rootid is "0" is read as the note root,
	 * and the child lookup matches rootid against a parent's id.
	 */
	private static final String NOTEDEPARTMENT_ID="id";
	private static final String NOTEDEPARTMENT_NAME="name";
	private static final String NOTEDEPARTMENT_ROOTID="rootid";
	private static final String NOTEDEPARTMENT_SORT="sort";
	
	/**
	 * The self-defined group table. Its group_member column is read as a comma-separated list of
	 * user ids.
	 */
	private static final String TABLENAME_DEFINE="definegroup";
	
	/**
	 * Columns of the department table. The queries compare ORG_LEVEL with a parent's id, and with
	 * "0" for top-level rows, so this column links a row to its parent rather than holding a
	 * depth.
	 */
	private static final String ORG_ID="id";
	private static final String ORG_NAME="name";
	private static final String ORG_LEVEL="level";
	private static final String ORG_GKNAME="gkName";
	private static final String ORG_GKID="gkId";
	private static final String ORG_FIXED="fixed";
	private static final String ORG_TYPE="type";
	private static final String ORG_SORT="sort";
	/**
	 * Compared with the first selected column in getOrgItemByUserItem and getOrgItemByOrgId to
	 * decide which branch builds the result.
	 */
	private static final String ORG_TYPE_ORGITEM="1";
	
	/**
	 * Columns of relationuser. uid is the owning user, gid is the related contact's id, and type
	 * decides whether gid is looked up in private or in users.
	 */
	private static final String RELATION_ID="id";
	private static final String RELATION_GID="gid";
	private static final String RELATION_UID="uid";
	private static final String RELATION_TITLE="title";
	private static final String RELATION_TYPE="type";
	private static final String RELATION_RELANAME="relaname";
	private static final String RELATION_USERNAME="username";
	
	/**
	 * Columns of noteuser. departmentid links a row to notedepartment.id.
	 */
	private static final String NOTEUSER_ID="id";
	private static final String NOTEUSER_NAME="name";
	private static final String NOTEUSER_MOBILE="mobile";
	private static final String NOTEUSER_DEPARTMENTID="departmentid";
	private static final String NOTEUSER_POST="post";
	private static final String NOTEUSER_FAX="fax";
	private static final String NOTEUSER_FIXED="fixed";
	private static final String NOTEUSER_HOSTEL="hostel";
	private static final String NOTEUSER_SORT="sort";
	
	/**
	 * Columns of the usual table. pid is declared INTEGER PRIMARY KEY, so SQLite assigns it; id
	 * plus type identify a contact. The table is created on demand before it is used.
	 */
	private static final String USUAL_PRIMARY_ID="pid";
	private static final String USUAL_ID="id";
	private static final String USUAL_TYPE="type";
	
	/**
	 * Columns of the users table. did links a user to department.id, and phone is passed through
	 * MobileDecryptUtil.decryptMobile before it reaches UserItem.
	 */
	private static final String USER_ID="id";
	private static final String USER_DID="did";
	private static final String USER_NAME="name";
	private static final String USER_SEX="sex";
	private static final String USER_PHONE="phone";
	private static final String USER_FIXED="fixed";
	private static final String USER_MAIL="mail";
	private static final String USER_FAX="fax";
	private static final String USER_JOB="job";
	private static final String USER_POST="post";
	private static final String USER_POLITICAL="political";
	private static final String USER_PINYIN="pinyin";
	private static final String USER_LEVEL="level";
	private static final String USER_BIRTHDAY="birthday";
	private static final String USER_REMARK="remarks";
	private static final String USER_SORT="sort";
	
	/**
	 * Columns of definegroup. The group list and the group-wide search read only rows whose
	 * group_type is DEFINE_TYPE_PRI.
	 */
	private static final String DEFINE_ID="group_id";
	private static final String DEFINE_NAME="group_name";
	private static final String DEFINE_TYPE="group_type";
	private static final String DEFINE_TYPE_SYS="system";
	private static final String DEFINE_TYPE_PRI="private";
	private static final String DEFINE_MEMBER="group_member";
	
	/**
	 * Columns of the private contact table. They are read when a relation or usual row's type
	 * contains USER_TYPE_PRI.
	 */
	private static final String PRIVATE_ID="id";
	private static final String PRIVATE_NAME="name";
	private static final String PRIVATE_PINYIN="pinyin";
	private static final String PRIVATE_SEX="sex";
	private static final String PRIVATE_BIRTHDAY="birthday";
	private static final String PRIVATE_MOBILE="mobile";
	private static final String PRIVATE_FAMILY="family";
	private static final String PRIVATE_COMSCH="comsch";
	private static final String PRIVATE_OTHER="other";
	private static final String PRIVATE_REMARKS="remarks";
	private static final String PRIVATE_UID="uid";
	/**
	 * Columns of the control table, which getShowPictureFromDB and getShowTypeFromDB read.
	 */
	public static final String CONTROL_PICTURE="picture";
	public static final String CONTROL_VIEW="view";
	
	/**
	 * The values getShowTypeFromDB can return. Any other stored value falls back to
	 * SHOW_TYPE_GRID.
	 */
	public static final int SHOW_TYPE_GRID=0;
	public static final int SHOW_TYPE_LIST=1;
	
	/**
	 * Full file path of the database, set once in the constructor and used by dbConnection.
	 */
	private String PATH="";
	
	/**
	 * Stays null until dbConnection succeeds, and close() resets it to null. Every query checks it
	 * before running.
	 */
	private SQLiteDatabase db=null;
	/**
	 * Holds the cursor of the list loaders that end with close(), so that close() can release it
	 * together with the database.
	 */
	private Cursor cursor=null;
	
	public static final String KIND_TYPE_LEADER="单位领导";
	public static final String KIND_TYPE_DEPART="本单位";
	
	/**
	 * Tags stored in UserItem.type to say which table a contact came from. The relation and usual
	 * readers also match them as substrings of their own type columns.
	 */
	public static final String USER_TYPE_PUB = "gov";
	public static final String USER_TYPE_NOTE = "note";
	public static final String USER_TYPE_PRI = "pri";
	
	public SelectuserDBHelper()
	{
		// Only builds the path by appending the file name to the system path. Nothing is opened
		// until dbConnection().
		PATH = PathUtil.getInstance().getSystemPath() + "selectuser.sqlite";
	}
	
	/**
	 * Opens the database once and reuses the handle afterwards. The flags carry no create option,
	 * so a missing file makes openDatabase throw; the exception is logged and the method returns
	 * false.
	 */
	public boolean dbConnection()
	{
		try {
			if (db == null) {
				db = SQLiteDatabase.openDatabase(PATH, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (db == null)
					return false;
				else
					return true;
			} else {
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// All logs from this class share the prefix "SelectuserDBHelper/" followed by the
			// exception message, which may be null.
			FileUtil.saveLog("SelectuserDBHelper/"+e.getMessage());
			return false;
		}
		
	}
	
	/**
	 * Closes the field cursor before the database, then nulls both, so that a later dbConnection()
	 * opens a fresh handle. A second call does nothing.
	 */
	public void close()
	{
		if(cursor!=null)
		{
			cursor.close();
			cursor=null;
		}
		if(db!=null)
		{
			db.close();
			db=null;
		}
	}
	
	/**
	 * Loads every public user sorted by sort descending and tags each as USER_TYPE_PUB. It uses
	 * the field cursor and closes the helper before returning.
	 */
	public List<UserItem> getAllUsers()
	{
		try
		{
			if(db!=null)
			{
				// The order of this column array fixes the getString indexes 0 to 13 used below.
				// Adding or moving a column shifts every index after it.
				cursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, null, null, null, null, USER_SORT+" desc");
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(cursor.moveToNext())
				{
					UserItem userItem=new UserItem();
					userItem.setId(cursor.getString(0));
					userItem.setUserName(cursor.getString(1));
					userItem.setSex(cursor.getString(2));
					// The stored phone value is passed through MobileDecryptUtil.decryptMobile and
					// becomes the item's mobile.
					userItem.setMobile(MobileDecryptUtil.decryptMobile(cursor.getString(3)));
					userItem.setEmail(cursor.getString(4));
					userItem.setFax(cursor.getString(5));
					userItem.setFixed(cursor.getString(6));
					userItem.setPost(cursor.getString(7));
					userItem.setPolitical(cursor.getString(8));
					userItem.setJob(cursor.getString(9));
					userItem.setPinyin(cursor.getString(10));
					userItem.setLevel(cursor.getString(11));
					userItem.setBirthday(cursor.getString(12));
					userItem.setRemarks(cursor.getString(13));
					
					userItem.setType(USER_TYPE_PUB);
					// Builds the key=value string with a trailing comma. For example, pinyin "zs",
					// sex "M", job "clerk", political "x" and level "3" give
					// "拼音首字母=zs,性别=M,岗位=clerk,政治面貌=x,级别=3,". This loader and
					// getChildUserItemByDid(OrgItem,String) use the label 拼音首字母, while the other
					// user loaders use 拼音.
					userItem.setExts("拼音首字母="+userItem.getPinyin()+","+"性别="+userItem.getSex()
							+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
							+",级别="+userItem.getLevel()+",");
					
					userItems.add(userItem);
				}
				
				// This closes the database too, so any later query on this helper returns null
				// until dbConnection() is called again.
				close();
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		// Returns null when db is not open or the query threw. When the table has no rows, the
		// result is an empty list instead.
		return null;
	}
	
	/**
	 * Top-level departments are rows whose level is "0". Each one gets level -1 and an empty
	 * parents path, and the fixed column is copied to mobile as read. The method closes the
	 * helper.
	 */
	public List<OrgItem> getRootDepartments()
	{
		try
		{
			if(db!=null)
			{
				cursor=db.query(TABLENAME_ORG, new String[]{ORG_ID,ORG_NAME,ORG_LEVEL,ORG_FIXED,ORG_SORT}, ORG_LEVEL+"=?", new String[]{"0"}, null, null, ORG_SORT+" desc");
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				while(cursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(cursor.getString(0));
					orgItem.setOrgCode(cursor.getString(0));
					orgItem.setName(cursor.getString(1));
					orgItem.setMobile(cursor.getString(3));
					// Using -1 here means children built by getChildOrgItemByLevel(OrgItem,
					// String) from this item start at level 0.
					orgItem.setLevel(-1);
					orgItem.setParents("");
					orgItems.add(orgItem);
				}
				close();
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the first notedepartment row with rootid "0", sorted by sort descending, as a
	 * level-0 item with an empty path. It uses a local cursor, so db stays open. It returns null
	 * when no such row exists.
	 */
	public OrgItem getNoteRootDepartment()
	{
		try
		{
			if(db!=null)
			{
				Cursor rootCursor=db.query(TABLENAME_NOTEDEPARTMENT, new String[]{NOTEDEPARTMENT_ID,NOTEDEPARTMENT_NAME,NOTEDEPARTMENT_ROOTID,NOTEDEPARTMENT_SORT}, NOTEDEPARTMENT_ROOTID+"=?", new String[]{"0"}, null, null, NOTEDEPARTMENT_SORT+" desc");
				if(rootCursor.moveToFirst())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(rootCursor.getString(0));
					orgItem.setOrgCode(rootCursor.getString(0));
					orgItem.setName(rootCursor.getString(1));
					orgItem.setLevel(0);
					orgItem.setParents("");
					rootCursor.close();
					return orgItem;
				}
				else
				{
					rootCursor.close();
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Medepartment roots are rows whose rootid is "1". Each gets level -1, and its parents path is
	 * left unset. The method closes the helper afterwards.
	 */
	public List<OrgItem> getRootDepartmentsFromMeDepartment()
	{
		try
		{
			if(db!=null)
			{
				cursor=db.query(TABLENAME_MEDEPARTMENT, new String[]{MEDEPARTMENT_ID,MEDEPARTMENT_NAME,MEDEPARTMENT_LEVEL,MEDEPARTMENT_SORT}, MEDEPARTMENT_ROOTID+"=?", new String[]{"1"}, null, null, MEDEPARTMENT_SORT+" desc");
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				while(cursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(cursor.getString(0));
					orgItem.setName(cursor.getString(1));
					orgItem.setOrgCode(cursor.getString(0));
					orgItem.setLevel(-1);
					orgItems.add(orgItem);
				}
				close();
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns department rows whose level equals kid. Each gets level 0, and its parents path is
	 * kid with no trailing comma, whereas getChildOrgItemByLevel(String) appends one. The method
	 * closes the helper.
	 */
	public List<OrgItem> getAlldepartmentByKindId(String kid)
	{
		try
		{
			if(db!=null)
			{
				cursor=db.query(TABLENAME_ORG, new String[]{ORG_ID,ORG_NAME,ORG_LEVEL,ORG_FIXED,ORG_SORT}, ORG_LEVEL+"=?", new String[]{kid}, null, null, ORG_SORT+" desc");
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				while(cursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(cursor.getString(0));
					orgItem.setName(cursor.getString(1));
					orgItem.setOrgCode(cursor.getString(0));
					orgItem.setMobile(cursor.getString(3));
					orgItem.setLevel(0);
					orgItem.setParents(kid);
					orgItems.add(orgItem);
				}
				close();
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Lists private self-defined groups as level-0 OrgItems, with the group id used as both id and
	 * code. There is no ORDER BY, so rows come back in whatever order SQLite returns them.
	 */
	public List<OrgItem> getAllSelfDefineGroup()
	{
		try
		{
			if(db!=null)
			{
				// This local cursor shadows the field, so close() never sees it; it is released a
				// few lines below instead.
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_ID,DEFINE_NAME
						
				}, DEFINE_TYPE+"=?", new String[]{DEFINE_TYPE_PRI}, null, null, null);
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				while(cursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(cursor.getString(0));
					orgItem.setOrgCode(cursor.getString(0));
					orgItem.setName(cursor.getString(1));
					orgItem.setLevel(0);
					orgItems.add(orgItem);
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns department rows whose level equals levelID. Each gets a parents path of levelID plus
	 * a comma and a mobile decoded from the fixed column, and its level is left unset. db stays
	 * open afterwards.
	 */
	public List<OrgItem> getChildOrgItemByLevel(String levelID)
	{
		try
		{
			if(db!=null)
			{
				Cursor outOrgCursor=db.query(TABLENAME_ORG, new String[]{ORG_ID,ORG_NAME,ORG_LEVEL,ORG_FIXED,ORG_SORT}, ORG_LEVEL+"=?", new String[]{levelID}, null, null, ORG_SORT+" desc");
				
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				while(outOrgCursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(outOrgCursor.getString(0));
					orgItem.setOrgCode(outOrgCursor.getString(0));
					orgItem.setName(outOrgCursor.getString(1));
					orgItem.setMobile(MobileDecryptUtil.decryptMobile(outOrgCursor.getString(3)));
					
					Log.i("CAPINFO_DEBUG",orgItem.getParents()+levelID+",");
					
					// For example, levelID "5" gives every child the parents path "5,".
					orgItem.setParents(levelID+",");
					orgItems.add(orgItem);
				}
				if(outOrgCursor!=null)
				{
					outOrgCursor.close();
				}
				
				
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Expands one tree node. A type of "department" reads department rows whose level equals the
	 * node id, "notedepartment" reads notedepartment rows whose rootid equals it, and any other or
	 * empty type yields an empty list.
	 */
	public List<OrgItem> getChildOrgItemByLevel(OrgItem orgItem,String type)
	{
		try
		{
			if(db!=null)
			{
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				Cursor outOrgCursor=db.query(TABLENAME_ORG, new String[]{ORG_ID,ORG_NAME,ORG_LEVEL,ORG_FIXED,ORG_SORT}, ORG_LEVEL+"=?", new String[]{orgItem.getOrgId()}, null, null, ORG_SORT+" desc");
				if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_ORG))
				{
					while(outOrgCursor.moveToNext())
					{
						OrgItem theorgItem=new OrgItem();
						theorgItem.setOrgId(outOrgCursor.getString(0));
						theorgItem.setOrgCode(outOrgCursor.getString(0));
						theorgItem.setName(outOrgCursor.getString(1));
						// A child is one level below its parent. A root from getRootDepartments at
						// -1 gives level-0 children.
						theorgItem.setLevel(orgItem.getLevel()+1);
						theorgItem.setMobile(MobileDecryptUtil.decryptMobile(outOrgCursor.getString(3)));
						
						Log.i("CAPINFO_DEBUG",orgItem.getParents()+orgItem.getOrgId()+",");
						
						// The path grows by the parent's id. A parent with path "12," and id "34"
						// gives children the path "12,34,".
						theorgItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						orgItems.add(theorgItem);
					}
				}else if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_NOTEDEPARTMENT))
				{
					// Note departments carry no fixed column, so their children get no mobile
					// value.
					outOrgCursor=db.query(TABLENAME_NOTEDEPARTMENT, new String[]{NOTEDEPARTMENT_ID,NOTEDEPARTMENT_NAME,NOTEDEPARTMENT_ROOTID,NOTEDEPARTMENT_SORT}, NOTEDEPARTMENT_ROOTID+"=?", new String[]{orgItem.getOrgId()}, null, null, NOTEDEPARTMENT_SORT+" desc");
					while(outOrgCursor.moveToNext())
					{
						OrgItem theorgItem=new OrgItem();
						theorgItem.setOrgId(outOrgCursor.getString(0));
						theorgItem.setOrgCode(outOrgCursor.getString(0));
						theorgItem.setName(outOrgCursor.getString(1));
						theorgItem.setLevel(orgItem.getLevel()+1);
						Log.i("CAPINFO_DEBUG",orgItem.getParents()+orgItem.getOrgId()+",");
						theorgItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						orgItems.add(theorgItem);
					}
				}
				if(outOrgCursor!=null)
				{
					outOrgCursor.close();
				}
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Lists the people directly under a node. A type of "users" reads users whose did equals the
	 * node id and tags them gov; "noteuser" reads noteuser rows whose departmentid equals it and
	 * tags them note. Any other type yields an empty list.
	 */
	public List<UserItem> getChildUserItemByDid(OrgItem orgItem,String type)
	{
		try
		{
			if(db!=null)
			{
				Cursor inUserCursor=null;
				List<UserItem> userItems=new ArrayList<UserItem>();
				if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_USER))
				{
				     inUserCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
						,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_DID+"=?", new String[]{orgItem.getOrgId()}, null, null, USER_SORT+" desc");
					while(inUserCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
						userItem.setId(inUserCursor.getString(0));
						userItem.setUserName(inUserCursor.getString(1));
						userItem.setSex(inUserCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(3)));
						userItem.setEmail(inUserCursor.getString(4));
						userItem.setFax(inUserCursor.getString(5));
						userItem.setFixed(inUserCursor.getString(6));
						userItem.setPost(inUserCursor.getString(7));
						userItem.setPolitical(inUserCursor.getString(8));
						userItem.setJob(inUserCursor.getString(9));
						userItem.setPinyin(inUserCursor.getString(10));
						userItem.setLevel(inUserCursor.getString(11));
						userItem.setBirthday(inUserCursor.getString(12));
						userItem.setRemarks(inUserCursor.getString(13));
						
						Log.i("CAPINFO_DEBUG",orgItem.getParents()+orgItem.getOrgId()+",");
						// Users inherit the node's path plus the node id, the same way child
						// departments do, so a person under node "34" with path "12," gets
						// "12,34,".
						userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						userItem.setType(USER_TYPE_PUB);
						

						userItem.setExts("拼音首字母="+userItem.getPinyin()+","+"性别="+userItem.getSex()
								+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
								+",级别="+userItem.getLevel()+",");
						
						userItems.add(userItem);
					}					
				}
				else if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_NOTEUSER))
				{
					// The select order here is id, name, mobile, post, fax, fixed, hostel, which
					// gives the indexes 0 to 6 read below.
					inUserCursor=db.query(TABLENAME_NOTEUSER, new String[]{NOTEUSER_ID,NOTEUSER_NAME,NOTEUSER_MOBILE,NOTEUSER_POST,NOTEUSER_FAX,NOTEUSER_FIXED,NOTEUSER_HOSTEL}, NOTEUSER_DEPARTMENTID+"=?", new String[]{orgItem.getOrgId()}, null, null, NOTEUSER_SORT+" desc");
					while(inUserCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
						userItem.setId(inUserCursor.getString(0));
						userItem.setUserName(inUserCursor.getString(1));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(2)));
						userItem.setPost(inUserCursor.getString(3));
						// A NULL fax or fixed value is kept as null; the checks below treat it
						// as empty.
						userItem.setFax(StringUtils.trim(inUserCursor.getString(4)));
						userItem.setFixed(StringUtils.trim(inUserCursor.getString(5)));
						// Builds one entry per office number, then fax, then hostel. For example,
						// fixed "123  456", fax "789" and hostel "55" give
						// "办公电话=123,办公电话=456,传真=789,宿舍电话=55,". The double space splits into an
						// empty piece, which the isNotEmpty check drops.
						String ext="";		
						if(StringUtils.isNotEmpty(userItem.getFixed()) ){
							String[] fix= userItem.getFixed().trim().split(" ");
							for (String string : fix) {
								if(StringUtils.isNotEmpty(string))
								ext += "办公电话="+string+",";
							}
						}
						if(StringUtils.isNotEmpty(userItem.getFax())){
							ext += "传真="+userItem.getFax().trim()+",";
						}
						if(StringUtils.isNotEmpty(inUserCursor.getString(6))){
							ext += "宿舍电话="+inUserCursor.getString(6).trim()+",";
						}

						userItem.setExts(ext);
						
						Log.i("CAPINFO_DEBUG",orgItem.getParents()+orgItem.getOrgId()+",");
						
						userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
						
						userItem.setType(USER_TYPE_NOTE);
						userItems.add(userItem);
					}
				}
				if(inUserCursor!=null)
				{
					inUserCursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Does the same work as the OrgItem overload but takes a bare id, so the items get no parents
	 * path. The public-user exts use the label 拼音.
	 */
	public List<UserItem> getChildUserItemByDid(String orgItemID,String type)
	{
		try
		{
			if(db!=null)
			{
				Cursor inUserCursor=null;
				List<UserItem> userItems=new ArrayList<UserItem>();
				if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_USER))
				{
				     inUserCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
						,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_DID+"=?", new String[]{orgItemID}, null, null, USER_SORT+" desc");
					while(inUserCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
						userItem.setId(inUserCursor.getString(0));
						userItem.setUserName(inUserCursor.getString(1));
						userItem.setSex(inUserCursor.getString(2));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(3)));
						userItem.setEmail(inUserCursor.getString(4));
						userItem.setFax(inUserCursor.getString(5));
						userItem.setFixed(inUserCursor.getString(6));
						userItem.setPost(inUserCursor.getString(7));
						userItem.setPolitical(inUserCursor.getString(8));
						userItem.setJob(inUserCursor.getString(9));
						userItem.setPinyin(inUserCursor.getString(10));
						userItem.setLevel(inUserCursor.getString(11));
						userItem.setBirthday(inUserCursor.getString(12));
						userItem.setRemarks(inUserCursor.getString(13));
						
						userItem.setType(USER_TYPE_PUB);
						
						userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
								+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
								+",级别="+userItem.getLevel()+",");
						
						userItems.add(userItem);
					}					
				}
				else if(!StringUtils.isEmpty(type) && type.equals(TABLENAME_NOTEUSER))
				{
					inUserCursor=db.query(TABLENAME_NOTEUSER, new String[]{NOTEUSER_ID,NOTEUSER_NAME,NOTEUSER_MOBILE,NOTEUSER_POST,NOTEUSER_FAX,NOTEUSER_FIXED,NOTEUSER_HOSTEL}, NOTEUSER_DEPARTMENTID+"=?", new String[]{orgItemID}, null, null, NOTEUSER_SORT+" desc");
					while(inUserCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
						userItem.setId(inUserCursor.getString(0));
						userItem.setUserName(inUserCursor.getString(1));
						userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(2)));
						userItem.setPost(inUserCursor.getString(3));
						userItem.setFax(StringUtils.trim(inUserCursor.getString(4)));
						userItem.setFixed(StringUtils.trim(inUserCursor.getString(5)));
						String ext="";		
						if(StringUtils.isNotEmpty(userItem.getFixed()) ){
							String[] fix= userItem.getFixed().trim().split(" ");
							for (String string : fix) {
								if(StringUtils.isNotEmpty(string))
								ext += "办公电话="+string+",";
							}
						}
						if(StringUtils.isNotEmpty(userItem.getFax())){
							ext += "传真="+userItem.getFax().trim()+",";
						}
						if(StringUtils.isNotEmpty(inUserCursor.getString(6))){
							ext += "宿舍电话="+inUserCursor.getString(6).trim()+",";
						}

						userItem.setExts(ext);
						userItem.setType(USER_TYPE_NOTE);
						userItems.add(userItem);
					}
				}
				if(inUserCursor!=null)
				{
					inUserCursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Searches only among members of private self-defined groups. It first merges their member
	 * lists, then runs one users query restricted to those ids and filtered by content.
	 */
	public List<UserItem> searchUserFromDefineGroup(String content)
	{
		try
		{
			if(db!=null)
			{
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_ID,DEFINE_NAME,DEFINE_MEMBER
						
				}, DEFINE_TYPE+"=?", new String[]{DEFINE_TYPE_PRI}, null, null, null);
				List<UserItem> orgItems=new ArrayList<UserItem>();
				String members="";
				while(cursor.moveToNext())
				{
					// Member strings from all private groups are joined with a comma between
					// rows; empty rows are skipped.
					if(StringUtils.isNotEmpty(cursor.getString(2)))
						members+=(members.length()>0?",":"")+cursor.getString(2);
				}
				cursor.close();
				// Turns the merged list into a quoted IN list: "u1,u2,u3" becomes
				// "'u1','u2','u3'". When no group has members, the user query is skipped and an
				// empty list is returned.
				String memberssql=members.replace(",", "','");
				memberssql = "'"+ memberssql+"'";
				
				if(StringUtils.isNotEmpty(members))
				{
					String sqlUser="select "+USER_ID+","+USER_NAME+","+USER_SEX+","+USER_PHONE+","+USER_MAIL
							+","+USER_FAX+","+USER_FIXED+","+USER_POST+","+USER_POLITICAL+","+USER_JOB+","+USER_PINYIN
							+","+USER_LEVEL+","+USER_BIRTHDAY+","+USER_REMARK+" from "+TABLENAME_USER
								+" where "+USER_ID+" in ("+memberssql+") and ("+USER_NAME+" like ? or "+
								USER_PINYIN+" like ? or "+USER_PHONE+" like ? or "+USER_POST+" like ?) order by "+USER_SORT+" desc";
					// The arguments line up with the placeholders: name, pinyin and post match
					// anywhere, while phone must start with content. So "13" matches a stored
					// phone "1380" but not "0138".
					Cursor userCursor=db.rawQuery(sqlUser, new String[]{"%"+content+"%","%"+content+"%",content+"%","%"+content+"%"});
					while(userCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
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
						Log.i("CAPINFO_DEBUG",userItem.getParents()+",");
						
						userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
								+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
								+",级别="+userItem.getLevel()+",");
						
						
						orgItems.add(userItem);
					}
					if(userCursor!=null)
					{
						userCursor.close();
					}
				}
				
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the raw comma-separated member string of the first group whose group_id equals
	 * orgItemID. It returns null when there is no such group, when db is closed, or on error.
	 */
	public String getChildUserMemberInDefineById(String orgItemID)
	{
		try
		{
			if(db!=null)
			{
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_ID,DEFINE_NAME,DEFINE_MEMBER
				}, DEFINE_ID+"=?", new String[]{orgItemID}, null, null, null);
				if(cursor.moveToNext())
				{
					return cursor.getString(2);
				}else
				{
					cursor.close();
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Resolves a group's member list into users, keeping the member order. Each id gets its own
	 * users query; an id with no user row adds nothing, and an id repeated in the list is added
	 * again.
	 */
	public List<UserItem> getChildUserItemInDefineGroupByDid(OrgItem orgItem)
	{
		try
		{
			if(db!=null)
			{
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_ID,DEFINE_NAME,DEFINE_MEMBER
						
				}, DEFINE_ID+"=?", new String[]{orgItem.getOrgId()}, null, null, null);
				
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(cursor.moveToNext())
				{
					// If the member column is NULL, split throws; the catch logs the error and the
					// method returns null instead of a list.
					String[] arrayMemebers=cursor.getString(2).split(",");
					if(arrayMemebers.length>0)
					{
						for(String theMember:arrayMemebers)
						{
							Cursor inUserCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
									,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_ID+"=?", new String[]{theMember}, null, null, USER_SORT+" desc");
							
							while(inUserCursor.moveToNext())
							{
								UserItem userItem=new UserItem();
								userItem.setId(inUserCursor.getString(0));
								userItem.setUserName(inUserCursor.getString(1));
								userItem.setSex(inUserCursor.getString(2));
								userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(3)));
								userItem.setEmail(inUserCursor.getString(4));
								userItem.setFax(inUserCursor.getString(5));
								userItem.setFixed(inUserCursor.getString(6));
								userItem.setPost(inUserCursor.getString(7));
								userItem.setPolitical(inUserCursor.getString(8));
								userItem.setJob(inUserCursor.getString(9));
								userItem.setPinyin(inUserCursor.getString(10));
								userItem.setLevel(inUserCursor.getString(11));
								userItem.setBirthday(inUserCursor.getString(12));
								userItem.setRemarks(inUserCursor.getString(13));
								
								userItem.setType(USER_TYPE_PUB);
								
								Log.i("CAPINFO_DEBUG",orgItem.getParents()+orgItem.getOrgId()+",");
								// Members get the group node's path plus the group id, matching
								// the shape used for department children.
								userItem.setParents(orgItem.getParents()+orgItem.getOrgId()+",");
								
								userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
										+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
										+",级别="+userItem.getLevel()+",");
								
								userItems.add(userItem);
							}
							if(inUserCursor!=null)
							{
								inUserCursor.close();
							}
						}
					}
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Lists public users whose did equals orgItemID. Each gets a path made of whatever getParents
	 * returns on the new item, followed by orgItemID and a comma.
	 */
	public List<UserItem> getChildUserItemByDid(String orgItemID)
	{
		try
		{
			if(db!=null)
			{
				Cursor inUserCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
						,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_DID+"=?", new String[]{orgItemID}, null, null, USER_SORT+" desc");
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(inUserCursor.moveToNext())
				{
					UserItem userItem=new UserItem();
					userItem.setId(inUserCursor.getString(0));
					userItem.setUserName(inUserCursor.getString(1));
					userItem.setSex(inUserCursor.getString(2));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(inUserCursor.getString(3)));
					userItem.setEmail(inUserCursor.getString(4));
					userItem.setFax(inUserCursor.getString(5));
					userItem.setFixed(inUserCursor.getString(6));
					userItem.setPost(inUserCursor.getString(7));
					userItem.setPolitical(inUserCursor.getString(8));
					userItem.setJob(inUserCursor.getString(9));
					userItem.setPinyin(inUserCursor.getString(10));
					userItem.setLevel(inUserCursor.getString(11));
					userItem.setBirthday(inUserCursor.getString(12));
					userItem.setRemarks(inUserCursor.getString(13));
					
					userItem.setType(USER_TYPE_PUB);
					Log.i("CAPINFO_DEBUG",userItem.getParents()+orgItemID+",");
					
					userItem.setParents(userItem.getParents()+orgItemID+",");
					
					userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
							+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
							+",级别="+userItem.getLevel()+",");
					
					userItems.add(userItem);
				}
				if(inUserCursor!=null)
				{
					inUserCursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Collects the distinct id and name of department rows whose type is the empty string and
	 * whose level is not 0, sorted by sort descending. Only id and name are set. An exception here
	 * returns null without being logged.
	 */
	public List<OrgItem> getAllKinds()
	{
		try
		{
			if(db!=null)
			{
				List<OrgItem> kindItems=new ArrayList<OrgItem>();
				String sql="select distinct "+ORG_ID+","+ORG_NAME+" from "+TABLENAME_ORG
						+" where "+ORG_TYPE+" = '' and "+ORG_LEVEL+" !=0 order by "+ORG_SORT+" desc";
				Log.i("getAllKinds",sql);
				Cursor kindsCursor=db.rawQuery(sql, null);
				while(kindsCursor.moveToNext())
				{
					OrgItem kindItem=new OrgItem();
					kindItem.setOrgId(kindsCursor.getString(0));
					kindItem.setName(kindsCursor.getString(1));
					kindItems.add(kindItem);
				}
				if(kindsCursor!=null)
				{
					kindsCursor.close();
				}
				return kindItems;
			}
		}catch(Exception ex)
		{
		}
		return null;
	}
	
	/**
	 * Expands every definegroup row named name, of any group type, into its member users. Results
	 * from several matching rows are appended in row order, so a user in two such groups appears
	 * twice.
	 */
	public List<UserItem> getAllUsersSelfDepartment(String name)
	{
		try
		{
			if(db!=null)
			{
				List<UserItem> userItems=new ArrayList<UserItem>();
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_MEMBER,DEFINE_TYPE
						
				}, DEFINE_NAME+"=?", new String[]{name}, null, null, null);
				while(cursor.moveToNext())
				{
					String members=cursor.getString(0);
					String type=cursor.getString(1);
					// The members string is quoted into an IN list, as in
					// searchUserFromDefineGroup. A NULL member column throws here, and the method
					// then returns null.
					String memberssql=members.replace(",", "','");
					memberssql = "'"+ memberssql+"'";
					String sqlUser="select "+USER_ID+","+USER_NAME+","+USER_SEX+","+USER_PHONE+","+USER_MAIL
							+","+USER_FAX+","+USER_FIXED+","+USER_POST+","+USER_POLITICAL+","+USER_JOB+","+USER_PINYIN
							+","+USER_LEVEL+","+USER_BIRTHDAY+","+USER_REMARK+" from "+TABLENAME_USER
								+" where "+USER_ID+" in ("+memberssql+") order by "+USER_SORT+" desc";
					Log.i("getAllUsersSelfDepartment",sqlUser);
					Cursor userCursor=db.rawQuery(sqlUser, null);
					while(userCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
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
						Log.i("CAPINFO_DEBUG",userItem.getParents()+",");
						
						userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
								+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
								+",级别="+userItem.getLevel()+",");
						
						
						userItems.add(userItem);
					}
				
					if(userCursor!=null){
						userCursor.close();
					}
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Counts relation rows owned by userId. A count of "0" gives false and any other count gives
	 * true; a closed database or an error also gives false.
	 */
	public boolean isHavsRelationUser(String userId)
	{
		try {
			
			if (db != null) {
				String sql = "select count(" + RELATION_ID +")" + " from "
						+ TABLENAME_RELATION + " where " + RELATION_UID + " = ?";
				Cursor cursor = db.rawQuery(sql, new String[]{userId});
				if(cursor.moveToNext())
				{
					String count = cursor.getString(0);
					cursor.close();
					return !count.equals("0");
				}
				else
				{
					if(cursor!=null)
					cursor.close();
				}
			}
		} catch (Exception e) {
			FileUtil.saveLog("SelectuserDBHelper/"+e.getMessage());
		}
		return false;
	}
	
	//获得所有自己关联人
	public List<UserItem> getAllRelationUsers(String userId)
	{
		try
		{
			if(db!=null)
			{
				// Each relation row owned by userId is resolved through its gid. Rows with an
				// empty type are skipped, and rows whose type contains neither tag add nothing.
				Cursor cursor=db.query(TABLENAME_RELATION,
						new String[]{RELATION_GID,RELATION_TYPE}, RELATION_UID+"=?", new String[]{userId}, null, null,null);
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(cursor.moveToNext())
				{
					String gid=cursor.getString(0);
					String type=cursor.getString(1);
					if(StringUtils.isEmpty(type)){
						continue;
					}
					
					// The pri check runs first, so a type string containing both tags is resolved
					// against the private table.
					if(type.indexOf(USER_TYPE_PRI)!=-1){
						Cursor perCursor=db.query(TABLENAME_PRIVATE, new String[]{PRIVATE_ID,PRIVATE_NAME,PRIVATE_MOBILE,PRIVATE_SEX,PRIVATE_PINYIN
								        ,PRIVATE_BIRTHDAY,PRIVATE_FAMILY,PRIVATE_COMSCH,PRIVATE_OTHER,PRIVATE_REMARKS,PRIVATE_UID}, PRIVATE_ID+"=?", new String[]{gid}, null, null, null);
						while(perCursor.moveToNext())
						{
							UserItem userItem=new UserItem();
							userItem.setId(perCursor.getString(0));
							userItem.setUserName(perCursor.getString(1));
							userItem.setMobile(MobileDecryptUtil.decryptMobile(perCursor.getString(2)));
							userItem.setSex(perCursor.getString(3));
							userItem.setPinyin(perCursor.getString(4));
							userItem.setBirthday(perCursor.getString(5));
							userItem.setFamily(perCursor.getString(6));
							userItem.setComsch(perCursor.getString(7));
							userItem.setOther(perCursor.getString(8));
							
							userItem.setType(USER_TYPE_PRI);
							// Private contacts end their exts with "出生日期=" and the birthday, then
							// comsch, family and other joined by semicolons with no trailing
							// comma. For example, b, A, B and C give "出生日期=b,A;B;C".
							userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
									+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
									+",出生日期="+userItem.getBirthday()+","+userItem.getComsch()+";"+userItem.getFamily()+
									";"+userItem.getOther());
				
							userItems.add(userItem);
						}
						perCursor.close();
					}else if (type.indexOf(USER_TYPE_PUB)!=-1){
						Cursor userCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
								,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_ID+"=?", new String[]{gid}, null, null, USER_SORT+" desc");
						while(userCursor.moveToNext())
						{
							UserItem userItem=new UserItem();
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
							Log.i("CAPINFO_DEBUG",userItem.getParents()+",");
							
							userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
									+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
									+",级别="+userItem.getLevel()+",");
							
							
							userItems.add(userItem);
						}
						userCursor.close();
							
					}
					

					
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Finds the department a contact belongs to. Note users go through noteuser.departmentid to
	 * notedepartment, and every other type goes through users.did to department. The method
	 * returns null when either lookup finds no row or the id column is empty.
	 */
	public OrgItem getOrgItemByUserItem(UserItem userItem)
	{
		try
		{
			if(db!=null)
			{
				OrgItem orgItem=new OrgItem();
				{
					if(!StringUtils.isEmpty(userItem.getType()) && userItem.getType().equals(USER_TYPE_NOTE))
					{
						Cursor noteusercursor=db.query(SelectuserDBHelper.TABLENAME_NOTEUSER, new String[]{NOTEUSER_DEPARTMENTID}, NOTEUSER_ID+"=?", new String[]{userItem.getId()}, null, null, null);
						if(noteusercursor.moveToNext())
						{
							String did=noteusercursor.getString(0);
							if(!StringUtils.isEmpty(did))
							{
								Cursor departcursor=db.query(TABLENAME_NOTEDEPARTMENT, new String[]{NOTEDEPARTMENT_ID,NOTEDEPARTMENT_NAME,NOTEDEPARTMENT_ROOTID
								,NOTEDEPARTMENT_SORT}, NOTEDEPARTMENT_ID+"=?", new String[]{did}, null, null, NOTEDEPARTMENT_SORT+" desc");
								
								if(departcursor.moveToNext())
								{
									// The found note department is returned as a level-0 item with
									// an empty path, so the caller can expand it with
									// getChildOrgItemByLevel.
									orgItem=new OrgItem();
									orgItem.setOrgId(departcursor.getString(0));
									orgItem.setOrgCode(departcursor.getString(0));
									orgItem.setName(departcursor.getString(1));
									orgItem.setLevel(0);
									orgItem.setParents("");
									
									if(noteusercursor!=null)
									{
										noteusercursor.close();
									}
									if(departcursor!=null)
									{
										departcursor.close();
									}
									return orgItem;
									}else
									{
										if(departcursor!=null)
										{
											departcursor.close();
										}
									}
								}
							}
						if(noteusercursor!=null)
						{
							noteusercursor.close();
						}
					}
					else
					{
						Cursor usercursor=db.query(TABLENAME_USER, new String[]{USER_DID}, USER_ID+"=?", new String[]{userItem.getId()}, null, null, null);
						if(usercursor.moveToNext())
						{
							String did=usercursor.getString(0);
							if(!StringUtils.isEmpty(did))
							{
								// the first column is the literal "1", not the type column
								Cursor departcursor=db.query(TABLENAME_ORG, new String[]{"1",ORG_ID,ORG_NAME,ORG_FIXED,ORG_LEVEL
								,ORG_SORT}, ORG_ID+"=?", new String[]{did}, null, null, ORG_SORT+" desc");
								
								if(departcursor.moveToNext())
								{
									// Because of the leading literal, the real columns shift by
									// one: id is at index 1, name at 2 and fixed at 3.
									String isSub=departcursor.getString(0);
									departcursor.getString(1);
									
									if(isSub.equals(ORG_TYPE_ORGITEM))
									{
										orgItem=new OrgItem();
										orgItem.setOrgId(departcursor.getString(1));
										orgItem.setOrgCode(departcursor.getString(1));
										orgItem.setName(departcursor.getString(2));
										orgItem.setMobile(MobileDecryptUtil.decryptMobile(departcursor.getString(3)));
										orgItem.setLevel(0);
										orgItem.setParents("");
										
										if(usercursor!=null)
										{
											usercursor.close();
										}
										if(departcursor!=null)
										{
											departcursor.close();
										}
										return orgItem;
									}
									else
									{
										if(usercursor!=null)
										{
											usercursor.close();
										}
										if(departcursor!=null)
										{
											departcursor.close();
										}
										// This path hands the first column's value to
										// getOrgItemByOrgId as the next id to look up.
										return getOrgItemByOrgId(isSub);
									}
								}else
								{
									if(departcursor!=null)
									{
										departcursor.close();
									}
								}
							}
						}
						if(usercursor!=null)
						{
							usercursor.close();
						}
					}
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Looks up one department by id and returns it as a level-0 item with an empty path, copying
	 * fixed to mobile as read. It returns null when no row matches.
	 */
	public OrgItem getOrgItemByOrgId(String levelID)
	{
		try
		{
			if(db!=null)
			{
				// Column 0 is the literal 1, so getString(0) yields "1" and the department's own
				// fields start at index 1.
				Cursor departcursor=db.query(TABLENAME_ORG, new String[]{"1",ORG_ID,ORG_NAME,ORG_FIXED,ORG_LEVEL
				,ORG_SORT}, ORG_ID+"=?", new String[]{levelID}, null, null, ORG_SORT+" desc");
				
				if(departcursor.moveToNext())
				{
					String isSub=departcursor.getString(0);
					departcursor.getString(1);
					
					if(isSub.equals(ORG_TYPE_ORGITEM))
					{
						OrgItem orgItem=new OrgItem();
						orgItem.setOrgId(departcursor.getString(1));
						orgItem.setOrgCode(departcursor.getString(1));
						orgItem.setName(departcursor.getString(2));
						orgItem.setMobile(departcursor.getString(3));
						orgItem.setLevel(0);
						orgItem.setParents("");
						if(departcursor!=null)
						{
							departcursor.close();
						}
						return orgItem;
					}
					else
					{
						if(departcursor!=null)
						{
							departcursor.close();
						}
						return getOrgItemByOrgId(isSub);
					}
				}else
				{
					if(departcursor!=null)
					{
						departcursor.close();
					}
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Adds a contact to the usual list unless the same id and type pair is already there. Adding
	 * (u1, gov) twice leaves one row. It returns true in both cases, and false only when db is
	 * closed or a step throws.
	 */
	public boolean insertUserToUsual(UserItem userItem)
	{
		try
		{
			if(db!=null)
			{
				// Creating the table first lets this work on a file that has no usual table yet;
				// getUserItemFromUsual repeats the same statement.
				String sqlcreate="CREATE TABLE IF NOT EXISTS usual ("+USUAL_PRIMARY_ID+" INTEGER PRIMARY KEY,"+USUAL_ID+" TEXT,"+USUAL_TYPE+" TEXT)";
				db.execSQL(sqlcreate);
				Cursor usercursor=db.query(TABLENAME_USUAL, new String[]{USUAL_ID,USUAL_TYPE}, USUAL_ID+"= ? and "+USUAL_TYPE+"=?", new String[]{userItem.getId(),userItem.getType()}, null, null, null);
				if(!usercursor.moveToNext())
				{
					String insertSql="insert into "+TABLENAME_USUAL+"("+USUAL_ID+","+USUAL_TYPE+")"+" values (?,?)";
					db.execSQL(insertSql, new Object[]{userItem.getId(),userItem.getType()});
				}
				if(usercursor!=null)
				{
					usercursor.close();
				}
				return true;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Returns true when definegroup has at least one row of any type, and false when it is empty,
	 * closed or unreadable.
	 */
	public boolean isHaveDefineGroup()
	{
		try
		{
			if(db!=null)
			{
				String sqlCount="select * from "+TABLENAME_DEFINE;
				Cursor cursor=db.rawQuery(sqlCount, null);
				if(cursor.moveToNext())
				{
					if(cursor!=null)
					{
						cursor.close();
					}
					return true;
				}else
				{
					if(cursor!=null)
					{
						cursor.close();
					}
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Returns true when notedepartment has at least one row, which is used as the sign that note
	 * contacts exist.
	 */
	public boolean isHaveNoteContacts()
	{
		try
		{
			if(db!=null)
			{
				String sqlCount="select * from "+TABLENAME_NOTEDEPARTMENT;
				Cursor cursor=db.rawQuery(sqlCount, null);
				if(cursor.moveToNext())
				{
					if(cursor!=null)
					{
						cursor.close();
					}
					return true;
				}else
				{
					if(cursor!=null)
					{
						cursor.close();
					}
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Matches content exactly against the stored phone column and returns the first hit by sort
	 * descending as a public UserItem, or null when nothing matches.
	 */
	public UserItem getUserByUserPhoneNum(String content)
	{
		try
		{
			if(db!=null)
			{
				Cursor userCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_PHONE+"=?", new String[]{content}, null, null, USER_SORT+" desc");
				if(userCursor.moveToNext())
				{
					UserItem userItem=new UserItem();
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
					
					userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
							+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
							+",级别="+userItem.getLevel()+",");
					
					if(userCursor!=null)
					{
						userCursor.close();
					}
					return userItem;	
				}else
				{
					if(userCursor!=null)
					{
						userCursor.close();
					}
				}
				
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the public user with this id, taking the first row by sort descending, or null when
	 * there is none.
	 */
	public UserItem getUserByUserId(String userId)
	{
		try
		{
			if(db!=null)
			{
				Cursor userCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY,USER_REMARK}, USER_ID+"=?", new String[]{userId}, null, null, USER_SORT+" desc");
				if(userCursor.moveToNext())
				{
					UserItem userItem=new UserItem();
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

					userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
							+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
							+",级别="+userItem.getLevel()+",");

					if(userCursor!=null)
					{
						userCursor.close();
					}
					return userItem;	
				}else
				{
					if(userCursor!=null)
					{
						userCursor.close();
					}
				}
				
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Rebuilds the usual list by resolving each stored id against the private or users table
	 * according to its type. Rows come back in table order because the query has no ORDER BY.
	 * Private entries carry only id, name, mobile, sex, pinyin and birthday, and no exts.
	 */
	public List<UserItem> getUserItemFromUsual()
	{
		try
		{
			if(db!=null)
			{
				String sqlcreate="CREATE TABLE IF NOT EXISTS usual ("+USUAL_PRIMARY_ID+" INTEGER PRIMARY KEY,"+USUAL_ID+" TEXT,"+USUAL_TYPE+" TEXT)";
				db.execSQL(sqlcreate);
				List<UserItem> userItems=new ArrayList<UserItem>();
				Cursor usualCursor=db.query(TABLENAME_USUAL, new String[]{USUAL_ID,USUAL_TYPE}, null, null, null, null, null);
				while(usualCursor.moveToNext())
				{
					String usualId=usualCursor.getString(0);
					String usualType=usualCursor.getString(1);
					if(StringUtils.isEmpty(usualType)){
						continue;
					}
					if(usualType.indexOf(USER_TYPE_PRI)!=-1)
					{	
						Cursor priCursor=db.query(TABLENAME_PRIVATE, new String[]{PRIVATE_ID,PRIVATE_NAME,PRIVATE_MOBILE
								,PRIVATE_SEX,PRIVATE_PINYIN,PRIVATE_BIRTHDAY,PRIVATE_COMSCH
								,PRIVATE_OTHER,PRIVATE_REMARKS,PRIVATE_UID
								}, PRIVATE_ID+"=?", new String[]{usualId}, null, null, null);
						while(priCursor.moveToNext())
						{
							UserItem userItem=new UserItem();
							userItem.setId(priCursor.getString(0));
							userItem.setUserName(priCursor.getString(1));
							userItem.setMobile(MobileDecryptUtil.decryptMobile(priCursor.getString(2)));
							userItem.setSex(priCursor.getString(3));
							userItem.setPinyin(priCursor.getString(4));
							userItem.setBirthday(priCursor.getString(5));
							
							userItem.setType(USER_TYPE_PRI);
							userItems.add(userItem);
						}
						if(priCursor!=null)
						{
							priCursor.close();
						}
					}else if(usualType.indexOf(USER_TYPE_PUB)!=-1){	
						Cursor userCursor=db.query(TABLENAME_USER, new String[]{USER_ID,USER_NAME,USER_SEX,USER_PHONE,USER_MAIL
							,USER_FAX,USER_FIXED,USER_POST,USER_POLITICAL,USER_JOB,USER_PINYIN,USER_LEVEL,USER_BIRTHDAY
							,USER_REMARK}, USER_ID+"=?", new String[]{usualId}, null, null, USER_SORT+" desc");
						while(userCursor.moveToNext())
						{
							UserItem userItem=new UserItem();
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
							Log.i("CAPINFO_DEBUG",userItem.getParents()+",");
							
							userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
									+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
									+",级别="+userItem.getLevel()+",");
							
							userItems.add(userItem);
						}
						if(userCursor!=null)
						{
							userCursor.close();
						}
					}				
				}
				
				if(usualCursor!=null)
				{
					usualCursor.close();
				}
				return userItems;	
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Searches note users: name and post match anywhere, and mobile must start with content. The
	 * results get no exts and no parents path.
	 */
	public List<UserItem> searchUserFromNote(String content)
	{
		try
		{
			if(db!=null || StringUtils.isEmpty(content))
			{
				
				String sql="select "+NOTEUSER_ID+","+NOTEUSER_NAME+","+NOTEUSER_MOBILE+","+NOTEUSER_POST+","+NOTEUSER_FAX
						+","+NOTEUSER_FIXED+","+NOTEUSER_HOSTEL+" from "+TABLENAME_NOTEUSER
							+" where "+NOTEUSER_NAME+" like ?"
								+" or "+NOTEUSER_MOBILE+" like ?"
										+" or "+NOTEUSER_POST+" like ?"
												+" order by "+NOTEUSER_SORT+" desc";
				
				
				Log.i("ContactDBHelper",sql);
				Cursor outUserCursor=db.rawQuery(sql, new String[]{"%"+content+"%",content+"%","%"+content+"%"});
				
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(outUserCursor.moveToNext())
				{
					UserItem userItem=new UserItem();
					userItem.setId(outUserCursor.getString(0));
					userItem.setUserName(outUserCursor.getString(1));
					userItem.setMobile(MobileDecryptUtil.decryptMobile(outUserCursor.getString(2)));
					userItem.setPost(outUserCursor.getString(3));
					userItem.setFax(outUserCursor.getString(4));
					userItem.setFixed(outUserCursor.getString(5));
					
					userItem.setType(USER_TYPE_NOTE);
					userItems.add(userItem);
				}
				if(outUserCursor!=null)
				{
					outUserCursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
			
		}
		return null;
	}
	
	/**
	 * Finds departments whose name contains content. The leading literal column is skipped, id is
	 * read from index 1 and name from 2, and each item comes back at level 0 with an empty path.
	 */
	public List<OrgItem> searchOrgItemFromDepartment(String content)
	{
		try
		{
			if(db!=null || StringUtils.isEmpty(content))
			{
				
				List<OrgItem> orgItems=new ArrayList<OrgItem>();
				
				String sqlOrg="select "+1+","+ORG_ID+","+ ORG_NAME +","+ORG_FIXED+","+ORG_LEVEL
						+","+ORG_SORT+" from "+TABLENAME_ORG
							+" where "+ORG_NAME+" like ? order by "+ORG_SORT+" desc";
				
				Log.i("ContactDBHelper",sqlOrg);
				Cursor outOrgCursor=db.rawQuery(sqlOrg, new String[]{"%"+content+"%"});
				
				while(outOrgCursor.moveToNext())
				{
					OrgItem orgItem=new OrgItem();
					orgItem.setOrgId(outOrgCursor.getString(1));
					orgItem.setOrgCode(outOrgCursor.getString(1));
					orgItem.setName(outOrgCursor.getString(2));
					orgItem.setMobile(outOrgCursor.getString(3));
					orgItem.setLevel(0);
					orgItem.setParents("");
					orgItems.add(orgItem);
				}
				if(outOrgCursor!=null)
				{
					outOrgCursor.close();
				}
							
				return orgItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Searches all public users with the same pattern as the group search: name, pinyin and post
	 * match anywhere, and phone must start with content.
	 */
	public List<UserItem> searchUserFromUser(String content)
	{
		try
		{
			if(db!=null || StringUtils.isEmpty(content))
			{
				
				String sqlUser="select "+USER_ID+","+USER_NAME+","+USER_SEX+","+USER_PHONE+","+USER_MAIL
						+","+USER_FAX+","+USER_FIXED+","+USER_POST+","+USER_POLITICAL+","+USER_JOB+","+USER_PINYIN
						+","+USER_LEVEL+","+USER_BIRTHDAY+","+USER_REMARK+" from "+TABLENAME_USER
							+" where "+USER_NAME+" like ? or "+
							USER_PINYIN+" like ? or "+USER_PHONE+" like ? or "+USER_POST+" like ? order by "+USER_SORT+" desc";
				
				Log.i("ContactDBHelper",sqlUser);
				Cursor userCursor=db.rawQuery(sqlUser, new String[]{"%"+content+"%","%"+content+"%",content+"%","%"+content+"%"});
				List<UserItem> userItems=new ArrayList<UserItem>();
				while(userCursor.moveToNext())
				{
					UserItem userItem=new UserItem();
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
					userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
							+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
							+",级别="+userItem.getLevel()+",");
					
					
					userItems.add(userItem);
				}
				if(userCursor!=null)
				{
					userCursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Restricts the user search to members of the groups named defineName, running one query per
	 * matching group row. A user found through two groups appears twice.
	 */
	public List<UserItem> searchUserFromUser(String content,String defineName)
	{
		try
		{
			if(db!=null)
			{
				List<UserItem> userItems=new ArrayList<UserItem>();
				Cursor cursor=db.query(TABLENAME_DEFINE, new String[]{DEFINE_MEMBER,DEFINE_TYPE
						
				}, DEFINE_NAME+"=?", new String[]{defineName}, null, null, null);
				while(cursor.moveToNext())
				{
					String members=cursor.getString(0);
					String type=cursor.getString(1);
					// Builds the quoted IN list from the comma-separated members, for example
					// "a,b" becomes "'a','b'".
					String memberssql=members.replace(",", "','");
					memberssql = "'"+ memberssql+"'";
					
					
					
					String sqlUser="select "+USER_ID+","+USER_NAME+","+USER_SEX+","+USER_PHONE+","+USER_MAIL
							+","+USER_FAX+","+USER_FIXED+","+USER_POST+","+USER_POLITICAL+","+USER_JOB+","+USER_PINYIN
							+","+USER_LEVEL+","+USER_BIRTHDAY+","+USER_REMARK+" from "+TABLENAME_USER
								+" where "+USER_ID+" in ("+memberssql+") "
										+ " and "+"("+USER_NAME+" like ? or "+
								USER_PINYIN+" like ? or "+USER_PHONE+" like ? or "+USER_POST+" like ? )"
										+ " order by "+USER_SORT+" desc";
					Log.i("searchUserFromUser",sqlUser);
					Cursor userCursor=db.rawQuery(sqlUser, new String[]{"%"+content+"%","%"+content+"%",content+"%","%"+content+"%"});
					while(userCursor.moveToNext())
					{
						UserItem userItem=new UserItem();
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
						Log.i("CAPINFO_DEBUG",userItem.getParents()+",");
						
						userItem.setExts("拼音="+userItem.getPinyin()+","+"性别="+userItem.getSex()
								+",岗位="+userItem.getJob()+",政治面貌="+userItem.getPolitical()
								+",级别="+userItem.getLevel()+",");
						
						
						userItems.add(userItem);
					}
				
					if(userCursor!=null){
						userCursor.close();
					}
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				return userItems;
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		return null;
	}
	
	//获得是否还有默认自定义头像
	public String getShowPictureFromDB(){
		// Returns the picture value of the first control row. It returns "" when there is no row,
		// db is closed or the read fails, and null when the column is NULL.
		String showpicture = "";
		try
		{
			if(db!=null)
			{
				Cursor showCursor=db.query(TABLENAME_CONTROL, new String[]{CONTROL_PICTURE}, null, null, null, null, null);
				if(showCursor.moveToNext())
				{
					showpicture=showCursor.getString(0);
				}
				if(showCursor!=null)
				{
					showCursor.close();
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		
		return showpicture;
	}
	
	//获得全局样式
	public int getShowTypeFromDB(){
		try
		{
			// Reads the view value of the first control row as an int and keeps only 0 or 1, so
			// "1" gives SHOW_TYPE_LIST and "7" gives 0. An empty value or a missing row gives 0,
			// and a non-numeric value makes parseInt throw, which is logged before 0 is returned.
			if(db!=null)
			{
				Cursor showCursor=db.query(TABLENAME_CONTROL, new String[]{CONTROL_VIEW
				}, null, null, null, null, null);
				if(showCursor.moveToNext())
				{
					String showTyle=showCursor.getString(0);
					if(StringUtils.isNotEmpty(showTyle))
					{
						int type= Integer.parseInt(showTyle);
						if(showCursor!=null)
						{
							showCursor.close();
						}
						return (type==0||type==1)?type:0;
					}
				}
				if(showCursor!=null)
				{
					showCursor.close();
				}
			}
		}catch(Exception ex)
		{
			FileUtil.saveLog("SelectuserDBHelper/"+ex.getMessage());
		}
		
		return 0;
	}
}
