package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

/**
 * 图片列表中的一张图（url、title、点击打开的 link），由 ImageAdapter 绘制。
 */
public class ImageListItemTag extends Item {

	/** 点击后打开的地址 */
	private String link;

	public ImageListItemTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
