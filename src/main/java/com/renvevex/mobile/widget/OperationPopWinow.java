/*
 * Small popup with two choices: tapping the first reports type 1 and the second type 2 to the
 * callback given through setCallBack, then the popup dismisses itself. It wraps its content, takes
 * focus and closes on outside touches.
 */
package com.renvevex.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import gsp.zxqy.R;

public class OperationPopWinow extends PopupWindow {

	private ResultCallBack orderCallBack;

	public OperationPopWinow(Activity mActivity) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_setting_layout, null);
		TextView fuwushangDetail = (TextView) view.findViewById(R.id.textView_pop_refresh);
		TextView orderText = (TextView) view.findViewById(R.id.textView_pop_default);
		fuwushangDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setCallBack must be called before the popup is shown, because both click
				// handlers call orderCallBack directly.
				orderCallBack.setType(1);
				dismiss();
			}
		});
		orderText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderCallBack.setType(2);
				dismiss();
			}
		});

		setContentView(view);
		setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.popwindow_bg));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setOutsideTouchable(true);
		update();
	}
	
	public interface ResultCallBack{
		public void setType(int type);
	}
	
	public void setCallBack(ResultCallBack callBack){
		this.orderCallBack = callBack;
	}

}
