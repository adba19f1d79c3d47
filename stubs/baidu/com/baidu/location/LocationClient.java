// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Delivers, on the main thread, the newest last known location of the device's enabled providers
 * (gps only when the option opens it) every scanSpan ms while started; nothing while there is none.
 * Coordinates are the platform's own (wgs84): no Baidu conversion.
 */
public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastLocation();
			// When there is no fix, this stub calls no listener, unlike the Baidu SDK, which calls
			// onReceiveLocation with an error locType.
			if (location != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation lastLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
					continue;
				}
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(best.getTime()));
		return new BDLocation(type, best.getLongitude(), best.getLatitude(), time, "wgs84", address(best));
	}

	private String address(Location l) {
		if (!"all".equals(option.addrType) || !Geocoder.isPresent()) {
			return null;
		}
		try {
			// The address comes from the platform Geocoder, not from Baidu's server.
			List<Address> list = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			return list != null && !list.isEmpty() ? list.get(0).getAddressLine(0) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
