/*
 * Lets a tag accept child items of type T.
 */
package com.gartatra.view;

public interface Container<T extends Item> {
	public void addItem(T item);
}
