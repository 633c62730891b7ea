/*
 * Serializable snapshot of a device and app install: identifiers, network state, screen
 * resolution, manufacturer, cell location, channel and a timestamp. Every field is a string.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	public static final long serialVersionUID = 1L;

	public String uid;//设备唯一号
	public String source;//渠道号
	public String ip;//IP地址
	public String sdk_version;//SDK版本号
	public String app_name;
	public String app_version;
	public String device_name;
	public String os_version;//Android OS版本号
	public String network_type;//网络类型
	public String network_sub_type;
	/**
	 * Kept as text in the width-and-height form shown, not as two numbers.
	 */
	public String resolution;//000*000
	public String manufacturer;//设备生产厂商
	public String mac_address;//mac地址
	public String timestamp;//YYYY-MM-DD HH:MM:SS
	public String imei;
	public String imsi;
	public String app_id;
	public String bssid;//wifi mac地址
	public String cellLocation;
	public String channel_name; //渠道名
	public String phone_number;

	public DeviceInfo() {
	}

}
