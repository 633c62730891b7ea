/*
 * Robolectric tests for the launch screen MainActivity. When started as start() does, it opens the
 * Activity class passed as its next page. If a launch image is stored locally, it first shows that
 * image with its title and text. In the background it fetches the current image from the Backend's
 * "launch" data, saving the picture through SaveBitmapUtil and writing the launch_* preferences.
 * Tests that change that data edit the live JSON objects and undo the change in finally blocks.
 * The helpers poll because the fetch and the move to the index page complete after start()
 * returns.
 */
package com.zalnelix.phone.android.launch.activity;

import static com.zalnelix.phone.android.update.business.AppUpdateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.launch.util.SaveBitmapUtil;
import com.zalnelix.phone.android.update.business.AppUpdateTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The stored file name is the image URL with its ':' and '/' characters removed; the third
	 * test names the summer image the same way.
	 */
	private static final String SPRING = "httpphone.service.examplelaunchspring.png";
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sets an active mobile connection, so the code sees a network that is not Wi-Fi.
		AppUpdateTest.network(false);
		// Registers the plain Activity used as the index page, so that starting it resolves.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), Activity.class));
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// 如 SplashRedirect 那样打开（首页为 Activity）
	private MainActivity start() {
		// IndexClassName carries the Class object of the page to open after the launch screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("IndexClassName", Activity.class).putExtra("appid", "healthnews");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	// 等启动页结束并打开首页
	private void awaitIndex(MainActivity activity) throws InterruptedException {
		// Waits for any started activity, then checks that it is the index page and that
		// MainActivity finished itself.
		assertEquals(Activity.class.getName(), await(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private boolean stored(String name) {
		try {
			// loadLocalImg returns null when no decodable image is stored under the name.
			return SaveBitmapUtil.loadLocalImg(name, RuntimeEnvironment.getApplication(), SaveBitmapUtil.INDEXNEW_AD_BMP) != null;
		} catch (RuntimeException stillWriting) {
			// 后台还在写这个文件：Robolectric 的解码器对写了一半的 PNG 抛异常（真机返回 null）
			return false;
		}
	}

	/**
	 * Returns the live entry of the "launch" images with the given id, or null if there is none.
	 * Changes to the returned entry therefore alter what the backend serves.
	 */
	private JsonObject image(String id) {
		for (JsonElement e : Backend.data("launch").getAsJsonArray("images")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// 本地没有美图 → 立即打开首页，后台取当前美图并存下图片与 launch_* 设置
	@Test
	public void withoutImageOpensIndexAndFetchesImage() throws Exception {
		awaitIndex(start());
		// Waits for the background fetch to record the image name before the other launch_* values
		// are read.
		assertEquals(SPRING, await(() -> prefs.getString("launch_image_name", null)));
		assertEquals("20240301", prefs.getString("launch_update_time", ""));
		assertEquals("1", prefs.getString("launch_time", ""));
		assertEquals("春季养生", prefs.getString("launch_title", ""));
		assertEquals("早睡早起，多吃时令蔬菜", prefs.getString("launch_content", ""));
		assertEquals("7", prefs.getString("launch_id", ""));
		assertTrue(stored(SPRING));
	}

	// 美图取不到时只试一次，之后的后台任务照常运行
	@Test
	public void unreachableImageDoesNotStallLaterTasks() throws Exception {
		JsonObject image = image("7");
		JsonObject saved = image.deepCopy();
		// Points all nine image URLs of entry 7 at a file the backend does not have.
		for (int i = 1; i <= 9; i++) {
			image.addProperty("img" + i, "http://phone.service.example/launch/missing.png");
		}
		try {
			awaitIndex(start());
			// execute() queues this task behind earlier AsyncTasks on the default serial executor,
			// so it runs only once the failed fetch has ended. If that fetch never gave up, await
			// would time out.
			boolean[] ran = {false};
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... none) {
					ran[0] = true;
					return null;
				}
			}.execute();
			await(() -> ran[0]);
			// Since no image was fetched, no update time is recorded.
			assertEquals("", prefs.getString("launch_update_time", ""));
		} finally {
			for (int i = 1; i <= 9; i++) {
				image.add("img" + i, saved.get("img" + i));
			}
		}
	}

	// 有美图 → 全屏显示图与文字，launch_time 秒后打开首页，返回键无效；服务器的下一张替换它
	@Test
	public void storedImageShowsThenOpensIndexAndIsReplacedByNext() throws Exception {
		awaitIndex(start());
		// The first run stores the spring image, so the next start has one to show.
		await(() -> stored(SPRING));
		JsonArray images = Backend.data("launch").getAsJsonArray("images");
		JsonObject next = image("7").deepCopy();
		next.addProperty("id", "8");
		next.addProperty("title", "夏季防暑");
		// Dating the copy today in yyyyMMdd form makes entry 8 current, so the fetch during the
		// next start picks it.
		next.addProperty("start_time", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		for (int i = 1; i <= 9; i++) {
			next.addProperty("img" + i, "http://phone.service.example/launch/summer.png");
		}
		images.add(next);
		try {
			MainActivity activity = start();
			// The stored image becomes the background of R.id.main.
			assertTrue(activity.findViewById(R.id.main).getBackground() instanceof BitmapDrawable);
			assertEquals("春季养生", ((TextView) activity.findViewById(R.id.title)).getText().toString());
			assertEquals("早睡早起，多吃时令蔬菜", ((TextView) activity.findViewById(R.id.content)).getText().toString());
			// onKeyDown returns true for back, so the key is consumed. The screen stays open until
			// the launch_time delay sends it to the index page.
			assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertFalse(activity.isFinishing());
			awaitIndex(activity);
			// Entry 8 then replaces the stored image and settings, and the spring file is removed.
			await(() -> "8".equals(prefs.getString("launch_id", "")));
			assertEquals("夏季防暑", prefs.getString("launch_title", ""));
			assertTrue(stored("httpphone.service.examplelaunchsummer.png"));
			assertFalse(stored(SPRING));
		} finally {
			images.remove(next);
		}
	}

	// 展示（pop_count）一天只报一次；使用（application_count）随取图上报
	@Test
	public void impressionIsReportedOncePerDay() throws Exception {
		// Runs AsyncTask background work inline on the calling thread, so the backend counters
		// change without waiting on other threads.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		JsonObject image = image("7");
		// These counts are read from the live entry before any start.
		int pop = image.get("pop_count").getAsInt();
		int use = image.get("application_count").getAsInt();
		awaitIndex(start());
		// The first start has no stored image, so only the fetch is counted, which raises
		// application_count by one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(use + 1, image.get("application_count").getAsInt());
		// Two more starts on the same day show the stored image. Across all three starts,
		// pop_count rises by one and application_count by two.
		for (int i = 0; i < 2; i++) {
			awaitIndex(start());
		}
		assertEquals(pop + 1, image.get("pop_count").getAsInt());
		assertEquals(use + 2, image.get("application_count").getAsInt());
		// launch_date holds only the day of the month, for example "15".
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), prefs.getString("launch_date", ""));
	}
}
