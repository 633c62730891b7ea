/*
 * Location callback that only writes to the log: the city name on success and a fixed message on
 * failure.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import com.baidu.location.BDLocation;
import com.zalnelix.phone.android.healthnews.pubblico.common.LocationCallback;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

class CityLocationListener implements LocationCallback {

	final PopulationDiv div;


	CityLocationListener(PopulationDiv div) {
		this.div = div;
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// Only the city is read from the BDLocation, and no field of div changes.
		Logger2.info("定位成功：" + location.getCity());
	}

	@Override
	public void onLocationFailed() {
		Logger2.info("定位失败：");
	}
}
