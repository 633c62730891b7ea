/*
 * Checks connectivity through ConnectivityManager's active network.
 */
package com.zalnelix.phone.android.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	// 当前网络是否为已连接的 wifi
	public static boolean isWiFiActive(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Null active info means there is no network at all, which counts as not Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
