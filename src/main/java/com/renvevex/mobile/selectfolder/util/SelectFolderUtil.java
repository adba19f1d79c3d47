/*
 * Prefix strings for marking id and name values.
 */
package com.renvevex.mobile.selectfolder.util;

public final class SelectFolderUtil {
	
	/** ID的前缀 */
	public static final String ID_PREFIX = "id:";
	
	/** 名称的前缀 */
	public static final String NAME_PREFIX = "name:";
	
}
