/*
 * Shows a small popup with call and SMS buttons beside a tapped point, for the phone number passed
 * in the launching intent. onCreate picks a layout below or above the point and a background that
 * opens left or right, then places the popup by padding the root layout. Either button starts the
 * dialer or messaging app and closes the popup.
 */
package com.gartatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.view.R;

import org.apache.commons.lang.StringUtils;

public class ContacterActivity extends Activity {

	private RelativeLayout contacterPopuwindowLayout;
	private LinearLayout contacterLayout;
	private String mobileNum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which both branches below call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		int location_y = 0;
		int location_x = 0;
		if(bundle != null) {
			// Missing extras leave the point at (0, 0) and the number null.
			location_y = bundle.getInt("location_y");
			location_x = bundle.getInt("location_x");
			mobileNum = bundle.getString("mobileNum");
		}

		// 动态布局适应屏幕变化，X轴超出150DP时右移
		int TEXT_RIGHT_PADDING = 0;
		int TEXT_LEFT_PADDING = 0;
		int TEXT_TOP_PADDING = 0;

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Bottom of the popup if drawn below the point: its 90 dp plus 31 dp, added to the tap's
		// y.
		int heightMax = MSCUtil.dipToPx(this, 90.0F) + MSCUtil.dipToPx(this, 31.0F) + location_y;
		TEXT_TOP_PADDING = location_y;
		// If the popup would run past the screen bottom it is drawn above the point instead. At
		// density 1 on a 480x800 screen, a tap at (100, 750) gives 871 > 800, so the _180 layout
		// is used with top padding 750-121 = 629. Since 100 < 150, left padding is 100 and right
		// is 480-(150+100) = 230. A tap at (300, 200) stays below, with top padding 200, left 0
		// and right 480-(73+300) = 107.
		if (heightMax > dm.heightPixels) {
			this.setContentView(R.layout.contacter_popwindow_layout_180);
			contacterPopuwindowLayout = (RelativeLayout) findViewById(R.id.contacterPopuwindowLayout);
			contacterLayout = (LinearLayout) contacterPopuwindowLayout.findViewById(R.id.contacterLayout);
			if (location_x < MSCUtil.dipToPx(this, 150.0F)) {
				TEXT_LEFT_PADDING = location_x;
				TEXT_RIGHT_PADDING = dm.widthPixels - (MSCUtil.dipToPx(this, 150.0F) + location_x);
				contacterLayout.setBackgroundResource(R.drawable.dynamic_contacter_popwindow_x_180_bg);
			}
			else {
				TEXT_RIGHT_PADDING = dm.widthPixels - (MSCUtil.dipToPx(this, 73.0F) + location_x);
				contacterLayout.setBackgroundResource(R.drawable.dynamic_contacter_popwindow_180_bg);
			}
			// 纠正图标居于点击点之上距离
			TEXT_TOP_PADDING = location_y - MSCUtil.dipToPx(this, 90.0F) - MSCUtil.dipToPx(this, 31.0F);
		}
		else {
			this.setContentView(R.layout.contacter_popwindow_layout);
			contacterPopuwindowLayout = (RelativeLayout) findViewById(R.id.contacterPopuwindowLayout);
			contacterLayout = (LinearLayout) contacterPopuwindowLayout.findViewById(R.id.contacterLayout);
			if (location_x < MSCUtil.dipToPx(this, 150.0F)) {
				TEXT_LEFT_PADDING = location_x;
				TEXT_RIGHT_PADDING = dm.widthPixels - (MSCUtil.dipToPx(this, 150.0F) + location_x);
				contacterLayout.setBackgroundResource(R.drawable.dynamic_contacter_popwindow_x_bg);
			}
			else {
				TEXT_RIGHT_PADDING = dm.widthPixels - (MSCUtil.dipToPx(this, 73.0F) + location_x);
				contacterLayout.setBackgroundResource(R.drawable.dynamic_contacter_popwindow_bg);
			}
		}

		// Bottom padding is always 0; only left, top and right position the popup.
		contacterPopuwindowLayout.setPadding(TEXT_LEFT_PADDING, TEXT_TOP_PADDING, TEXT_RIGHT_PADDING, 0);

		// 两个按钮的点击事件
		Button callButton = (Button) this.findViewById(R.id.callButton);
		Button msmButton = (Button) this.findViewById(R.id.msmButton);

		// 给两个按钮设置监听事件
		callButton.setOnClickListener(ItemsOnClickImp);
		// Both buttons share one listener, which tells them apart by view id.
		msmButton.setOnClickListener(ItemsOnClickImp);

		// A touch anywhere in the container closes the popup; returning false leaves the touch
		// unconsumed.
		contacterPopuwindowLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ContacterActivity.this.finish();
				return false;
			}
		});

	}

	View.OnClickListener ItemsOnClickImp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// A blank or missing number skips both actions and only shows a short toast.
				if (StringUtils.isNotBlank(mobileNum)) {
					if (v.getId() == R.id.callButton) {
						// ACTION_CALL places the call directly and needs the CALL_PHONE
						// permission.
						startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobileNum)));
					}
					else if (v.getId() == R.id.msmButton) {
						// Opens the messaging app's compose screen with the number filled in and
						// an empty body.
						Intent mIntent = new Intent("android.intent.action.VIEW");
						mIntent.putExtra("address", mobileNum);
						mIntent.putExtra("sms_body", "");
						mIntent.setType("vnd.android-dir/mms-sms");
						startActivity(mIntent);
					}
				}
				else {
					Toast.makeText(ContacterActivity.this, "电话号码不存在或无效!", Toast.LENGTH_SHORT).show();
				}
				// The popup closes after either button, whether or not the number was valid.
				ContacterActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
				// Errors from starting the call or message are only written to the log file, and
				// the popup stays open in that case.
				FileUtil.saveLog("联系一下监听 ItemsOnClickImp Exception " + e.getMessage());
			}
		}
	};
}
