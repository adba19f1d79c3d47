/*
 * Builds a centred loading dialog from a fixed theme and layout. The spinner animation starts when
 * the window gains focus, and setMessage fills the text line.
 */
package com.renvevex.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import gsp.zxqy.R;

/**
 * 居中显示的加载对话框：转动的图标加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 显示后开始转动加载图标
		if (hasFocus) {
			// This runs on every focus gain, so the animation restarts each time the dialog
			// regains focus.
			ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
			imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
		}
	}

	/**
	 * 设置提示文字
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		// The view exists only once createDialog has set the content view; when it is not found,
		// the null check turns this into a no-op. Returns this for chaining.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}
}
