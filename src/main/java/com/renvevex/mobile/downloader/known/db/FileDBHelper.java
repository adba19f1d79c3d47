/*
 * Keeps an ETag and Last-Modified value per URL key in the SQLite table file_info, inside a
 * database named "file". Each method opens the database, runs one statement and closes it again,
 * so no connection is held between calls.
 */
package com.renvevex.mobile.downloader.known.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FileDBHelper extends SQLiteOpenHelper {

	/**
	 * The name and version arguments are ignored. The database name is fixed to "file" and the
	 * schema version to 1.
	 */
	public FileDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, "file", factory, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("", "====");
		String sql = "create table file_info(_id integer PRIMARY KEY AUTOINCREMENT,url text,etag text,last text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The values are bound as arguments rather than joined into the SQL text.
	 */
	public void insert(String url, String etag, String lastsp) {
		SQLiteDatabase db = getWritableDatabase();

		String sql = "insert into file_info(url,etag, last) values (?,?,?)";


		Object[] args = { url, etag, lastsp };

		db.execSQL(sql, args);

		db.close();
	}
	public void upDate(String url,String etag, String lastsp) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put("etag", etag);
		values.put("last", lastsp);
		Log.e("","=="+url);
		// Changes every row whose url equals the key. When no row matches, nothing is written.
		db.update("file_info", values,"url=?",new String[]{url});
		db.close();
	}

	/**
	 * Returns a two-element array of etag and last. Both entries stay null when no row matches,
	 * and with several matches only the first row is read.
	 */
	public String[] getInfo(String url) {
		SQLiteDatabase db = getReadableDatabase();
		Log.e("","==getInfo==");
		String sql = "select etag, last from file_info where url=?";

		Cursor cursor = db.rawQuery(sql, new String[] { url });
		Log.e("","==getInfo=="+cursor);
		String[] s = new String[2];
		if (cursor.moveToNext()) {
			s[0] = cursor.getString(0);
			Log.e("","==getInfo=="+s[0]);
			s[1] = cursor.getString(1);
			Log.e("","==getInfo=="+s[1]);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return s;
	}
	public boolean getCount(String url) {
		Log.e("","=="+url);
		SQLiteDatabase db = getReadableDatabase();

		String sql = "select count(*) from file_info where url=?";

		Cursor cursor = db.rawQuery(sql, new String[] { url });

		// c stays -1 when the query yields no row, so the method returns true only when at least
		// one row matches.
		int c = -1;
		if (cursor != null && cursor.moveToNext()) {
			Log.e("",""+cursor.getInt(0));
			c = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();

		if (c <= 0)
			return false;

		return true;
	}
}
