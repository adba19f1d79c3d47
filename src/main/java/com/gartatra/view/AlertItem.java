package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

/**
 * 列表项的提示框设置（title、content、enable），由 ListItemTag 读取，自身不绘制。
 */
public class AlertItem extends Item {

	/** 提示内容 */
	private String content;

	/** "1" 时点击列表项弹出提示 */
	private String enable;

	public AlertItem(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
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
