/*
 * Combines GpsTask and BDGpsTask, both reporting to the same handler. start runs the platform GPS
 * task when GPS is on and checks again after delay ms; if no fix has arrived by then, it stops GPS
 * and starts Baidu location without its own GPS check. When GPS is off, a dialog offers the
 * settings screen or falls back to Baidu directly.
 */
package com.gartatra.location;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 多种GPS定位方式，若第一种方式在延迟时间内未定位，则自动采用第二种
 */
public class MultiGpsTask implements LocationTask {

	private static final String TAG = "MultiGpsTask";

	private Context context;
	private long delay;
	/**
	 * alertDialog
	 */
	private AlertDialog locationDialog;
	
	private GpsTask gpsTask;
	private BDGpsTask bdGpsTask;

	/**
	 * @param context 上下文
	 * @param locationHandler 定位处理器
	 * @param delay 切换到百度定位前的等待时间
	 */
	public MultiGpsTask(Context context, LocationHandler locationHandler,
			long delay) {
		this.context = context;
		gpsTask = new GpsTask(context, locationHandler);
		bdGpsTask = new BDGpsTask(context, locationHandler);
		this.delay = delay;
	}

	@Override
	public void start(boolean checkGps) {
		// checkGps is not read; the task starts only when neither inner task is running.
		if (!gpsTask.isStarted() && !bdGpsTask.isStarted()) {
			if (gpsTask.isGpsOpen()) {
				gpsTask.start(true);
				// new Handler() uses the calling thread's Looper, so start must run on a thread
				// that has one, such as the main thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 判断是否已定位
						if (!gpsTask.isLocation()) {
							// 没有定位，重新采用百度定位
							gpsTask.stop();
							bdGpsTask.start(false);
						}
					}
				}, delay);
			} else {
				this.openAlertDialog();
			}
		}
	}

	@Override
	public void stop() {
		// Each inner stop does nothing when that task is not running, so calling both is harmless.
		bdGpsTask.stop();
		gpsTask.stop();
	}
	
	/**
	 * 打开GPS设置对话框
	 */
	public void openAlertDialog() {
		if (locationDialog != null) {
			locationDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("“使用GPS卫星”定位更准确，是否使用？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转GPS设置界面
					Intent intent = new Intent();
					intent
						.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "打开系统设置页出错", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Declining the prompt falls back to Baidu location without checking GPS.
					bdGpsTask.start(false);
					dialog.dismiss();
				}
			});
			locationDialog = builder.create();
			locationDialog.show();
		}
	}
}
