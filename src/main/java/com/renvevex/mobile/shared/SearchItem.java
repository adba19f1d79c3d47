/*
 * Holds one searchable entry with its index letter, pinyin forms and remark text; only id and name
 * have getters.
 */
package com.renvevex.mobile.shared;

import java.io.Serializable;

/**
 * 搜索项：一个组织("org")或一个用户("user")，带字母索引、拼音和备注信息
 */
public class SearchItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String letter;
	private String type; // org / user
	/**
	 * Java serialization of a SearchItem succeeds only when obj is null or itself Serializable.
	 */
	private Object obj; // OrgItem 或 UserItem
	private String searchMap; // 备注信息(exts)
	private String allpinyin; // 全拼
	private String pinyinheader; // 拼音首字母

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setSearchMap(String searchMap) {
		this.searchMap = searchMap;
	}

	public void setAllpinyin(String allpinyin) {
		this.allpinyin = allpinyin;
	}

	public void setPinyinheader(String pinyinheader) {
		this.pinyinheader = pinyinheader;
	}
}
