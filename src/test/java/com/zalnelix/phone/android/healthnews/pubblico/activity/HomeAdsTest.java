/*
 * Opens Home with the guide screens skipped and checks the channel carousels, the head and foot ad
 * banners, and the ad popup dialog against the data the tests expect from the server. The helpers
 * page through a channel carousel by its title text and read the activity Home starts. Each test
 * reads Home's package-visible fields (viewPager, headerViews, channelViews, adDialog, adTitle)
 * directly.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.SerializeHelper;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 首页的轮播图、头尾广告、弹出广告 */
public class HomeAdsTest extends HealthNewsTestSupport {

	/** 跳过引导打开首页，等频道与前两页出来 */
	static Home home() throws Exception {
		// commit writes synchronously, so the guide flags are stored before Home reads them during
		// setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("pref_guide_version", 1).putInt("pref_home_teach_guide", 1).commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// More than one child in the pager means the channel pages have been built.
		waitFor(() -> home.viewPager.getChildCount() > 1);
		return home;
	}

	/** 翻到第 tab 个频道轮播图的第 item 页（标题为 title） */
	static View carouselPage(Home home, int tab, int item, String title) throws Exception {
		// headerViews holds one carousel header per channel tab, in the same order as the pager.
		home.viewPager.setCurrentItem(tab);
		ViewPager carousel = (ViewPager) home.headerViews.get(tab).findViewById(R.id.layout_headview);
		// A one-element array lets the lambda hand the found page back out.
		View[] page = new View[1];
		// ViewPager keeps only some pages as children, not in item order, so each retry selects
		// the item again and scans the children by title. If several children match, the last one
		// found wins.
		waitFor(() -> {
			carousel.setCurrentItem(item);
			for (int i = 0; i < carousel.getChildCount(); i++) {
				if (title.equals(((TextView) carousel.getChildAt(i).findViewById(R.id.lunbo_title)).getText().toString())) {
					page[0] = carousel.getChildAt(i);
				}
			}
			return page[0] != null;
		});
		return page[0];
	}

	static Intent next(Home home) {
		// Consumes the recorded intent, so each call returns the next start, or null when there is
		// none.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void carouselOpensItsArticleOrRoutesItsLink() throws Exception {
		// Analytics reports collect across tests, so they are cleared before checking what this
		// Home logs.
		MobclickAgent.reports.clear();
		Home home = home();
		// Opening Home logs an enter_channel event for the first channel.
		assertTrue(MobclickAgent.reports.contains("event|enter_channel|头条"));
		carouselPage(home, 0, 0, "春季养生：早睡早起身体好").performClick();
		assertEquals(View.VISIBLE, home.headerViews.get(0).findViewById(R.id.lunbo_indicator).getVisibility());
		Intent detail = next(home);
		assertEquals("com.zalnelix.phone.android.healthnews.info.activity.InfoDetail", detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		// The click is also logged as a head_lunfan_click event.
		assertTrue(MobclickAgent.reports.contains("event|head_lunfan_click|1"));

		// A carousel item that holds a link opens WebActivity with that url instead of an article.
		carouselPage(home, 2, 1, "水果什么时候吃最好").performClick();
		Intent web = next(home);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://health.example/html/zixun/108.html", web.getStringExtra("url"));
		// 服务器给相对路径的图片也能显示
		ImageView img = (ImageView) carouselPage(home, 2, 2, "粗粮虽好也别过量").findViewById(R.id.lunbo_img);
		waitFor(() -> img.getDrawable() != null);
	}

	@Test
	public void closedBannerStaysClosedUntilTheServerHasANewerOne() throws Exception {
		// The closed-banner map is stored serialized under pref_channel_close_adv, the same pref
		// the close button writes. Its i11 entry holds "0", and the head banner still appears
		// below.
		HashMap<String, String> closed = new HashMap<String, String>();
		closed.put("i11", "0");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_channel_close_adv", SerializeHelper.serialize(closed)).commit();
		Home home = home();
		View head = home.headerViews.get(0).findViewById(R.id.layout_ad_information);
		View foot = home.channelViews.get(0).findViewById(R.id.layout_ad_information_bye);
		// Both banners appear only after the ad data has loaded, so the test waits for them.
		waitFor(() -> head.getVisibility() == View.VISIBLE && foot.getVisibility() == View.VISIBLE);
		head.findViewById(R.id.info_ad_img).performClick();
		// The head banner opens a page titled 分享有礼, while the foot banner opens its URL as plain
		// intent data.
		assertEquals("分享有礼", next(home).getStringExtra("title"));
		foot.findViewById(R.id.info_ad_img_bye).performClick();
		assertEquals("http://health.example/html/zixun/123.html", next(home).getDataString());

		// Closing the head banner hides it at once. A new Home shows the foot banner again but
		// keeps the head one hidden.
		head.findViewById(R.id.btn_ad_information_close).performClick();
		assertEquals(View.GONE, head.getVisibility());
		Home again = home();
		// Waiting for the foot banner shows that the ads have loaded, so the GONE head banner that
		// follows is a real result and not an unloaded state.
		waitFor(() -> again.channelViews.get(0).findViewById(R.id.layout_ad_information_bye).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.headerViews.get(0).findViewById(R.id.layout_ad_information).getVisibility());
	}

	@Test
	public void adDialogShowsOnceAndRoutesItsDetail() throws Exception {
		Home home = home();
		// The ad dialog opens on its own once Home has its data.
		waitFor(() -> home.adDialog.isShowing());
		assertEquals("高血压日常管理", home.adTitle.getText().toString());
		// The detail button closes the dialog and opens the ad's target with id 123.
		home.adDialog.findViewById(R.id.ad_detail_button).performClick();
		assertFalse(home.adDialog.isShowing());
		assertEquals("123", next(home).getStringExtra("id"));

		// 看过的不再弹；没有详情链接的广告
		app.getSharedPreferences("setting", 0).edit().putBoolean("2", true).commit();
		// With that flag stored in the setting prefs, the next Home shows a different ad. This ad
		// has no detail link, so its button only toasts.
		Home again = home();
		waitFor(() -> again.adDialog.isShowing());
		assertEquals("饭后百步走", again.adTitle.getText().toString());
		again.adDialog.findViewById(R.id.ad_detail_button).performClick();
		assertEquals("对不起， 没有详情！", ShadowToast.getTextOfLatestToast());
	}
}
