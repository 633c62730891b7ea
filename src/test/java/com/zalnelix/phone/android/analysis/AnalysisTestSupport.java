/*
 * Shared setup for analysis tests run under Robolectric. Before each test it starts the Backend,
 * takes the fresh Application, clears the cached singleton instances of the module's classes and
 * marks the network as connected Wi-Fi. Tests then drive the code, use waitFor to let background
 * work and the main looper finish, and read what the backend received through server and last.
 */
package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.analysis.common.CloseHook;
import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.analysis.common.SplashScreenImageUtil;
import com.zalnelix.phone.android.analysis.common.StartupHook;
import com.zalnelix.phone.android.analysis.common.UpdateApk;
import com.zalnelix.phone.android.analysis.utils.CollectedInfoUtil;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;

/** analysis 测试的共同准备：替身服务器、联网、每个测试一个新应用（模块的单例随之重建） */
@RunWith(RobolectricTestRunner.class)
public abstract class AnalysisTestSupport {
	protected Application app;

	@Before
	public void setUpModule() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		// Each listed class keeps its instance in a static field of its own type. Setting that
		// field to null keeps an instance from an earlier test, tied to an old Application, from
		// being reused.
		for (Class<?> c : new Class<?>[] { QueryUtil.class, DeviceInfoUtil.class, CollectedInfoUtil.class, StartupHook.class,
				EventHook.class, CloseHook.class, SplashScreenImageUtil.class, UpdateApk.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		setOnline(true);
	}

	protected void setOnline(boolean online) {
		// A null active network reads as offline; online installs a connected Wi-Fi NetworkInfo.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** 一边让主线程处理消息一边等，最多10秒 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Runs at most 200 rounds of a 50 ms sleep plus a main-looper idle, about 10 seconds in
		// all. The assertion after the loop fails the test if the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** 替身服务器收下的某类数据 */
	protected static JsonArray server(String list) {
		return Backend.data("analysis").getAsJsonArray(list);
	}

	protected static JsonObject last(String list) {
		// Takes the newest entry the backend stored. An empty list gives index -1, and the get
		// fails.
		return server(list).get(server(list).size() - 1).getAsJsonObject();
	}
}
