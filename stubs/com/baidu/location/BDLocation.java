// 替身：百度定位 SDK 的定位结果（com.baidu.location.BDLocation）。
package com.baidu.location;

public class BDLocation {

	/** 定位结果类型：161 网络定位成功；62 无法定位（没有可用的定位依据） */
	private final int locType;
	private final String city;
	private final double latitude;
	private final double longitude;

	/** 定位成功的结果 */
	public BDLocation(String city, double latitude, double longitude) {
		this(161, city, latitude, longitude);
	}

	BDLocation(int locType, String city, double latitude, double longitude) {
		this.locType = locType;
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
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
