// 替身：百度定位 SDK 的定位客户端（com.baidu.location.LocationClient）。当作一台设备：
// 报告调用方设置的位置（setLocation）；没有位置时和百度一样报告 62（无法定位，城市为 null）。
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
	private boolean started;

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
		started = true;
		requestLocation();
	}

	/** 请求一次定位：0 已请求，1 未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			public void run() {
				BDLocation location = deviceLocation;
				if (location == null) {
					location = new BDLocation(62, null, Double.MIN_VALUE, Double.MIN_VALUE);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
