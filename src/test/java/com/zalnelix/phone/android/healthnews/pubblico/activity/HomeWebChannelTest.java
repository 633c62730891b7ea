/*
 * Robolectric tests for channels that show a web page inside Home, for the web8 account, with Home
 * built by HomeAdsTest.home(). page() moves the ViewPager to a tab and waits until that tab's
 * WebView, looked up in footerViews, has begun loading a URL. The tests then drive the WebView
 * through its shadow's client callbacks and check that tab's own bar, error panel, share button
 * and link handling.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 网页类型的频道（订阅了“健康商城”“华氏药房”两个网页频道的用户） */
public class HomeWebChannelTest extends HealthNewsTestSupport {

	/** 翻到第 tab 个频道，等它的网页开始加载 */
	static WebView page(Home home, int tab) throws Exception {
		home.viewPager.setCurrentItem(tab);
		WebView web = (WebView) home.footerViews.get(tab).findViewById(R.id.wv_news_web);
		// getLastLoadedUrl stays null until the tab starts loading, so callers always get a
		// WebView whose URL is known.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return web;
	}

	@Test
	public void webChannelLoadsWithItsBarErrorPanelAndLinks() throws Exception {
		loggedIn("web8", "web8", "网页频道");
		Home home = HomeAdsTest.home();
		WebView web = page(home, 2);
		View view = home.footerViews.get(2);
		assertEquals("http://health.example/html/channel/11.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, view.findViewById(R.id.web_bar_share).getVisibility());
		// Two history entries give both back and forward somewhere to go; each button click must
		// call its WebView method exactly once.
		shadowOf(web).pushEntryToHistory("http://health.example/html/channel/11.html");
		shadowOf(web).pushEntryToHistory("http://health.example/html/zixun/101.html");
		view.findViewById(R.id.web_back).performClick();
		view.findViewById(R.id.web_forward).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());

		// An error hides the WebView and shows this tab's load_failed panel; web_refresh hides the
		// panel again and reloads once.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", "http://health.example/html/channel/11.html");
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.load_failed).getVisibility());
		view.findViewById(R.id.web_refresh).performClick();
		assertEquals(View.GONE, view.findViewById(R.id.load_failed).getVisibility());
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// A link followed inside the channel opens WebActivity titled with the channel's name and
		// with no activity extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://health.example/html/zixun/101.html");
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("健康商城", link.getStringExtra("title"));
		assertNull(link.getStringExtra("activity"));

		// 后一个网页频道出错时显示它自己的错误面板
		WebView shop = page(home, 3);
		// Each web tab has its own panel: the error in tab 3 leaves tab 2's panel hidden.
		shadowOf(shop).getWebViewClient().onReceivedError(shop, -2, "net::ERR_FAILED", "http://health.example/html/channel/10.html");
		assertEquals(View.VISIBLE, home.footerViews.get(3).findViewById(R.id.load_failed).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.load_failed).getVisibility());
	}

	@Test
	public void huashiPharmacySharesItsActivity() throws Exception {
		loggedIn("web8", "web8", "网页频道");
		Home home = HomeAdsTest.home();
		WebView web = page(home, 3);
		View share = home.footerViews.get(3).findViewById(R.id.web_share);
		// This channel's page shows no back/forward button bar.
		assertEquals(View.GONE, home.footerViews.get(3).findViewById(R.id.web_bar_buttons).getVisibility());
		share.performClick();
		// Sharing before the page finishes only shows a toast; progress 100 makes Home fetch
		// activityEntity, and only after that does share open the popup.
		assertEquals("等待数据加载完毕", ShadowToast.getTextOfLatestToast());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		waitFor(() -> home.activityEntity != null);
		assertEquals("分享有礼", home.activityEntity.getTitle());
		share.performClick();
		assertTrue(home.sharePopup.isShowing());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://health.example/html/activity/6.html");
		// A link to an activity page passes the page's number, 6 here, as the activity extra.
		assertEquals("6", shadowOf(home).getNextStartedActivity().getStringExtra("activity"));
	}
}
