/*
 * Singleton that supplies a stable device id and builds a DeviceInfo snapshot for reporting. The
 * id is read from pull_client_preferences; on first use it is taken from ANDROID_ID or a random
 * UUID and stored, so later calls return the same value. getDeviceInfo combines that id with app
 * data from GlobalUtil and with build, display and active-network data, and toJson serializes a
 * new snapshot on each call.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.DeviceInfo;

import java.util.UUID;

/**
 * 设备信息：设备唯一号及统计、推送时上报的设备数据
 */
public class DeviceInfoUtil {
	private static DeviceInfoUtil instance;
	private Context context;

	private DeviceInfoUtil(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static DeviceInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoUtil(context);
		}
		return instance;
	}

	/**
	 * 设备唯一号：ANDROID_ID，没有时生成一个，存在pull_client_preferences里
	 */
	public String getDeviceUid() {
		SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
		String uid = sharedPrefs.getString("DEVICE_ID", "");
		// An empty string means no id has been stored yet.
		if (uid.length() == 0) {
			uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (uid == null || uid.length() == 0) {
				// Used when ANDROID_ID is null or empty.
				uid = UUID.randomUUID().toString();
			}
			sharedPrefs.edit().putString("DEVICE_ID", uid).commit();
		}
		return uid;
	}

	public DeviceInfo getDeviceInfo(String logtag) {
		GlobalUtil globalutil = GlobalUtil.getInstance();
		DeviceInfo di = new DeviceInfo();
		di.uid = getDeviceUid();
		di.app_id = globalutil.getAppId(context);
		di.app_name = globalutil.getAppName(context);
		di.app_version = globalutil.getAppVersion(context);
		// source and channel_name receive the same value.
		di.source = di.channel_name = globalutil.getChannelName(context);
		di.sdk_version = globalutil.getVersion();
		di.os_version = Build.VERSION.RELEASE;
		di.device_name = Build.MODEL;
		di.manufacturer = Build.MANUFACTURER;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Written as width*height, e.g. 1080*1920.
		di.resolution = dm.widthPixels + "*" + dm.heightPixels;
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network both network fields stay unset.
		if (ni != null) {
			di.network_type = ni.getTypeName();
			di.network_sub_type = ni.getSubtypeName();
		}
		di.timestamp = globalutil.timestamp2Date(System.currentTimeMillis(), "YYYY-MM-DD HH:MM:SS");
		Log.d(logtag, "deviceInfo uid=" + di.uid);
		return di;
	}

	public String toJson(String logtag) {
		return new Gson().toJson(getDeviceInfo(logtag));
	}
}
