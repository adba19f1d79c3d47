package com.renvevex.mobile.dir;

/**
 * Each getter returns a path string; the subdirectory getters end with a separator, while the root
 * getter does not.
 */
public interface IPath {
	/**
	 * 获取存放路径
	 * 
	 * @return 返回 rootpath 路径
	 */
	 String getRootPath();

	/**
	 * 获取缓存路径，二级路径,根目录下
	 * 
	 * @return
	 */
	 String getCachePath();

	/**
	 * 获取系统配置等路径，二级路径,根目录下
	 * 
	 * @return
	 */
	 String getSystemPath();

	/**
	 * 获取日志路径，二级路径,根目录下
	 * 
	 * @return
	 */
	 String getLogPath();

	/**
	 * 获取下载路径，二级路径,根目录下
	 * 
	 * @return
	 */
	String getDownPath();

	/**
	 * 获取应用路径，二级路径,根目录下
	 * 
	 * @return
	 */
	String getAppPath();

}
