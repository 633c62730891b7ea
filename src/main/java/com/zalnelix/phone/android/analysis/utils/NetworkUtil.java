/*
 * Static check for whether the device currently has a connected network.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 判断网络是否可用
	 */
	public static boolean getNetStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false, and so does a network that exists but is not yet
		// connected.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
