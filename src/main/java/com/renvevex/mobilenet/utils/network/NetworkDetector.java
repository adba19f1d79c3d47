/*
 * Classifies the current connection as NONE, WIFI or MOBILE from ConnectivityManager state.
 * showNetErrorDialog uses that result to pick between a dialog offering the wireless settings and
 * a generic system-busy message. Both dialog buttons then pop the activity from ActivityManager.
 */
package com.renvevex.mobilenet.utils.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.ActivityManager;

public class NetworkDetector {

	//没有网络
	public static final int NONE = 0;

	//Wifi网络
	public static final int WIFI = 1;

	//移动2g/3g网络&2.5g的nwap.cmwap,uniwap.uniwap,ctwap.wap
	public static final int MOBILE = 2;

	/**
	 * 判断当前网络类型
	 */
	public static int getNetworkState(Context context) {

		int netWorkType = NONE;

		ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		//TYPE_MOBILE 移动网络
		NetworkInfo mobileInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A missing NetworkInfo becomes a null state, so the comparisons below fail instead of
		// throwing.
		NetworkInfo.State state = mobileInfo == null ? null : mobileInfo.getState();

		// Mobile is tested before wifi, so with both up the result is MOBILE; a network still
		// CONNECTING already counts as available.
		if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
			Log.d("判断网络状态", "MOBILE");
			netWorkType = MOBILE;
			return netWorkType;
		}

		//WIFI 无线网络
		NetworkInfo wifiInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		state = wifiInfo == null ? null : wifiInfo.getState();

		if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
			Log.d("判断网络状态", "WIFI");
			netWorkType = WIFI;
			return netWorkType;
		}

		//NONE 无网络
		Log.d("判断网络状态", "NONE");
		return netWorkType;
	}

	/**
	 * 当前无网络链接时，弹出提示框 用户可以选择设置网络
	 * 如果已经有网络链接 ，直接提示错误信息
	 */
	public static void showNetErrorDialog(Activity activity) {
		// The Activity serves as the Context for the connectivity lookup.
		int state = getNetworkState(activity);

		// Any other result means a connection exists, so the failure is reported as the server
		// being busy rather than a network problem.
		if (state == NetworkDetector.NONE) {
			new AlertDialog.Builder(activity)
					.setTitle("网络错误")
					.setMessage("您的手机没有连接到网络，请检查后重试。")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {

						// Opens the system wireless settings, then removes this activity from
						// ActivityManager so the user returns to a fresh screen.
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 直接进入手机中的wireless设置界面  
							activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							ActivityManager.getInstance().popActivity(activity);
						}
					})
					.setNegativeButton(R.string.util_b_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel also pops the activity, so the screen that hit the error is
							// closed on either button.
							dialog.dismiss();
							ActivityManager.getInstance().popActivity(activity);
						}
					})
					.show();

		} else {
			//已经有网络链接 但是网络请求时发生错误
			MSCUtil.showDialog(activity, null, activity.getString(R.string.error_sysBusy));
		}
	}

}
