/*
 * Holds one entry of a file selection list as a mutable bean: name, path, a type code, an icon and
 * a checked flag, each with a plain getter and setter that checks nothing.
 */
package com.renvevex.model;

/**
 * 文件选择列表的一项：名称、路径、类型(100 文件夹 / 101 文件)、图标、是否选中
 */
public class FileItem {
	private String fileName;
	private String filePath;
	private int fileType;
	private int fileIcon;
	/**
	 * Starts false, so a new item is unselected; unset strings stay null and unset ints stay 0.
	 */
	private boolean isChecked;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getFileIcon() {
		return fileIcon;
	}

	public void setFileIcon(int fileIcon) {
		this.fileIcon = fileIcon;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
