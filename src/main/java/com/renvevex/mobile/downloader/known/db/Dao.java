package com.renvevex.mobile.downloader.known.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvevex.mobile.downloader.known.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已知大小下载的分段进度表 download_info，断点续传时按 url 读回
 */
public class Dao extends SQLiteOpenHelper {

	public Dao(Context context) {
		super(context, "download", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, "
				+ "start_pos integer, end_pos integer, compelete_size integer, url text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 该 url 还没有分段记录时返回 true（即第一次下载）
	 */
	public boolean isHasInfors(String url) {
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from download_info where url=?", new String[] { url });
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count == 0;
	}

	public void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "insert into download_info(thread_id,start_pos, end_pos,compelete_size,url) values (?,?,?,?,?)";
		for (DownloadInfo info : infos) {
			db.execSQL(sql, new Object[] { info.getThreadId(), info.getStartPos(), info.getEndPos(),
					info.getCompeleteSize(), info.getUrl() });
		}
	}

	public List<DownloadInfo> getInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select thread_id, start_pos, end_pos,compelete_size,url from download_info where url=?", new String[] { url });
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	public void updataInfos(int threadId, int compeleteSize, String url) {
		getWritableDatabase().execSQL("update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, url });
	}

	public void delete(String url) {
		getWritableDatabase().execSQL("delete from download_info where url=?", new Object[] { url });
	}

	public void closeDb() {
		close();
	}
}
