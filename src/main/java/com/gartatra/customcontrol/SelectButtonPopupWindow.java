/*
 * A full-screen focusable popup that shows a view passed in by the caller over a translucent dark
 * background; the view's btn_cancel button dismisses it.
 */
package com.gartatra.customcontrol;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gartatra.view.R;

public class SelectButtonPopupWindow extends PopupWindow {

	private Button btn_cancel;

	public SelectButtonPopupWindow(Activity context, View view) {
		super(context);
		// 取消按钮
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// 取消按钮监听
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.hyt_popuwindow_anim_style);
		
		// An ARGB color with alpha 0xb0 (176 of 255) over black, so the content behind shows
		// dimmed.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
}
