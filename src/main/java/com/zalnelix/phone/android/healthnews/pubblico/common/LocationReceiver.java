/*
 * Handles one location result. It stops the client on the first result. It then either stores the
 * city and the location in the static CityStore fields and calls onLocationReceived, or calls
 * onLocationFailed when there is no location or no city.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 一次定位的结果：有城市时记到 CityStore 并报成功，否则报失败
 */
class LocationReceiver implements BDLocationListener {

	private final LocationClient client;
	private final LocationCallback callback;

	LocationReceiver(LocationClient client, LocationCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	public void onReceiveLocation(BDLocation location) {
		client.stop();
		if (location == null || location.getCity() == null) {
			callback.onLocationFailed();
			return;
		}
		CityStore.city = location.getCity();
		CityStore.location = location;
		callback.onLocationReceived(location);
	}
}
