/*
 * Robolectric tests for Recommend, the page that lists three groups of recommended channels and
 * uploads the chosen ones as this device's subscription. open() builds PopulationDiv first, then
 * fetches a recommendation from the test backend through RecommendApi and starts Recommend with
 * it. group() reads each grid's channel names and check marks. serverDown(), also used by
 * HomeTest, makes the server fail by taking the channel list out of the news data for the length
 * of one call. After each test the device's subscription is removed.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.remote.RecommendApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class RecommendTest extends HealthNewsTestSupport {

	/** 服务器出错（频道数据暂时拿走，接口答 500）时做 call */
	static <T> T serverDown(Callable<T> call) throws Exception {
		JsonObject news = Backend.data("news");
		// The removed element is kept and put back in finally, so the data is restored even when
		// the call throws or an assertion inside it fails.
		JsonElement channels = news.remove("channels");
		try {
			return call.call();
		} finally {
			news.add("channels", channels);
		}
	}

	/** 测试存下的这台设备的订阅去掉：未登录的首页按它显示频道，留着会改变别的测试的首页 */
	@After
	public void forgetDeviceSubscription() {
		Backend.data("news").getAsJsonObject("subscriptions").remove("dev:" + DeviceInfoUtil.getInstance(app).getDeviceUid());
	}

	/** 人群划分页之后，以服务器为这份资料的推荐打开推荐页 */
	private Recommend open() {
		// PopulationDiv is built first; the submit test later expects PopulationDiv.instance to be
		// finishing along with Recommend.
		PopulationDiv div = Robolectric.buildActivity(PopulationDiv.class).setup().get();
		Intent intent = new Intent(div, Recommend.class).putExtra("recommend",
				RecommendApi.getLaunchRecommend("上海市", "0", DeviceInfoUtil.getInstance(app).getDeviceUid(), "1995-03-08", "1.60", "60"));
		return Robolectric.buildActivity(Recommend.class, intent).setup().get();
	}

	/** 一组频道：名称，打勾的后面加 ✓ */
	private static List<String> group(Recommend recommend, int id) {
		// Idling first lets the grids' adapters lay out their cells.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) recommend.findViewById(id);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			names.add(((TextView) cell.findViewById(R.id.category_name)).getText()
					+ (cell.findViewById(R.id.check_icon).getVisibility() == View.VISIBLE ? "✓" : ""));
		}
		return names;
	}

	// 推荐的三组频道（第一组全勾，其余按已订阅），点名称切换，提交所选后打开首页
	@Test
	public void chosenChannelsAreSubscribedAndHomeOpens() throws Exception {
		Recommend recommend = open();
		assertTrue(((TextView) recommend.findViewById(R.id.recommend_summary)).getText().toString().startsWith("女，"));
		// Group 1 starts fully checked; groups 2 and 3 start unchecked because this device has no
		// subscription yet.
		assertEquals(List.of("母婴育儿✓"), group(recommend, R.id.gv_channel1));
		assertEquals(List.of("母婴育儿", "心理健康"), group(recommend, R.id.gv_channel2));
		assertEquals(List.of("健身运动"), group(recommend, R.id.gv_channel3));
		((GridView) recommend.findViewById(R.id.gv_channel2)).getChildAt(1).findViewById(R.id.category_name).performClick();
		((GridView) recommend.findViewById(R.id.gv_channel3)).getChildAt(0).findViewById(R.id.category_name).performClick();
		((GridView) recommend.findViewById(R.id.gv_channel1)).getChildAt(0).findViewById(R.id.category_name).performClick();
		// Tapping a name toggles its check: 心理健康 in group 2 is now checked and 母婴育儿 in group 1
		// unchecked.
		assertEquals(List.of("心理健康✓"), group(recommend, R.id.gv_channel2).subList(1, 2));
		assertEquals(List.of("母婴育儿"), group(recommend, R.id.gv_channel1));
		recommend.findViewById(R.id.btn_recommend_submit).performClick();
		waitFor(() -> shadowOf(recommend).peekNextStartedActivity() != null);
		Intent home = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		// Home is started with FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertTrue(recommend.isFinishing() && PopulationDiv.instance.isFinishing());
		// pref_population_div becomes 1, the value WelcomeTest uses to send launches past the
		// profile form.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_population_div", 0));
		// The upload is stored under the device-uid key as two entries, in this order, each with
		// its own relevant_type.
		assertEquals("[{\"channel_id\":\"8\",\"relevant_type\":\"1\"},{\"channel_id\":\"6\",\"relevant_type\":\"0\"}]", Backend.data("news")
				.getAsJsonObject("subscriptions").get("dev:" + DeviceInfoUtil.getInstance(app).getDeviceUid()).toString());
		// 再次推荐时，已订阅的频道打了勾
		assertEquals(List.of("母婴育儿", "心理健康✓"), group(open(), R.id.gv_channel2));
	}

	// 服务器出错 → 请求服务器失败，留在推荐页
	@Test
	public void serverFailureIsToasted() throws Exception {
		Recommend recommend = open();
		// Only the submit runs while the server is down; open() fetched the recommendation while
		// it was still up.
		serverDown(() -> {
			recommend.findViewById(R.id.btn_recommend_submit).performClick();
			waitFor(() -> "请求服务器失败".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		// A failed upload leaves the user on Recommend.
		assertEquals(null, shadowOf(recommend).getNextStartedActivity());
	}
}
