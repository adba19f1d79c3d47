/*
 * Stores user details in a local SQLite table, one row per login name, and reads them back one
 * field at a time. A single shared helper comes from getInstance. Each public method opens the
 * database, runs one statement or query keyed on LOGNAME, then closes it, keeping the handle in
 * the static db field. updatePassword updates the password and falls back to a full insert when no
 * row matched. Lookups return null for a blank login name or when nothing matches.
 */
package com.renvevex.mobile.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.lang.StringUtils;

public class UserinfoDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "UserinfoDB"; 
	public static final int DB_VERSION = 1;
	/**
	 * Process-wide instance; close resets it to null so the next getInstance builds a new one.
	 */
	private static UserinfoDBHelper userinfoDBHelper = null;
	/**
	 * Holds the last handle opened by any method, which close checks.
	 */
	private static SQLiteDatabase db = null;
	
	private static final String TABLE_NAME = "USERINFO"; 
	private static final String ID = "ID";
	private static final String UID = "UID";
	private static final String USERNAME = "USERNAME";
	private static final String LOGNAME = "LOGNAME";
	private static final String PASSWORD = "PASSWORD";
	private static final String DEPT = "DEPT";

	
	/**
	 * The arguments only matter on the first call, or the first call after a reset; later calls
	 * return the existing helper and ignore them.
	 */
	public static UserinfoDBHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		if(userinfoDBHelper == null) {
			userinfoDBHelper = new UserinfoDBHelper(context, name,factory, version);
		}
		return userinfoDBHelper;
	}
   
	private UserinfoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
        
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID is an INTEGER PRIMARY KEY, so SQLite fills it when inserts leave it out. LOGNAME has
		// no unique constraint, so several rows may share one login name.
		String createWaitSend = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
				+ ID + " INTEGER PRIMARY KEY,"
				+ UID + " TEXT,"
				+ USERNAME + " TEXT,"
				+ LOGNAME + " TEXT,"
				+ DEPT + " TEXT,"
				+ PASSWORD + " TEXT"
				+ ")";
		db.execSQL(createWaitSend);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * 关闭数据库 
	 * @return void
	 */
	@Override
	public void close() {
		// The singleton is cleared only inside this branch, so calling close when no handle is
		// open keeps the existing instance.
		if((db!=null)&&(db.isOpen())) {
			db.close();
			userinfoDBHelper = null;
		}
	}
	
	
	/**
	 * 往表格中插入密码 
	 * @return Long
	 */
	private Long insertPassword(UserinfoVO userinfo) {
        ContentValues cv = new ContentValues();
        // The VO's id goes into UID, not into the ID primary key.
        cv.put(UID,userinfo.getId());
        cv.put(USERNAME,userinfo.getUserName());
        cv.put(LOGNAME,userinfo.getLogname());
        cv.put(PASSWORD,userinfo.getPassword());
        cv.put(DEPT,userinfo.getDept());
        db = getReadableDatabase();
        
        // insert returns the new row id, or -1 if SQLite rejects the row.
        long row = db.insert(TABLE_NAME, null, cv);
        db.close();
        return row;
	}

	/**
	 * 根据logname删除记录     
	 * @return void
	 */
	public void deletePassword(String userLogname) {
        
        db = getReadableDatabase();
        // The login name is bound as a parameter, and every row with that login name is removed.
        db.execSQL("DELETE FROM "+TABLE_NAME+" "+" WHERE "+LOGNAME+" = ?", new Object[] {userLogname});
        db.close();
	    
	}
	
	/**
	 * 删除该表格所有记录   
	 * @return void
	 */
	public void deleteAllRecords() {
        db = getReadableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
	}
	
	/**
	 * 更新密码，记录不存在时插入   
	 * @return Long
	 */
	public Long updatePassword(UserinfoVO userinfo) {
        ContentValues cv = new ContentValues();
        cv.put(PASSWORD,userinfo.getPassword());
        db = getReadableDatabase();
        // update returns the number of rows changed; for example, an unknown login name gives 0,
        // which triggers the insert below.
        long row = db.update(TABLE_NAME, cv, LOGNAME +" = ?", new String[] {userinfo.getLogname()});
        if(row == 0) {
        	// This writes all five fields from userinfo and opens and closes its own handle. The
        	// value returned is still 0 in this case, not the new row id.
        	insertPassword(userinfo);
        }
        db.close();
        return row;
        
	}
	
	/**
	 * 更新用户名、UID和部门   
	 * @return Long
	 */
	public Long  updateUserName(UserinfoVO userinfo) {
        ContentValues cv = new ContentValues();
        cv.put(USERNAME,userinfo.getUserName());
        cv.put(UID,userinfo.getId());
        cv.put(DEPT,userinfo.getDept());
        db = getReadableDatabase();
        // The password is left untouched; with no matching row nothing is written and 0 is
        // returned.
        long row = db.update(TABLE_NAME, cv, LOGNAME +" = ?", new String[] {userinfo.getLogname()});
        db.close();
        
        return row;
		
	}

	
	/**
	 * 根据logname获取用户名   
	 * @return String
	 */
	public String getUserNameByLogname(String logname) {
		String username = null;
		// A null or blank logname skips the query and returns null.
		if(StringUtils.isNotBlank(logname)) {
	        db = getReadableDatabase();
	        // Index 1 in this projection is USERNAME, and only the first matching row is read.
	        Cursor result = db.query(TABLE_NAME, new String[] {ID, USERNAME, LOGNAME, PASSWORD}, LOGNAME +" = ?", new String[] {logname}, null, null, null);
	        if (result.moveToFirst()) {
				username = result.getString(1);
			}
	        
			if(result != null) {
				result.close();
			}   
			db.close();
		}
		return username;
	}
	
	/**
	 * 根据logname获取密码  
	 * @return String
	 */
	public String getPasswordByLogname(String logname) {
		String password = null;
		if(StringUtils.isNotBlank(logname)) {
	        db = getReadableDatabase();
	        // Index 2 is PASSWORD in this three-column projection.
	        Cursor result = db.query(TABLE_NAME, new String[] {ID, LOGNAME, PASSWORD}, LOGNAME +" = ?", new String[] {logname}, null, null, null);
	        if (result.moveToFirst()) {
				password = result.getString(2);
			}
	        
			if(result != null) {
				result.close();
			}   
			db.close();
		}
		return password;
	}

	/**
	 * 根据logname获取部门  
	 * @return String
	 */
	public String getDeptByLogname(String logname) {
		String dept = null;
		if(StringUtils.isNotBlank(logname)) {
	        db = getReadableDatabase();
	        // Index 3 is DEPT; the other columns are fetched but not read.
	        Cursor result = db.query(TABLE_NAME, new String[] {ID, LOGNAME, PASSWORD, DEPT}, LOGNAME +" = ?", new String[] {logname}, null, null, null);
	        if (result.moveToFirst()) {
				dept = result.getString(3);
			}
	        
			if(result != null) {
				result.close();
			}   
			db.close();
		}
		return dept;
	}

	
	/**
	 * 根据logname获取uid  
	 * @return String
	 */
	public String getUidByLogname(String logname) {
		String uid = null;
		if(StringUtils.isNotBlank(logname)) {
	        db = getReadableDatabase();
	        // This is a single-column projection, so UID sits at index 0.
	        Cursor result = db.query(TABLE_NAME, new String[] {UID}, LOGNAME +" = ?", new String[] {logname}, null, null, null);
	        if (result.moveToFirst()) {
				uid = result.getString(0);
			}
	        
			if(result != null) {
				result.close();
			}   
			db.close();
		}
		return uid;
	}

	
}
