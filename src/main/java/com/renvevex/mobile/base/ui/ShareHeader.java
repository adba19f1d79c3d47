/*
 * Fills in a shared title bar inside an activity's layout, with a back control, a title and an
 * optional right-hand function button, each found by id on the given activity. The class holds no
 * state, so either method may be called once setContentView has put the bar's views in place.
 */
package com.renvevex.mobile.base.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import gsp.zxqy.R;

public class ShareHeader {

	/**
	 * Returns a new object on every call, since there is no shared state to cache.
	 */
	public static ShareHeader getInstance() {
		return new ShareHeader();
	}

	private ShareHeader() {
		super();
	}

	/**
	 * 标题栏显示功能按钮
	 * 
	 * @param activity
	 * @param titleStr
	 * @param callBackListner
	 * @param funString
	 * @param functionListner
	 */
	public void showFunction(Activity activity, String titleStr,
			View.OnClickListener callBackListner, String funString,
			View.OnClickListener functionListner) {
		// 回退
		TextView reback = (TextView) activity
				.findViewById(R.id.tv_shareheader_callBack);
		reback.setOnClickListener(callBackListner);
		// 标题
		TextView title = (TextView) activity
				.findViewById(R.id.tv_shareheader_title);
		// A null title is shown as empty text.
		title.setText(titleStr == null ? "" : titleStr);
		// 右侧按钮
		TextView function = (TextView) activity
				.findViewById(R.id.tv_shareheader_fun);
		function.setText(funString);
		function.setOnClickListener(functionListner);
	}

	/**
	 * 标题栏不显示功能按钮
	 * 
	 * @param activity
	 * @param titleStr
	 * @param callBackListner
	 */
	public void notShowFunction(Activity activity, String titleStr,
			View.OnClickListener callBackListner) {
		// 回退
		TextView reback = (TextView) activity
				.findViewById(R.id.tv_shareheader_callBack);
		reback.setOnClickListener(callBackListner);
		// 标题
		TextView title = (TextView) activity
				.findViewById(R.id.tv_shareheader_title);
		title.setText(titleStr == null ? "" : titleStr);
		// 右侧按钮,空
		TextView function = (TextView) activity
				.findViewById(R.id.tv_shareheader_fun);
		// INVISIBLE hides the button but keeps its space in the layout.
		function.setVisibility(View.INVISIBLE);
	}
}
