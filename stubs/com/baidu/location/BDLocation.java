// 替身：百度定位 SDK 的定位结果（com.baidu.location.BDLocation）。
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final double latitude;
	private final double longitude;

	/** 定位结果；定位不到时城市为 null */
	public BDLocation(String city, double latitude, double longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
