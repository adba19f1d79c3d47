/*
 * Resolves and caches the app's storage folders: a root folder chosen from mounted external
 * storage or the app's internal files folder, and five subfolders built under it. Each getter
 * returns its cached field when non-empty; otherwise it builds the value from getRootPath and
 * stores it. Every folder is therefore fixed at its first request, and later changes in storage
 * state are not seen. No folder is created on disk here.
 */
package com.renvevex.mobile.dir;

import android.content.Context;
import android.os.Environment;

import com.renvevex.mobile.utils.SLog;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class PathImpl implements IPath {
	/**
	 * Used only to resolve the root; when it is null the root stays empty and resolution is
	 * retried on every call.
	 */
	private Context mContext = null;
	private String mRootPath = "";
	private String mCachePath = "";
	private String mLogsPath = "";
	private String mSystemPath = "";
	private String mDownLoadPath = "";
	private String mAppPath="";
	private static final String PATH_CACHE = "cache";
	private static final String PATH_SYSTEM = "system";
	private static final String PATH_LOGS = "logs";
	private static final String PATH_DOWNLOAD = "download";
	private static final String PATH_APP = "app";

	/**
	 * 构造函数
	 * 
	 * @param pContext
	 */
	public PathImpl(Context pContext) {
		this.mContext = pContext;
	}

	/**
	 * 获取存放路径
	 * 
	 * @return 返回 rootpath 路径
	 */
	@Override
	public String getRootPath() {
		String path="";
		if (StringUtils.isNotEmpty(mRootPath))
			path = mRootPath;
		else {
			// With no context the method returns "" and leaves mRootPath empty, so the next call
			// tries again.
			if (mContext == null)
				return path;

			// The internal files folder is the fallback whenever external storage is not exactly
			// MEDIA_MOUNTED, which includes a read-only mount.
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (!sdCardExist) {
				mRootPath = this.mContext.getFilesDir().getAbsolutePath();
				path = mRootPath;
			} else {
				String mPackage = this.mContext.getPackageName();
				// A leading dot on the package name gives a hidden folder, e.g. external storage
				// root plus "/.com.renvevex.app".
				mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." +mPackage;
				SLog.Console("path :" + mRootPath);
				path = mRootPath;
			}
		}

		return path;
	}

	/**
	 * 获取缓存路径，二级路径,根目录下
	 * 
	 * @return
	 */
	@Override
	public String getCachePath() {
		String path="";
		if (StringUtils.isNotEmpty(mCachePath))
			path = mCachePath;
		else {
			String root = this.getRootPath();
			// With root R and separator "/", this gives R + "/cache/". The trailing separator lets
			// callers append a file name directly. An empty root gives "/cache/", and that value
			// is cached like any other.
			mCachePath = root + File.separator + PATH_CACHE + File.separator;
			path = mCachePath;
		}

		return path;
	}

	/**
	 * 获取系统配置等路径，二级路径,根目录下
	 * 
	 * @return
	 */
	@Override
	public String  getSystemPath() {
		String path="";
		if (StringUtils.isNotEmpty(mSystemPath))
			path = mSystemPath;
		else {
			String root = this.getRootPath();
			mSystemPath = root + File.separator + PATH_SYSTEM + File.separator;
			path = mSystemPath;
		}
		return path;
	}

	/**
	 * 获取日志路径，二级路径,根目录下
	 * 
	 * @return
	 */
	@Override
	public String getLogPath() {
		String path="";
		if (StringUtils.isNotEmpty(mLogsPath))
			path = mLogsPath;
		else {
			String root = this.getRootPath();
			mLogsPath = root + File.separator + PATH_LOGS + File.separator;
			path = mLogsPath;
		}
		return path;
	}

	/**
	 * 获取下载路径，二级路径,根目录下
	 * 
	 * @return
	 */
	@Override
	public String getDownPath() {
		String path="";
		if (StringUtils.isNotEmpty(mDownLoadPath))
			path = mDownLoadPath;
		else {
			String root = this.getRootPath();
			mDownLoadPath = root + File.separator + PATH_DOWNLOAD
					+ File.separator;
			path = mDownLoadPath;
		}
		return path;
	}

	/**
	 * 获取应用路径，二级路径,根目录下
	 * 
	 * @return
	 */
	@Override
	public String getAppPath() {
		String path="";
		if (StringUtils.isNotEmpty(mAppPath))
			path = mAppPath;
		else {
			String root = this.getRootPath();
			mAppPath = root + File.separator + PATH_APP + File.separator;
			path = mAppPath;
		}
		return path;
	}
	
}
