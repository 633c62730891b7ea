/*
 * Location callback for the home screen that only writes log lines: the city name on success and a
 * bare failure line otherwise. The Home reference it holds is never read.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import com.baidu.location.BDLocation;
import com.zalnelix.phone.android.healthnews.pubblico.common.LocationCallback;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

class HomeLocationListener implements LocationCallback {

	final Home home;

	HomeLocationListener(Home home) {
		this.home = home;
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		Logger2.i("定位成功：" + location.getCity());
	}

	@Override
	public void onLocationFailed() {
		Logger2.i("定位失败：");
	}

}
