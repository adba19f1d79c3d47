package com.renvevex.mobile.dir;

import android.content.Context;

import java.io.File;

/**
 * 应用目录的单例入口。init 之前路径按无 context 的 PathImpl 给出（以分隔符开头），init 后指向应用根目录
 */
public final class PathUtil {
	private static PathUtil instance = null;

	private IPath mPath = new PathImpl(null);

	private PathUtil() {
	}

	public static synchronized PathUtil getInstance() {
		if (instance == null) {
			instance = new PathUtil();
		}
		return instance;
	}

	/**
	 * 初始化路径并创建各级目录
	 */
	public void init(Context context) {
		mPath = new PathImpl(context);
		new File(mPath.getCachePath()).mkdirs();
		new File(mPath.getSystemPath()).mkdirs();
		new File(mPath.getLogPath()).mkdirs();
		new File(mPath.getDownPath()).mkdirs();
	}

	public String getCachePath() {
		return mPath.getCachePath();
	}

	public String getSystemPath() {
		return mPath.getSystemPath();
	}

	public String getLogPath() {
		return mPath.getLogPath();
	}

	public String getDownPath() {
		return mPath.getDownPath();
	}

	/**
	 * 退出时清空缓存目录（解密后的临时文件等）
	 */
	public void clear() {
		File[] files = new File(mPath.getCachePath()).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
