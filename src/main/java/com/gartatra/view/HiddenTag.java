/*
 * Holds a bound value without drawing anything, so a list item can carry hidden data; compareValue
 * is false, and both print methods return empty strings.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

/**
 * 隐藏所绑定单项的组件。
 * 
 * 针对一个list的item进行解析时，可以多个bind用来存储(隐藏)数据。
 */
public class HiddenTag extends Tag {

	/**
	 * 构造隐藏标签
	 * @param context
	 */
	public HiddenTag(ActivityContext context) {
		super(context);		
	}

	@Override
	public boolean compareValue() {
		return false;
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		//绘制为空
	}

	@Override
	public void scriptSet(Object value) {
		//不存在值，不支持该方法
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
}
