/*
 * A wrap-content popup offering two text options. Tapping the first reports type 1, and the second
 * type 2, to the registered ResultCallBack, and either tap then dismisses the popup. The click
 * handlers call orderCallBack without a null check, so setCallBack must be called before the popup
 * is shown and tapped.
 */
package capinfo.mobile.yingxiao.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import gsp.zxqy.R;

public class OperationPopWinow extends PopupWindow {

	private ResultCallBack orderCallBack;

	public OperationPopWinow(Activity mActivity) {
		// 设置宽度和高度为包裹内容，显示效果比较好。
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(R.layout.popwindow_setting_layout2, null);

		TextView fuwushangDetail = (TextView) contentView.findViewById(R.id.textView_pop_refresh);
		TextView orderText = (TextView) contentView.findViewById(R.id.textView_pop_default);

		fuwushangDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// 加载弹出框的布局
		setContentView(contentView);

		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法关闭弹框

		setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popwindow_bg));

		// 自定义view添加触摸事件
		setFocusable(true);

		// Focusable, touchable and outside-touchable together with the background let a tap
		// outside or Back close the popup.
		setTouchable(true);

		setOutsideTouchable(true);

		setOutsideTouchable(true);

		update();

	}

	public void setCallBack(ResultCallBack callBack) {
		this.orderCallBack = callBack;
	}

	/**
	 * Receives 1 for the first option or 2 for the second; no other value is sent.
	 */
	public interface ResultCallBack {
		public void setType(int type);
	}

}
