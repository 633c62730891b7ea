/*
 * Tests WifiStateReceiver with a Wi-Fi NETWORK_STATE_CHANGED broadcast. If a Wi-Fi update was
 * recorded while on a mobile connection, the broadcast leads to a version check and a silent
 * DownloadService start, and the pending flag is cleared. When the server reports no newer
 * version, nothing starts. As in AppUpdateTest, setUp starts the Backend, mounts storage and sets
 * a mobile connection.
 */
package com.zalnelix.phone.android.update.receiver;

import static com.zalnelix.phone.android.update.business.AppUpdateTest.APP_ID;
import static com.zalnelix.phone.android.update.business.AppUpdateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.update.R;
import com.zalnelix.phone.android.update.business.AppUpdateTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WifiStateReceiverTest {
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(Activity.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		AppUpdateTest.network(false);
	}

	private void wifiConnects() {
		// network(true) both makes Wi-Fi the active network and supplies the broadcast's
		// EXTRA_NETWORK_INFO, so the two agree.
		activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, AppUpdateTest.network(true)));
	}

	// 不在 Wi-Fi 时选了 Wi-Fi 下更新；Wi-Fi 连上 → 检查 → 静默下载，完成后通知
	@Test
	public void wifiConnectingWithPendingUpdateDownloadsSilently() throws Exception {
		AppUpdateTest.openExplain(AppUpdateTest.init(activity, APP_ID)).findViewById(R.id.btn_wifi_update).performClick();
		wifiConnects();
		// await polls until the check triggered by the broadcast has started the service.
		Intent service = await(() -> shadowOf(activity.getApplication()).getNextStartedService());
		assertTrue(service.getBooleanExtra("force_update", false));
		// The default of true makes this assertion fail unless the flag was actually written as
		// false, not merely left missing.
		assertFalse(prefs.getBoolean("PRE_UPDATE_WIFI_UPDATE", true));
		// A silent download posts no notification at start, so the title is null.
		assertNull(AppUpdateTest.startDownload(service));
		// The finished silent download uses its own notification text, different from the
		// user-started one, and leaves the package in place.
		assertEquals("发现新版本，点击安装！", AppUpdateTest.downloadResult());
		assertTrue(AppUpdateTest.downloaded().exists());
	}

	// 服务器答复已是最新版本时不下载
	@Test
	public void wifiConnectingWithoutNewVersionStartsNothing() {
		// The pending choice is written directly, and the local version 9.9 equals the server's,
		// so the check finds nothing newer.
		prefs.edit().putBoolean("PRE_UPDATE_WIFI_UPDATE", true).putString("PRE_UPDATE_APP_ID", APP_ID).commit();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "9.9";
		// Runs the check inline, so idling the main looper once is enough before the assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		wifiConnects();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}
}
