/*
 * Reads the active network from ConnectivityManager and reports it as a small integer. clearCache
 * here only empties HttpManager's response cache.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpManager;

/**
 * 网络状态
 */
public class NetworkUtil2 {

	/** 1 WiFi，0 移动网络，-1 无网络 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as no network.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any other connected type, such as mobile data or Ethernet, counts as 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** 清掉接口应答的缓存，之后的请求都从网络取 */
	public static void clearCache(Context context) {
		HttpManager.getInstance().clearCache();
	}
}
