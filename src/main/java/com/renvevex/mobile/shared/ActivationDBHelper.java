/*
 * Keeps activation records (username, password, date and content text) in one SQLite table behind
 * a single shared helper. insertRecord first calls delete, which empties the table once it holds
 * MAX_COUNT rows, and then appends a row. getActivationNum reads back the content of the newest
 * row that has any. Each method opens its own database handle and closes it before returning.
 * Failures are logged or printed instead of thrown, so callers get an empty string or zero
 * instead.
 */
package com.renvevex.mobile.shared;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvevex.mobilecore.utils.FileUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class ActivationDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Shared instance created by the first getInstance call; the context, name, factory and
	 * version passed on later calls are ignored.
	 */
	private static ActivationDBHelper dbHelper = null;
	private static final String Tag = "ActivationDBHelper";
	private static final String TABLE_NAME = "ActivationTable";
	private static final String ACTIVATION_ID = "id";
	private static final String ACTIVATION_USERNAME = "username";
	private static final String ACTIVATION_PWD = "pwd";
	private static final String ACTIVATION_DATE = "date";
	private static final String ACTIVATION_CONTENT = "content";
	/**
	 * Row count at which delete clears the whole table: with 50 rows stored, the next insert
	 * leaves exactly one row.
	 */
	private static final int MAX_COUNT = 50; 
	
	public static final String DB_NAME = "AvicationDB";// 数据库名称
	public static final int DB_VERSION = 1;
	
	public static ActivationDBHelper getInstance(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		if (dbHelper == null) {
			dbHelper = new ActivationDBHelper(context,name,factory,version);
		}
		return dbHelper;
	}

	/**
	 * 带全部参数的构造函数，此构造函数必不可少
	 * 
	 * @param context上下文环境
	 * @param name数据库名字
	 * @param factory游标工厂
	 * @param version当前数据库的版本，值必须是整数并且是递增的状态
	 */
	private ActivationDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must stay equal to the ACTIVATION_ constants, which the queries use to
		// address them.
		String sqlCreate = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
				" (id INTEGER PRIMARY KEY," +
				"username TEXT," +
				"pwd TEXT," +
				"date TEXT," +
				"content TEXT)";
		db.execSQL(sqlCreate);
	}

	/**
	 * Left empty, so raising the version number leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Scans rows from the highest id down and returns the first non-empty content; with id 3
	 * holding empty content and id 2 holding X, it returns X. It returns an empty string when the
	 * table is empty, when every content is empty, or when any step throws.
	 */
	public synchronized String getActivationNum() {
		String res = "";
		try {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				Cursor cursor = db.query(TABLE_NAME, new String[] {
						ACTIVATION_ID,
						ACTIVATION_USERNAME, ACTIVATION_PWD, ACTIVATION_DATE,
						ACTIVATION_CONTENT }, null, null, null,
						null, ACTIVATION_ID + " desc");
				while (cursor.moveToNext()) {
					String content = cursor.getString(cursor
							.getColumnIndex(ACTIVATION_CONTENT));
					if (StringUtils.isNotEmpty(content)) {
						res = content;
						break;
					}
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			FileUtil.saveLog("ActivationDBHelper/"+e.getMessage());
		}

		return res;

	}

	/**
	 * 插入一条激活记录
	 * 
	 * @param user用户名
	 * @param pwd密码
	 * @param content激活内容，为空时不插入
	 * @return 是否插入成功
	 */
	public boolean insertRecord(String user, String pwd, String content) {
		boolean res = false;
		// Empty or null content returns false before the size check, so nothing is deleted or
		// written.
		if (StringUtils.isEmpty(content)) {
			return res;
		}
		delete();
		//ContentValues 与 Map 的区别,共同点：以key,value 的形式保存值。不同点：key 的类型不同，value 的类型也不相同
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ACTIVATION_USERNAME, user);
		values.put(ACTIVATION_PWD, pwd);
		values.put(ACTIVATION_CONTENT, content);
		// The date is stored as Date.toString text, not as a sortable timestamp; the newest row is
		// found by id instead.
		values.put(ACTIVATION_DATE, (new Date()).toString());
		
		long record = db.insert(TABLE_NAME, null, values);
		db.close();
		// insert returns the new row id, or -1 on failure, so any positive id counts as success.
		if (record > 0) {
			res = true;
		}
		return res;
	}
	/**
	 * 记录数达到上限时，清空全部记录
	 */
	public void delete() {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {

				String sql = "select count(id) from " + TABLE_NAME;
				Cursor relationCursor = db.rawQuery(sql, null);
				if (relationCursor.moveToNext()) {
					String count = relationCursor.getString(0);
					Log.i(Tag, "数据库中记录："+count);
					if (StringUtils.isNotEmpty(count)) {
						int c = Integer.parseInt(count);
						if(c>= MAX_COUNT)
						{
							// An empty where clause deletes every row, not just the oldest.
							db.delete(TABLE_NAME, "", null);
						}

					}
				}
				if (relationCursor != null) {
					relationCursor.close();
				}
				db.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 获得总记录条数
	 * 
	 * @return
	 */
	public int getRecordCount() {

		// Returns 0 both for an empty table and when the query fails, so callers cannot tell these
		// cases apart.
		int recordCount = 0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {

				String sql = "select count(id) from " + TABLE_NAME;
				Cursor relationCursor = db.rawQuery(sql, null);
				if (relationCursor.moveToNext()) {
					String count = relationCursor.getString(0);
					Log.i(Tag, "数据库中记录："+count);
					if (StringUtils.isNotEmpty(count)) {
						int c = Integer.parseInt(count);
						recordCount = c;
					}
				}
				if (relationCursor != null) {
					relationCursor.close();
				}
				db.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return recordCount;
	}
};
