/*
 * One row of the flattened tree: the wrapped item decides the row type, level drives indentation,
 * and parent holds the ancestor path adapters search. Expanded and selected are the only states
 * that change after construction, and selected starts false.
 */
package com.renvevex.mobile.shared;

/**
 * 树形列表的一行：一个部门(OrgItem)或一个人员(UserItem)，带层级、父路径、展开和选中状态
 */
public class PDFOutlineElement {
	private String id;
	private Object item; // UserItem 或 OrgItem
	private String outlineTitle;
	private boolean mhasParent;
	private boolean mhasChild;
	/**
	 * As the select adapter matches it, this is ancestor ids each followed by a comma, e.g. "1,5,"
	 * for a row under 5 whose own parent is 1.
	 */
	private String parent; // 父节点标识（上级id路径）
	private int level;
	private boolean expanded;
	private boolean selected;

	public PDFOutlineElement(String id, Object item, String outlineTitle, boolean mhasParent, boolean mhasChild,
			String parent, int level, boolean expanded, String mobile) {
		this.id = id;
		this.item = item;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isMhasParent() {
		return mhasParent;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	/** "UserItem" 或 "OrgItem" */
	public String getType() {
		// Returns the simple class name of item, so item must be non-null. getUserItem and
		// getOrgItem cast, and need the matching type.
		return item.getClass().getSimpleName();
	}

	public UserItem getUserItem() {
		return (UserItem) item;
	}

	public OrgItem getOrgItem() {
		return (OrgItem) item;
	}
}
