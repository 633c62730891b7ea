/*
 * Robolectric tests for search. They cover the hot-word pages, searching from a hot word, the
 * button and the Enter key, blank and offline input, paged results, the no-result page with its
 * web-search and feedback links, feedback hits, and voice search with and without a recogniser
 * installed. Articles a test adds to the in-process Backend's news data are recorded in added, and
 * removeAdded() takes them back out after each test so other tests see the same data. searchFor()
 * types a keyword, presses search and returns the started intent, whose search_result extra
 * results() reads.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class InfoSearchTest extends HealthNewsTestSupport {

	/** 测试加到服务器的资讯，测试后去掉 */
	private final List<JsonElement> added = new ArrayList<>();

	@After
	public void removeAdded() {
		// Removes each added element from the articles array by equality.
		added.forEach(Backend.data("news").getAsJsonArray("articles")::remove);
	}

	/** 打开搜索页，等热词到了 */
	private InfoSearch openSearch(Intent intent) throws Exception {
		InfoSearch search = Robolectric.buildActivity(InfoSearch.class, intent).setup().get();
		waitFor(() -> search.hotWords.size() > 0);
		// 真机上窗口报告获得焦点的输入框；Robolectric 的 getCurrentFocus 只报告测试设的
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_keyword));
		return search;
	}

	private InfoSearch openSearch() throws Exception {
		return openSearch(new Intent(app, InfoSearch.class));
	}

	/** 等搜索打开的下一个页面 */
	private static Intent started(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static TextView hotWord(InfoSearch search, int page, int row, int column) {
		// The flipper's children are pages, each page's children are rows, and each row's children
		// are the word TextViews.
		return (TextView) ((ViewGroup) ((ViewGroup) search.viewFlipper.getChildAt(page)).getChildAt(row)).getChildAt(column);
	}

	private static Intent searchFor(InfoSearch search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
		search.findViewById(R.id.search_button).performClick();
		return started(search);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, String>> results(Intent intent) {
		// The extra is a serialized list of maps keyed by field names such as infoTitle and id.
		return (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("search_result");
	}

	@Test
	public void hotWordsNextBatchAndHotWordSearch() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.menu_search).performClick();
		// Opens search through Home's menu, reusing the intent Home started.
		InfoSearch search = openSearch(shadowOf(home).getNextStartedActivity());
		// 5 页 × 16 个，12 个热词循环填满
		assertEquals(5, search.viewFlipper.getChildCount());
		assertEquals("高血压", hotWord(search, 0, 0, 0).getText().toString());
		// "More" advances the flipper to page 1.
		search.findViewById(R.id.btn_more).performClick();
		assertEquals(1, search.viewFlipper.getDisplayedChild());
		assertEquals("跑步", hotWord(search, 1, 0, 0).getText().toString());

		// Page 0, row 0, column 1 is the second hot word.
		hotWord(search, 0, 0, 1).performClick();
		Intent result = started(search);
		assertEquals(InfoSearchResult.class.getName(), result.getComponent().getClassName());
		assertEquals("糖尿病", result.getStringExtra("keyword"));
		assertEquals(List.of("糖尿病饮食的三个误区", "水果什么时候吃最好", "泡脚水温多少最合适"),
				results(result).stream().map(m -> m.get("infoTitle")).collect(Collectors.toList()));
	}

	@Test
	public void searchButtonEnterEmptyAndOffline() throws Exception {
		InfoSearch search = openSearch();
		EditText edit = (EditText) search.findViewById(R.id.search_keyword);
		// A blank of spaces counts as empty.
		edit.setText("  ");
		search.findViewById(R.id.search_button).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		// 回车（按下与抬起只搜一次）；没有资讯也没有反馈 → 无结果页
		edit.setText("糖尿病食谱");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent none = started(search);
		assertEquals(InfoSearchNoResult.class.getName(), none.getComponent().getClassName());
		assertEquals(0, results(none).size());
		// Down and up were both dispatched, yet only one page was started.
		assertNull(shadowOf(search).getNextStartedActivity());

		// Offline, the button only toasts; a hot word fills the box but starts nothing.
		setNetwork(-1);
		search.findViewById(R.id.search_button).performClick();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		hotWord(search, 0, 0, 1).performClick();
		assertEquals("糖尿病", edit.getText().toString());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void resultsLoadMoreAndOpenArticle() throws Exception {
		// 测试自己的 16 篇资讯（服务器上含常用字的资讯数随别的测试、数据而变）
		for (int i = 1; i <= 16; i++) {
			// Ids 9901–9916 with titles "分页搜索1" to "分页搜索16" and times rising by one, so the
			// keyword matches exactly these 16.
			added.add(JsonParser.parseString("{\"id\":\"" + (9900 + i) + "\",\"channel\":\"\",\"relevance\":\"0\",\"title\":\"分页搜索" + i
					+ "\",\"times\":\"" + (1700000000 + i) + "\"}"));
			Backend.data("news").getAsJsonArray("articles").add(added.get(i - 1));
		}
		InfoSearchResult page = Robolectric.buildActivity(InfoSearchResult.class, searchFor(openSearch(), "分页搜索")).setup().get();
		ListView list = (ListView) page.findViewById(R.id.list);
		assertEquals(10, page.adapter.getCount());
		// 点“更多...”：再取 10 条，只剩 6 条；再点：没有更多
		list.performItemClick(page.adapter.footer, 10, 10);
		waitFor(() -> page.adapter.getCount() == 16);
		list.performItemClick(page.adapter.footer, 16, 16);
		waitFor(() -> page.noMoreResults);
		assertEquals(16, page.adapter.getCount());

		// Row 0 opens the detail screen with that result's id and title.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
		HashMap<?, ?> first = (HashMap<?, ?>) page.results.get(0);
		assertEquals(first.get("id"), detail.getStringExtra("id"));
		assertEquals(first.get("infoTitle"), detail.getStringExtra("title"));
	}

	@Test
	public void noResultBaiduAndFeedback() throws Exception {
		// This keyword has no articles and no feedback hits, so the feedback list stays hidden.
		InfoSearchNoResult page = Robolectric.buildActivity(InfoSearchNoResult.class, searchFor(openSearch(), "糖尿病食谱")).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.list_container).getVisibility());
		// Opens an external web search with the keyword appended to the query string as typed.
		page.findViewById(R.id.search_launch).performClick();
		Intent baidu = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, baidu.getAction());
		assertEquals("http://www.baidu.com/s?wd=糖尿病食谱", baidu.getDataString());
		// The feedback link opens the feedback editor with feed_type "1".
		page.findViewById(R.id.commit).performClick();
		Intent feedback = shadowOf(page).getNextStartedActivity();
		assertEquals("com.zalnelix.phone.android.healthnews.more.activity.FeedBackEdit", feedback.getComponent().getClassName());
		assertEquals("1", feedback.getStringExtra("feed_type"));
	}

	@Test
	public void feedbackOnlyHitsShowOnNoResultPage() throws Exception {
		// No article matches, but feedback does: the no-result page shows the list, and its first
		// row mentions the keyword.
		Intent intent = searchFor(openSearch(), "夜间模式");
		assertEquals(InfoSearchNoResult.class.getName(), intent.getComponent().getClassName());
		InfoSearchNoResult page = Robolectric.buildActivity(InfoSearchNoResult.class, intent).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.list_container).getVisibility());
		View row = page.adapter.getView(0, null, (ListView) page.findViewById(R.id.feedback_list));
		assertTrue(((TextView) row.findViewById(R.id.message)).getText().toString().contains("夜间模式"));
	}

	@Test
	public void voiceSearchWithoutAndWithRecogniser() throws Exception {
		InfoSearch search = openSearch();
		// With no recogniser installed, a dialog offers a download; confirming opens the URL from
		// the string resource.
		search.findViewById(R.id.voice_button).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> ok = new ArrayList<>();
		dialog.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		Intent download = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(search.getString(R.string.str_google_voice_search_url), download.getDataString());

		// Registers a resolver for both recognition actions, so the package manager reports a
		// recogniser.
		for (String action : new String[] {RecognizerIntent.ACTION_RECOGNIZE_SPEECH, RecognizerIntent.ACTION_WEB_SEARCH}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.google.android.voicesearch";
			info.activityInfo.name = "Recognizer";
			shadowOf(search.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
		}
		search.findViewById(R.id.voice_button).performClick();
		Intent ask = shadowOf(search).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		// The first candidate of the recogniser's results becomes the keyword.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("糖尿病", "唐尿病")));
		shadowOf(search).receiveResult(ask, Activity.RESULT_OK, heard);
		Intent result = started(search);
		assertEquals(InfoSearchResult.class.getName(), result.getComponent().getClassName());
		assertEquals("糖尿病", result.getStringExtra("keyword"));
	}
}
