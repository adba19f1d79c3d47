package com.gartatra.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.AlphaActivity;
import com.gartatra.script.ScriptEngineFactory;
import com.gartatra.script.ScriptException;

import org.apache.commons.lang.StringUtils;

/**
 * 图片组件：按 width×height 显示 url 的图片（未给出时用父节点给的宽度）；
 * 点击时有 bigUrl 则打开大图，否则执行 action 脚本。
 */
public class Image extends Icon {

	/** 点击时执行的脚本 */
	private String action;

	/** 大图地址 */
	private String viewUrl;

	private int width;

	private int height;

	public Image(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		super.draw(context, parent, width > 0 ? width : w);
		View imageView = parent.getChildAt(parent.getChildCount() - 1);
		if (height > 0) {
			imageView.getLayoutParams().height = height;
		}
		if (StringUtils.isNotEmpty(viewUrl) || StringUtils.isNotEmpty(action)) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.isNotEmpty(viewUrl)) {
						Intent intent = new Intent(context, AlphaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("capinfo.intent.extra.URL", viewUrl);
						intent.putExtra("capinfo.intent.extra.data", bundle);
						context.startActivity(intent);
					} else {
						try {
							ScriptEngineFactory.createScriptEngine(context).execute(action);
						} catch (ScriptException e) {
							Log.e("script", e.getMessage(), e);
						}
					}
				}
			});
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
