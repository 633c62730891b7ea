/*
 * Robolectric tests for Welcome, the launch screen that sets up update checks, statistics and the
 * notification service, then routes either after a two-second splash or straight to a push link.
 * launch() starts it with a url extra and msgId 77, and profile() stores the two preferences that
 * decide the route. afterSplash() checks that nothing opens before two seconds of main-looper time
 * pass and returns what opens after them. overHome() returns a page opened on top of Home and
 * checks that Home was started too.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bbdtek.gather.ums.UmsAgent;
import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.launch.activity.MainActivity;
import com.zalnelix.phone.android.update.business.AppUpdate;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeTest extends HealthNewsTestSupport {

	private Welcome launch(String url) {
		// msgId 77 matches the push message the push test stores, so that message is the one
		// marked read.
		return Robolectric.buildActivity(Welcome.class, new Intent(Intent.ACTION_MAIN).putExtra("url", url).putExtra("msgId", "77")).setup().get();
	}

	/** 2 秒启动页之后打开的页面 */
	private static Intent afterSplash(Activity welcome) {
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Advances the main looper by two seconds so the delayed route runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** 先打开首页、再在其上打开的页面 */
	private static Intent overHome(Activity welcome) {
		Intent top = shadowOf(welcome).getNextStartedActivity();
		// Also checks that Home was started, so the target page sits over Home.
		assertEquals(Home.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		return top;
	}

	private void profile(int guide, int populationDiv) {
		// commit() writes synchronously, so the next launch sees the new values.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_guide_version", guide).putInt("pref_population_div", populationDiv).commit();
	}

	// 应用名、更新、推送、统计；首次 → 人群划分；填过资料 → 启动美图页（launch 的 appid）→ 首页
	@Test
	public void launchShowsNameSetsUpAndRoutesByProfile() throws Exception {
		// reports is cleared so the client_data check sees only this launch's reports.
		UmsAgent.reports.clear();
		Welcome welcome = launch(null);
		assertEquals("健康时讯", ((TextView) welcome.findViewById(R.id.app_name)).getText().toString());
		assertEquals("YOUR_UPDATE_APP_ID", AppUpdate.getInstance(welcome).getAppId());
		assertEquals("http://stats.example:82/index.php?", UmsAgent.baseUrl);
		assertTrue(UmsAgent.reports.contains("client_data"));
		// The service starts asynchronously, hence the wait before reading it.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals("com.zalnelix.phone.android.healthnews.NOTIFICATION_SERVICE", shadowOf(app).getNextStartedService().getAction());
		// With no stored preferences, the first launch goes to PopulationDiv.
		assertEquals(PopulationDiv.class.getName(), afterSplash(welcome).getComponent().getClassName());

		profile(1, 0);
		// Guide seen but no profile: the splash goes to MainActivity, which IndexClassName tells
		// to continue to PopulationDiv.
		Intent splash = afterSplash(launch(null));
		assertEquals(MainActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals(PopulationDiv.class, splash.getSerializableExtra("IndexClassName"));

		profile(1, 1);
		// With the profile filled in, the splash continues to Home and carries appid healthnews.
		splash = afterSplash(launch(null));
		assertEquals(Home.class, splash.getSerializableExtra("IndexClassName"));
		assertEquals("healthnews", splash.getStringExtra("appid"));
		// Building MainActivity from that intent checks that it really opens Home.
		MainActivity image = Robolectric.buildActivity(MainActivity.class, splash).setup().get();
		assertEquals(Home.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
	}

	// 推送链接 app / web / url 在首页之上打开对应页面并把该推送记为已读；坏链接照常经启动页去首页
	@Test
	public void pushLinkOpensItsScreenOverHome() throws Exception {
		profile(1, 1);
		app.getSharedPreferences("pull_client_preferences", 0).edit().putBoolean("fisrt_launch_1900", false).commit();
		PullServerDb db = new PullServerDb(app);
		PushMessage message = new PushMessage();
		message.app_id = "1";
		message.msg_id = "77";
		db.addPushMessage(message);
		// The stored message starts unread; launching with its msgId must mark it read.
		assertEquals(1, db.getPushMessageList("unreaded", "asc").size());
		// type=app names an activity class and passes its extras as JSON in params.
		Welcome welcome = launch("news://type=app?class=com.zalnelix.phone.android.healthnews.info.activity.InfoDetail?params={\"id\":\"101\",\"type\":\"0\"}");
		Intent detail = overHome(welcome);
		assertEquals("com.zalnelix.phone.android.healthnews.info.activity.InfoDetail", detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		assertEquals("0", detail.getStringExtra("type"));
		assertTrue(welcome.isFinishing());
		assertEquals(0, db.getPushMessageList("unreaded", "asc").size());

		// type=web opens WebActivity with the url and title from params.
		welcome = launch("news://type=web?params={\"url\":\"http://health.example/html/zixun/101.html\",\"title\":\"春季养生\"}");
		Intent web = overHome(welcome);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://health.example/html/zixun/101.html", web.getStringExtra("url"));
		assertEquals("春季养生", web.getStringExtra("title"));

		// type=url hands the address to an ACTION_VIEW intent.
		welcome = launch("news://type=url?url=http://health.example/html/zixun/102.html");
		Intent browser = overHome(welcome);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://health.example/html/zixun/102.html", browser.getDataString());

		// Links with bad params, an unknown class or no type fall back to the normal splash route.
		for (String bad : new String[] {"news://type=web?params=oops", "news://type=app?class=x", "news://home"}) {
			assertEquals(MainActivity.class.getName(), afterSplash(launch(bad)).getComponent().getClassName());
		}
	}
}
