/*
 * Keeps the current network type in a static field. register reads it once and registers for
 * connectivity broadcasts, and each broadcast reads it again.
 */
package com.zalnelix.phone.android.healthnews.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

/**
 * 跟踪当前网络：0 无网络，1 移动网络，2 WiFi
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private static volatile int networkType;

	public static void register(Context context) {
		// Shifts NetworkUtil2's -1, 0 and 1 up by one to 0, 1 and 2, so WiFi, which is 1 there,
		// becomes 2.
		networkType = NetworkUtil2.getNetworkType(context) + 1;
		context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		networkType = NetworkUtil2.getNetworkType(context) + 1;
	}

	public static int getNetworkType() {
		return networkType;
	}

	public static int getNetworkState() {
		return getNetworkType();
	}
}
