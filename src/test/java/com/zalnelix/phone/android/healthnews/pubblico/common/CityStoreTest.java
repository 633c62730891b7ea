/*
 * Checks two pieces of process-wide state: the city and location that CityStore keeps from the
 * location client, reported through a LocationCallback, and the network type that
 * NetworkChangeReceiver follows from connectivity broadcasts. Each step sets the device condition
 * first, then idles the main looper so queued callbacks run before the asserts.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.pubblico.receiver.NetworkChangeReceiver;

import org.junit.Test;

public class CityStoreTest extends HealthNewsTestSupport {

	/** CityStore 记下百度定位报告的城市，定位不到时报失败；NetworkChangeReceiver 跟着网络变化 */
	@Test
	public void cityAndNetworkFollowTheDevice() {
		// Both callback paths append to one buffer, so the final string records outcomes in order:
		// city plus latitude on success, then a failure marker.
		final StringBuilder reports = new StringBuilder();
		LocationCallback callback = new LocationCallback() {
			public void onLocationReceived(BDLocation location) {
				reports.append(location.getCity()).append(location.getLatitude()).append(";");
			}

			public void onLocationFailed() {
				reports.append("失败;");
			}
		};
		LocationClient.setLocation(new BDLocation("杭州市", 30.25, 120.16));
		CityStore.getInstance(app).locate(callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("杭州市", CityStore.getCity());
		assertEquals(120.16, CityStore.getLocation().getLongitude(), 0);
		// A null location sends the second request down the failure path, which gives the trailing
		// 失败; entry.
		LocationClient.setLocation(null);
		CityStore.getInstance(app).startLocation(callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("杭州市30.25;失败;", reports.toString());
		// These fields are static and outlive this test, so they are reset to an empty city and no
		// location.
		CityStore.city = "";
		CityStore.location = null;

		setNetwork(-1);
		NetworkChangeReceiver.register(app);
		// Registering with no network (-1) reads as type 0; mobile then gives state 1 and wifi
		// gives type 2, each only after the broadcast is delivered by idling the looper.
		assertEquals(0, NetworkChangeReceiver.getNetworkType());
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NetworkChangeReceiver.getNetworkState());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, NetworkChangeReceiver.getNetworkType());
	}
}
