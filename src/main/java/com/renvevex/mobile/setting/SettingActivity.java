/*
 * Shows the settings screen: every row's click goes through one shared listener, a label shows the
 * app version from the package manager, and one row switches between login and logout. onCreate
 * calls showContent first, which attaches the listeners and stores mobileRenzhengLayout. It then
 * calls checkQuit, which depends on that field already being set. Login state is read from
 * UserMsgUtil again on every resume and after a logout, so the quit label and the mobile-approval
 * row always match the current user.
 */
package com.renvevex.mobile.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.collect.TabCollectActivity;

import com.renvevex.mobile.order.view.MyOrderListActivity;
import com.renvevex.mobile.user.LoginActivity;
import com.renvevex.mobile.user.MobileApproveActivity;
import com.renvevex.mobile.user.UserInfoActivity;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.update.UpdateManage;
import com.renvevex.user.UserMsgUtil;

import gsp.zxqy.R;

public final class SettingActivity extends Activity{
	
	/**
	 * Label inside the quit row; checkQuit rewrites it to the login or logout text each time it
	 * runs.
	 */
	private TextView type;
	/**
	 * Mobile-approval row, assigned in showContent; it is visible only while a stored user exists.
	 */
	private LinearLayout mobileRenzhengLayout;
	/**
	 * Single click handler for all settings rows, chosen by the clicked view's id; an id not
	 * listed here does nothing.
	 */
	View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 消息订阅
				case R.id.layout_set_survey:
					Intent intent = new Intent(SettingActivity.this, MyOrderListActivity.class);
					startActivity(intent);
					
					break;	
				// 收藏
				case R.id.layout_collect:
					Intent intent1 = new Intent(SettingActivity.this, TabCollectActivity.class);
					// Passes two list addresses and a title to the collect screen under these
					// extras keys.
					Bundle bundle = new Bundle();
					
					bundle.putString("capinfo.intent.extra.URL",
							"http://app.service.example/favoriteMobile/serviceList.action");
					bundle.putString("capinfo.intent.extra.ADDRESS",
							"http://app.service.example/favoriteMobile/productList.action");
					bundle.putString("capinfo.intent.extra.NAME", "我的收藏");
					intent1.putExtras(bundle);
					startActivity(intent1);
					
					break;
				// 个人信息
				case R.id.layout_set_persional:
					UserInfoActivity.launchActivity(SettingActivity.this);
					break;
				// 检查新版本
				case R.id.layout_set_about:
					UpdateManage.getInstance(SettingActivity.this).updateAPK(
							"http://app.service.example/clientPackageMember/getUpgrade.action", true, "Android", null);
					
					break;
				// 移动认证
				case R.id.mobile_renzheng_layout:
					MobileApproveActivity.launchActivity(SettingActivity.this);
					break;
				// 退出
				case R.id.layout_set_quit:
					// The same row means log in or log out: with a stored user it asks to confirm
					// logout, and without one it opens the login screen.
					boolean isExist = UserMsgUtil.getInstance().isExistUser();
					if (isExist ) {
						quit();
					} else {
						LoginActivity.launchActivity(SettingActivity.this);
					}
					
					break;

			}
		}
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// Order matters: showContent assigns mobileRenzhengLayout, which checkQuit dereferences,
		// so swapping these two calls would throw a NullPointerException.
		showContent();
		checkQuit();
	}
	
	/**
	 * Syncs the quit row's label and the approval row's visibility with whether a user is stored;
	 * it runs at creation, on every resume and after a logout.
	 */
	private void checkQuit() {
		boolean isExist = UserMsgUtil.getInstance().isExistUser();
		if (!isExist) {
			type = (TextView) findViewById(R.id.setting_type);
			type.setText("登录");
			mobileRenzhengLayout.setVisibility(View.GONE);
		} else {
			type = (TextView) findViewById(R.id.setting_type);
			type.setText("退出");
			mobileRenzhengLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showContent() {
		try {
			// If the package lookup fails, the error is logged, the label keeps its layout text,
			// and the listeners below are still attached.
			TextView versionMsg=(TextView)findViewById(R.id.tv_set_about);
			PackageManager packageManager=this.getPackageManager();
			PackageInfo packageInfo=packageManager.getPackageInfo(this.getPackageName(), 0);
			versionMsg.setText("当前版本 V"+packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			FileUtil.saveLog("SettingActivity showContent() NameNotFoundException: "+e.getMessage());
		}
		
		LinearLayout settingSurvey = (LinearLayout) this.findViewById(R.id.layout_set_survey);
		settingSurvey.setOnClickListener(settingClickListener);
		
		LinearLayout collectLayout = (LinearLayout) this.findViewById(R.id.layout_collect);
		collectLayout.setOnClickListener(settingClickListener);

		LinearLayout settingUserInfo = (LinearLayout) this.findViewById(R.id.layout_set_persional);
		settingUserInfo.setOnClickListener(settingClickListener);

		LinearLayout settingUpdate = (LinearLayout) this.findViewById(R.id.layout_set_about);
		settingUpdate.setOnClickListener(settingClickListener);
		
		LinearLayout settingQuit = (LinearLayout) this.findViewById(R.id.layout_set_quit);
		settingQuit.setOnClickListener(settingClickListener);
		
		mobileRenzhengLayout = (LinearLayout) this.findViewById(R.id.mobile_renzheng_layout);
		mobileRenzhengLayout.setOnClickListener(settingClickListener);
		
		// Sets the approval row's first visibility; checkQuit makes the same decision again right
		// after showContent returns.
		boolean isExist = UserMsgUtil.getInstance().isExistUser();
		if (isExist ) {
			mobileRenzhengLayout.setVisibility(View.VISIBLE);
		} else {
			mobileRenzhengLayout.setVisibility(View.GONE);
		}
	}

	private void quit() {
		// Checks the user again at the moment of the call; with no user it only shows a toast and
		// refreshes the rows.
		boolean isExist = UserMsgUtil.getInstance().isExistUser();
		if (!isExist) {
			Toast.makeText(this, "没有登录用户", Toast.LENGTH_SHORT).show();
			checkQuit();
		} else {
			// Logout happens only on the positive button: it deletes the stored user and calls
			// checkQuit, so the label switches to login without leaving the screen. The negative
			// button just closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定要退出？")
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserMsgUtil.getInstance().deleteUserMsg();
							Toast.makeText(SettingActivity.this,
									"用户已退出", Toast.LENGTH_SHORT).show();
							checkQuit();
						}
					}).create();
			dialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		// Refreshing here makes the rows reflect a login or logout done in another screen, such as
		// the login screen launched from this one.
		checkQuit();
		super.onResume();
	}

	@Override
	protected void onRestart() {		
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
