/*
 * Picks a drawable icon for a file name by its ending, through one lazily made shared instance.
 */
package com.renvevex.model;

import com.renvevex.selectfile.R;

public class DecideFileType {

	private static DecideFileType INSTANCE = null;

	public static synchronized DecideFileType getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DecideFileType();
		}
		return INSTANCE;
	}
	
	/**
	 * Groups are tried in order and the first match wins; no match or a null name keeps the
	 * unknown icon. endsWith is case-sensitive, so "a.PNG" gets the unknown icon.
	 */
	public int getFileType(String fileName) {
		int resouceId = R.drawable.type_file_unknown;
		if (checkEnd(fileName, ".accdb")) {
			resouceId = R.drawable.type_file_accdb;
		} else if (checkEnd(fileName, "doc", "docx")) {
			resouceId = R.drawable.type_file_doc;
		} else if (checkEnd(fileName, ".gif")) {
			resouceId = R.drawable.type_file_gif;
		} else if (checkEnd(fileName, ".swf", ".flv")) {
			resouceId = R.drawable.type_file_flash;
		} else if (checkEnd(fileName, ".html", ".htm", ".php", ".jsp")) {
			resouceId = R.drawable.type_file_html;
		} else if (checkEnd(fileName, ".jpeg", ".jpg")) {
			resouceId = R.drawable.type_file_jpg;
		} else if (checkEnd(fileName, ".pdf")) {
			resouceId = R.drawable.type_file_pdf;
		} else if (checkEnd(fileName, ".png")) {
			resouceId = R.drawable.type_file_png;
		} else if (checkEnd(fileName, ".ppt")) {
			resouceId = R.drawable.type_file_ppt;
		} else if (checkEnd(fileName, ".rar", ".zip", ".jar", ".apk")) {
			resouceId = R.drawable.type_file_rar;
		} else if (checkEnd(fileName, ".txt")) {
			resouceId = R.drawable.type_file_txt;
		} else if (checkEnd(fileName, ".xls", ".xlsx")) {
			resouceId = R.drawable.type_file_xls;
		} else if (checkEnd(fileName, ".vsd")) {
			resouceId = R.drawable.type_file_vsd;
		}
		return resouceId;
	}
	
	/**
	 * True once the name ends with any of the suffixes; a null name or a null suffix array gives
	 * false.
	 */
	private boolean checkEnd(String fileName, String... endTypes) {
		boolean returnValue = false;
		if (fileName != null && endTypes != null) {
			for (String endType : endTypes) {
				if (fileName.endsWith(endType)) {
					returnValue = true;
					break;
				}
			}
		}
		return returnValue;
	}
}
