/*
 * Singleton around Baidu location: locate starts a new LocationClient with a LocationReceiver for
 * each request, and city and location are static volatile fields read through static getters from
 * any thread.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 百度定位得到的城市与位置；城市未知时为 ""
 */
public class CityStore {

	private static CityStore instance;
	/**
	 * volatile so a value written on one thread is seen by readers on others.
	 */
	static volatile String city = "";
	static volatile BDLocation location;

	private final Context context;

	private CityStore(Context context) {
		this.context = context;
	}

	public static synchronized CityStore getInstance(Context context) {
		if (instance == null) {
			instance = new CityStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns null until the context variant has run once.
	 */
	public static CityStore getInstance() {
		return instance;
	}

	public static String getCity() {
		return city;
	}

	public static String getCategoryId() {
		// Same value as getCity.
		return getCity();
	}

	public static BDLocation getLocation() {
		return location;
	}

	/** 定位一次，记下城市与位置，结果报给 callback */
	public void locate(LocationCallback callback) {
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new LocationReceiver(client, callback));
		// Each call builds its own client; startLocation makes the same call.
		client.start();
	}

	public void startLocation(LocationCallback callback) {
		locate(callback);
	}
}
