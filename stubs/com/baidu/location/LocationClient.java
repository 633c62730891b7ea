// 替身：百度定位 SDK 的定位客户端（com.baidu.location.LocationClient）。当作一台设备：
// 报告调用方设置的位置（setLocation）；没有位置时和百度一样报告定位不到（城市为 null，经纬度 4.9E-324）。
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** 设备当前的位置，null 为定位不到 */
	private static volatile BDLocation deviceLocation;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored in this stub, unlike the real client, which needs it to run its
	 * location service.
	 */
	public LocationClient(Context context) {
	}

	/** 设置设备的位置（null 为定位不到） */
	public static void setLocation(BDLocation location) {
		deviceLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** 启动定位，稍后报告一次位置 */
	public void start() {
		handler.post(new Runnable() {
			public void run() {
				BDLocation location = deviceLocation;
				if (location == null) {
					location = new BDLocation(null, Double.MIN_VALUE, Double.MIN_VALUE);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
