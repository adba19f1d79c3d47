/*
 * Gets location from the platform LocationManager. The constructor picks the best enabled provider
 * for fine accuracy, low power and no cost, falling back to GPS_PROVIDER, and creates a listener
 * bound to the handler. start registers for updates only when not already started and the GPS
 * provider is on; otherwise it shows a settings dialog. Each fix becomes a wgs84 LocationPoint
 * with a reverse-geocoded address when one is found, and the static located flag is shared by all
 * instances.
 */
package com.gartatra.location;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * GPS定位
 */
public class GpsTask implements LocationTask {

	private static final String TAG = "GpsTask";

	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 定位管理器
	 */
	private LocationManager locationManager;
	
	/**
	 * 定位数据提供器
	 */
	private String provider;
	
	private LocationListenerImpl locationListener;
	
	/**
	 * 是否开启
	 */
	private boolean started = false;
	
	/**
	 * 是否已获取到定位
	 */
	private static boolean hasLocation = false;
	
	/**
	 * alertDialog
	 */
	private AlertDialog locationDialog;

	public GpsTask(Context context, LocationHandler locationHandler) {
		this.context = context;
		// 设置定位标准
		Criteria criteria = new Criteria();
		// 设置定位精准度
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置海拔不需要
		criteria.setAltitudeRequired(false);
		// 设置方位不需要
		criteria.setBearingRequired(false);
		// 不允许付费
		criteria.setCostAllowed(false);
		// 设置低耗电
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly true this returns null when no enabled provider fits the criteria,
		// which the next lines cover.
		provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			provider = LocationManager.GPS_PROVIDER;
		}
		locationListener = new LocationListenerImpl(context,
				locationHandler);
		// started is the only record of whether updates are registered; start and stop keep it in
		// step with requestLocationUpdates and removeUpdates.
		this.started = false;
	}
	
	@Override
	public void start(boolean checkGps) {
		if (!this.isStarted()) {
			// checkGps is not read, so the GPS provider is checked on every start, even when
			// another provider was chosen.
			if (this.isGpsOpen()) {
				// Updates come at most every 5000 ms and only after a move of at least 10 m.
				locationManager.requestLocationUpdates(provider, 5000, 10,
						locationListener);
				this.started = true;
			} else {
				this.openAlertDialog();
			}
		}
	}

	@Override
	public void stop() {
		if (this.isStarted()) {
			locationManager.removeUpdates(locationListener);
			this.started = false;
		}
	}
	
	public boolean isGpsOpen() {
		// 判断GPS是否正常启动
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public boolean isStarted() {
		return this.started;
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
			builder.setMessage("“使用GPS卫星”启动定位服务，是否使用？");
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
						Toast.makeText(context, "打开系统设置页出错", Toast.LENGTH_LONG)
								.show();
					}
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Declining only closes the dialog; nothing is registered, so start must be
					// called again after GPS is turned on.
					dialog.dismiss();
				}
			});
			locationDialog = builder.create();
			locationDialog.show();
		}
	}

	/**
	 * 内部类实现定位监听
	 */
	private class LocationListenerImpl implements LocationListener {

		private LocationHandler locationHandler;
		private Geocoder geocoder;

		public LocationListenerImpl(Context context, LocationHandler locationHandler) {
			this.locationHandler = locationHandler;
			// One Geocoder per listener, reused for every fix.
			geocoder = new Geocoder(context);
		}
		
		// 位置变化时调用的方法
		@Override
		public void onLocationChanged(Location location) {
			// Stays false throughout, so every fix reaches the handler as a success, even when the
			// address lookup fails.
			boolean throwException = false;
			LocationPoint locationPoint = new LocationPoint();
			locationPoint.setLng(location.getLongitude());
			locationPoint.setLat(location.getLatitude());
			// The fix time in epoch milliseconds is formatted in the default time zone, e.g.
			// "2020-01-02 08:30:00".
			locationPoint.setTime(DateFormatUtils.format(location.getTime(), "yyyy-MM-dd HH:mm:ss"));
			locationPoint.setCoor("wgs84");
			locationPoint.setFrom("gps");
			// A geocoder failure, such as no network, leaves the address unset while the
			// fix itself is kept.
			try {
				// 将经纬度转换为地址
				List<Address> addresses = geocoder.getFromLocation(
								location.getLatitude(),
								location.getLongitude(), 1);
				// When the geocoder returns no address the point is reported without one.
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					locationPoint.setAddress(address.getAddressLine(0));
				}
			} catch (Exception e) {
				Log.e(TAG, "无法获取GPS定位信息");
			}
			// Set even when geocoding failed, since the coordinates alone count as a fix.
			hasLocation = true;
			locationHandler.execute(throwException, locationPoint);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider reaches the handler as no error and a null point, so handlers
			// must accept a null point.
			locationHandler.execute(false, null);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};
}
