package com.zalnelix.phone.android.healthnews.pubblico.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity;

import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 网页脚本接口 yaodian（PhoneDialer）与 UrlRouter */
public class PhoneDialerTest extends HealthNewsTestSupport {

	/** 如网页脚本那样调用 yaodian.method(arg)：只能调标了 @JavascriptInterface 的方法，在后台线程上 */
	static Intent js(Activity web, String method, String arg) throws Exception {
		// The bridge object is the one the activity registered on its WebView under the name
		// yaodian.
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("yaodian");
		// getMethod finds only public methods taking a single String, the shape script calls use
		// here.
		Method m = bridge.getClass().getMethod(method, String.class);
		// WebView exposes only methods annotated with @JavascriptInterface to script, so a method
		// without it could not be reached from the page.
		assertNotNull(method + " 网页调不到", m.getAnnotation(JavascriptInterface.class));
		// WebView runs bridge calls off the main thread, so the call runs on a new thread. get()
		// waits for it and rethrows any exception from the method as ExecutionException.
		FutureTask<Object> call = new FutureTask<Object>(() -> m.invoke(bridge, arg));
		new Thread(call).start();
		call.get();
		// Running the main looper lets work the bridge posted back to the UI thread, such as
		// starting an activity or showing a popup, finish before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the call started nothing.
		return shadowOf(web).getNextStartedActivity();
	}

	static Activity page() {
		return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://health.example/html/activity/6.html")).setup().get();
	}

	@Test
	public void pageScriptDialsOrOffersTheNumbers() throws Exception {
		Activity web = page();
		// A single number is dialed at once as tel: followed by the digits.
		assertEquals("tel:02112345678", js(web, "call", "02112345678").getDataString());
		// Numbers separated by ; start nothing and open a picker popup with one row per number, in
		// order.
		assertNull(js(web, "call", "021111;021222"));
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		LinearLayout numbers = (LinearLayout) picker.getContentView().findViewById(R.id.call_numbers);
		assertEquals("021111", ((TextView) numbers.getChildAt(0)).getText().toString());
		// Tapping the second row closes the picker and opens the dialer with that number.
		numbers.getChildAt(1).performClick();
		assertFalse(picker.isShowing());
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021222", dial.getDataString());
		// openUri hands the string over unchanged as the intent data.
		assertEquals("geo:31.2,121.4", js(web, "openUri", "geo:31.2,121.4").getDataString());
	}

	@Test
	public void routeOpensArticleDrugDiseaseWebPageOrBrowser() throws Exception {
		Activity web = page();
		// The class named in the rule is mapped to the healthnews InfoDetail screen, and the
		// params JSON becomes its extras.
		Intent detail = js(web, "route", "news://type=app?class=com.zalnelix.phone.android.info.activity.InfoDetail?params={\"id\":\"101\",\"type\":\"0\"}");
		assertEquals("com.zalnelix.phone.android.healthnews.info.activity.InfoDetail", detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		// Drug and disease rules open a web page: the id goes into the yaopin.php or jibing.php
		// query string and the title into the title extra.
		Intent drug = js(web, "route", "yaodian://type=app?class=com.zalnelix.phone.android.mall.activity.DrugDetailInfo?params={\"drug_id\":\"88\",\"drug_title\":\"阿司匹林\"}");
		assertEquals("http://health.example/html/symptom/detail/yaopin.php?id=88", drug.getStringExtra("url"));
		assertEquals("阿司匹林", drug.getStringExtra("title"));
		Intent disease = js(web, "route", "yaodian://type=app?class=com.zalnelix.phone.android.guide.activity.DeseaseDetailInfo?params={\"symptom_id\":\"7\",\"symptom_title\":\"感冒\"}");
		assertEquals("http://health.example/html/symptom/detail/jibing.php?id=7", disease.getStringExtra("url"));
		// type=web opens WebActivity with the url and title taken from params.
		Intent page = js(web, "route", "news://type=web?params={\"url\":\"http://health.example/html/zixun/102.html\",\"title\":\"喝水\"}");
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://health.example/html/zixun/102.html", page.getStringExtra("url"));
		// type=url yields an intent whose data is the url after url=.
		assertEquals("http://health.example/html/zixun/103.html", js(web, "route", "news://type=url?url=http://health.example/html/zixun/103.html").getDataString());
		// 其他页面、不认识的类型、坏的规则：什么也不打开
		assertNull(js(web, "route", "news://type=app?class=com.example.Other?params={\"id\":\"1\"}"));
		assertNull(js(web, "route", "news://type=video?params={}"));
		// Malformed params JSON starts nothing and does not throw out of the bridge, since get()
		// in js would rethrow any exception.
		assertNull(js(web, "route", "news://type=web?params={bad"));
	}
}
