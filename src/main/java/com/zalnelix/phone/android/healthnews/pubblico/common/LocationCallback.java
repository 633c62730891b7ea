/*
 * Receives either one location fix or a failure from LocationReceiver.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import com.baidu.location.BDLocation;

/**
 * 定位结果的回调
 */
public interface LocationCallback {
	void onLocationReceived(BDLocation location);

	void onLocationFailed();
}
