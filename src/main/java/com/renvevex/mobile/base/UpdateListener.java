package com.renvevex.mobile.base;

/**
 * 更新下载进度
 * 
 * @ClassName: UpdateListener
 * 
 */
public interface UpdateListener {
	/**
	 * hasDown and totalSize are byte counts for the download named dName.
	 */
	void update(String dName, long hasDown, long totalSize);

	void finish(String dName);

	/**
	 * The download named dName stopped on an error; what was saved is kept.
	 */
	void fail(String dName);
}
