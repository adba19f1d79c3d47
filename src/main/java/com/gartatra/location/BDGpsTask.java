/*
 * Wraps the Baidu location client as a LocationTask. The constructor sets up a client with GPS on,
 * no cache, bd09ll coordinates and full addresses, polling every 1000 ms, and registers a listener
 * that turns each GPS or network fix into a LocationPoint for the given handler. start can first
 * check the device GPS provider and, when it is off, shows a dialog that either opens the system
 * location settings or starts without the check. The located flag is static, so once any instance
 * receives a fix, every instance reports true.
 */
package com.gartatra.location;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度GPS定位
 */
public class BDGpsTask implements LocationTask {

	private static final String TAG = "BDGpsTask";

	private Context context;

	/**
	 * 定位Client
	 */
	private LocationClient locationClient;
	
	private LocationManager locationManager;

	private BDLocationListenerImpl locationListener;
	
	/**
	 * 是否已获取到定位
	 */
	private static boolean hasLocation = false;

	/**
	 * Built on the first openAlertDialog call and reused afterwards, so repeated prompts show the
	 * same dialog instead of creating new ones.
	 */
	private AlertDialog locationDialog;
	
	public BDGpsTask(Context context, LocationHandler locationHandler) {
		this.context = context;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.disableCache(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPriority(1);
		option.setScanSpan(1000);
		locationListener = new BDLocationListenerImpl(locationHandler);
		locationClient = new LocationClient(context);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void start(boolean checkGps) {
		// isStarted reads the client's own state, so a second start while running does nothing.
		if (!this.isStarted()) {
			if (checkGps) {
				if (this.isGpsOpen()) {
					locationClient.start();
				} else {
					// With GPS off the client is not started here; it starts only when the user
					// declines the dialog or start is called again.
					this.openAlertDialog();
				}
			} else {
				locationClient.start();
			}
			
		}
	}

	@Override
	public void stop() {
		if (this.isStarted()) {
			locationClient.stop();
		}
	}
	
	public boolean isGpsOpen() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public boolean isStarted() {
		return locationClient.isStarted();
	}

	public boolean isLocation() {
		return hasLocation;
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
					// Lets the settings screen open even when the context is not an Activity.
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
					// Declining still starts location, with checkGps false so the dialog is not
					// shown again.
					BDGpsTask.this.start(false);
					dialog.dismiss();
				}
			});
			locationDialog = builder.create();
			locationDialog.show();
		}
	}
	
	private class BDLocationListenerImpl implements BDLocationListener {
		
		private LocationHandler locationHandler;
		
		public BDLocationListenerImpl(LocationHandler locationHandler) {
			this.locationHandler = locationHandler;
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			boolean throwException = false;
			LocationPoint locationPoint = null;
			// A null location is dropped without calling the handler.
			if (location != null) {
				boolean isPass = false;
				try {
					if (BDLocation.TypeGpsLocation == location.getLocType()) {
						// GPS定位结果
						isPass = true;
					} else if (BDLocation.TypeNetWorkLocation == location
							.getLocType()) {
						// 网络定位结果
						isPass = true;
					}
					// Any other location type returns here, so the handler is not called for it.
					if (!isPass) {
						return;
					}
					locationPoint = new LocationPoint();
					locationPoint.setLng(location.getLongitude());
					locationPoint.setLat(location.getLatitude());
					locationPoint.setTime(location.getTime());
					locationPoint.setCoor(location.getCoorType());
					// The coordinate type read from the result is overwritten with bd09ll, the
					// type requested in the constructor.
					locationPoint.setCoor("bd09ll");
					String from = "net";
					if (BDLocation.TypeGpsLocation == location.getLocType()) {
						from = "gps";
					}
					locationPoint.setFrom(from);
					locationPoint.setAddress(location.getAddrStr());
					hasLocation = true;
				} catch (Exception e) {
					Log.e(TAG, "无法获取百度定位信息");
					throwException = true;
				}
				// After an exception the handler gets true with a point that is null if the
				// failure came before it was created, otherwise partly filled.
				locationHandler.execute(throwException, locationPoint);
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
	}
}
