// 替身：百度定位 SDK 的定位回调（com.baidu.location.BDLocationListener），在主线程上被调用。
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
