// Stand-in for the Baidu location SDK's LocationClient: hands on to Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final LocationListener updates = location -> {
		BDLocation bd = new BDLocation(location);
		for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(bd);
	};
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		manager = context.getSystemService(LocationManager.class);
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void setLocOption(LocationClientOption option) { this.option = option; }

	/** Asks the GPS provider (GpsFirst with GPS open) or else the network provider, every scan span, on the main looper. */
	public void start() {
		String provider = option.priority == LocationClientOption.GpsFirst && option.openGps
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		try {
			manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
		} catch (SecurityException e) {
			// no location permission: the client reports nothing
		}
	}

	public void stop() { manager.removeUpdates(updates); }
}
