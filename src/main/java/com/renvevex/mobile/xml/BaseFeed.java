/*
 * Serializable base for parse results, keeping a count that subclasses raise as they add items.
 */
package com.renvevex.mobile.xml;

import java.io.Serializable;

/**
 * 解析结果的基类，子类每加入一项就累加 itemCount
 */
public class BaseFeed implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 已加入的项数 */
	protected int itemCount;

	public int getItemCount() {
		return itemCount;
	}
}
