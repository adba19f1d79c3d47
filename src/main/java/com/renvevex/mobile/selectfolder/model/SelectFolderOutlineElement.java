/*
 * Adds nothing to PDFOutlineElement: the constructor hands every argument unchanged to the
 * superclass, so folder rows behave exactly like shared tree rows.
 */
package com.renvevex.mobile.selectfolder.model;

import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.PDFOutlineElement;

/**
 * 文件夹树的一行，同 PDFOutlineElement
 */
public class SelectFolderOutlineElement extends PDFOutlineElement {

	public SelectFolderOutlineElement(String id, OrgItem item, String outlineTitle, boolean mhasParent, boolean mhasChild,
			String parent, int level, boolean expanded, String mobile) {
		super(id, item, outlineTitle, mhasParent, mhasChild, parent, level, expanded, mobile);
	}
}
