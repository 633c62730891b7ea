/*
 * Common setup for healthnews tests under Robolectric. Each test starts the Backend, takes the
 * Application, marks external storage mounted, connects Wi-Fi and empties the HTTP response cache.
 * Helpers switch the network type, write the login preferences for a signed-in user, and wait for
 * asynchronous work while pumping the main looper.
 */
package com.zalnelix.phone.android.healthnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;

/** healthnews 测试的共同准备：替身服务器、Wi-Fi 联网、SD 卡已挂载 */
@RunWith(RobolectricTestRunner.class)
public abstract class HealthNewsTestSupport {
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// 接口应答的缓存在进程里（静态）：每个测试像新启动的应用那样从空缓存开始
		HttpManager.getInstance().clearCache();
	}

	/** 当前网络：ConnectivityManager.TYPE_WIFI / TYPE_MOBILE，-1 为断网 */
	protected void setNetwork(int type) {
		// A negative type removes the active network, so the app sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 如 UserLogin 登录成功后那样记下账号（替身服务器的用户） */
	protected void loggedIn(String uid, String uname, String nickname) {
		// commit writes synchronously, so the values are in place before the next call.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_user_login_uid", uid)
				.putString("pref_user_login_uname", uname).putString("pref_user_login_nickname", nickname).commit();
	}

	/** 一边让主线程处理消息一边等 done 成立，最多 30 秒 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Runs up to 600 rounds of an idle plus a 50 ms sleep, about 30 seconds in all. Idling
		// first runs callbacks posted by background threads.
		for (int i = 0; i < 600 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle lets work posted during the final sleep run before the closing check.
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.call()) {
			throw new AssertionError("等待超时");
		}
	}
}
