/*
 * Sends a device-info JSON message tagged "CloseHook" from a background thread whenever the
 * network is available. It uses one shared instance that holds the context and the helper
 * singletons.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;
import android.util.Log;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

public class CloseHook {
	private Context context;
	private QueryUtil queryutil = null;
	private DeviceInfoUtil device_info_util;
	private static CloseHook instance;
	private static final String LOGTAG = LogUtil.makeLogTag(CloseHook.class);

	private CloseHook(Context context) {
		this.context = context;
		queryutil = QueryUtil.getInstance(context);
		device_info_util = DeviceInfoUtil.getInstance(context);
	}

	/**
	 * The context from the first call is kept; later calls return that instance and ignore their
	 * argument.
	 */
	public static CloseHook getInstance(Context context) {
		if (instance == null) {
			instance = new CloseHook(context);
		}
		return instance;
	}

	@Override
	public Object clone() {
		throw new RuntimeException("DeviceInfo should not be cloned!");
	}

	public void run() {
		Log.d(LOGTAG, "CloseHook.run()...");
		new Thread(new Runnable() {
			public void run() {
				// When offline, the message is dropped; nothing is queued for later.
				if (NetworkUtil.getNetStatus(context)) {
					String str = device_info_util.toJson("CloseHook");
					queryutil.PostMsg(str);
				}
			}
		}).start();
	}
}
