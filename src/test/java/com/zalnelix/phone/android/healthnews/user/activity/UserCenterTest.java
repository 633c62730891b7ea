/*
 * Drives the user centre reached from the home menu avatar, against the server: the profile
 * header; four tabs loaded from the server with paging; row popups; comment deletion; the unread
 * dot; offline retry; and the logout menu. newUser here seeds a fresh account with n comments so
 * page sizes are known: with 11 comments, the first page holds 10 and one more load adds the 11th.
 * The tests read the activity's own fields (item lists, listViews, popups, emptyLayout) and wait
 * on them until the loads they trigger complete.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import static com.zalnelix.phone.android.healthnews.user.activity.UserAccountTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.activity.InfoComment;
import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Advertising;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;
import com.zalnelix.phone.android.healthnews.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.update.business.AppUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class UserCenterTest extends HealthNewsTestSupport {

	/** 新用户评论 n 次（101 起各一篇），记为已登录 */
	private String[] newUser(int n) throws Exception {
		String[] me = UserAccountTest.newUser("pass11");
		for (int i = 0; i < n; i++) {
			// Article ids run 101, 102 and on, so each comment sits on its own article;
			// postComment must report success every time.
			assertTrue(InfoApi.postComment(me[0], "", "" + (101 + i), "0", "我的评论" + i, "-1"));
		}
		loggedIn(me[0], me[1], "小明");
		return me;
	}

	/** 列表第 i 行某个字段的文字（行由适配器画出） */
	private static String text(ListView list, int i, int id) {
		// getView with a null convertView builds a fresh row, so the text is what the adapter
		// binds for row i, whatever is on screen.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private UserCenter open() {
		return Robolectric.buildActivity(UserCenter.class).setup().get();
	}

	// 工作 7：首页菜单头像 → 用户中心：头部资料；四个标签各自从服务器取，可加载更多；点行打开资讯或回复；删除我的评论；
	// 小红点在看过“回复我的”后消失
	@Test
	public void userCentre() throws Exception {
		String[] me = newUser(11);
		// The first of my comments, fetched from the server, gives the article and comment id that
		// user 1 replies to below.
		HashMap mine = (HashMap) UserApi.getUserComments(me[0], me[1], "0", "1").get(0);
		assertTrue(InfoApi.postComment("1", me[0], (String) mine.get("info_id"), "0", "同意你", (String) mine.get("id")));
		InfoApi.likeInfo(me[0], me[1], "112", "0");
		InfoApi.favorInfo(me[0], me[1], "113", "1");
		PrefUtil.put(app, "pref_user_login_signature", "天天向上");
		PrefUtil.put(app, "pref_user_login_avatar_url", "http://image.newsapp.example/avatar/thumb.png");
		// Setting the last-seen time to 1000 lets the fresh reply count as new, which the home dot
		// and the centre's dot both show.
		PrefUtil.put(app, "pref_commentme_last_time", "1000");
		// 首页的小红点也报新版本（AppUpdate 在进程里，别的测试查更新后会留下）：这里只等新评论
		AppUpdate.getInstance(Robolectric.setupActivity(Advertising.class)).setIsShowRed(false);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		waitFor(() -> home.findViewById(R.id.pref_new_time_min).getVisibility() == View.VISIBLE);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menu_head).performClick();
		UserCenter c = Robolectric.buildActivity(UserCenter.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("小明|天天向上", ((TextView) c.findViewById(R.id.systemcodeview_username)).getText() + "|"
				+ ((TextView) c.findViewById(R.id.tv_user_info_signature)).getText());
		waitFor(() -> ((ImageView) c.findViewById(R.id.imageview_user_photo)).getDrawable() instanceof BitmapDrawable);
		// Ten rows is the first page of eleven comments.
		waitFor(() -> c.replyItems.size() == 10);
		HashMap first = (HashMap) c.replyItems.get(0); // 即 tester 回复的那条
		assertEquals(mine.get("content"), text(c.listViews[0], 0, R.id.user_comment_item_content));
		// With ten rows, the footer sits at position 10; clicking it loads the 11th comment.
		c.listViews[0].performItemClick(null, 10, 0); // 页脚“更多...”
		waitFor(() -> c.replyItems.size() == 11);
		// A row click opens photoPopup, whose entries reuse ids from other menus:
		// popup_change_password here opens the article and popup_user_info deletes.
		c.listViews[0].performItemClick(null, 0, 0);
		c.photoPopup.getContentView().findViewById(R.id.popup_change_password).performClick(); // 查看原文
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(InfoDetail.class.getName() + first.get("info_id"), detail.getComponent().getClassName() + detail.getStringExtra("id"));
		c.listViews[0].performItemClick(null, 0, 0);
		c.photoPopup.getContentView().findViewById(R.id.popup_user_info).performClick(); // 删除评论
		ArrayList<View> ok = new ArrayList<>();
		// The confirm button is found by its text 确定, since no id is used for it.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ShadowToast.reset();
		ok.get(0).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// 11 rows minus the deleted one leaves 10, and the deleted map must be gone.
		assertTrue(!c.replyItems.contains(first) && c.replyItems.size() == 10);

		// The dot stays until the replies-to-me tab is opened.
		assertEquals(View.VISIBLE, c.findViewById(R.id.imageview_msg_before).getVisibility());
		c.findViewById(R.id.linearlayout_comment_me_tab).performClick();
		waitFor(() -> c.commentMeItems.size() == 1);
		assertEquals("同意你|小测", text(c.listViews[1], 0, R.id.user_comment_item_content) + "|"
				+ text(c.listViews[1], 0, R.id.user_comment_item_nickname));
		// The quoted original shows as deleted because that comment was removed above.
		assertEquals("回复 我 的评论: 该评论已删除!", text(c.listViews[1], 0, R.id.user_comment_item_reply));
		assertEquals(View.GONE, c.findViewById(R.id.imageview_msg_before).getVisibility());
		c.listViews[1].performItemClick(null, 0, 0);
		// In this tab the popup is otherPopup, and popup_user_info starts InfoComment with the
		// replier's uid 1 and text.
		c.otherPopup.getContentView().findViewById(R.id.popup_user_info).performClick(); // 回复
		Intent comment = shadowOf(c).getNextStartedActivity();
		assertEquals(InfoComment.class.getName() + "|1|同意你", comment.getComponent().getClassName() + "|"
				+ comment.getStringExtra("other_uid") + "|" + comment.getStringExtra("other_content"));
		c.findViewById(R.id.linearlayout_praise_tab).performClick();
		waitFor(() -> c.praiseItems.size() == 1);
		assertEquals("新生儿黄疸要不要紧", text(c.listViews[2], 0, R.id.discovery_list_item_title));
		c.listViews[2].performItemClick(null, 0, 0);
		// Rows in the likes tab open the article directly, without a popup; 112 is the article
		// liked above.
		assertEquals("112", shadowOf(c).getNextStartedActivity().getStringExtra("id"));
		c.findViewById(R.id.linearlayout_collect_tab).performClick();
		waitFor(() -> c.collectItems.size() == 1);
		assertEquals("夫妻沟通的三个技巧", text(c.listViews[3], 0, R.id.cache_rc_item_title_tv));
	}

	// 断网时显示无网络，点它重试；滚到底部加载下一页直到取完；“回复我的”为空时显示空视图
	@Test
	public void centrePaging() throws Exception {
		newUser(11);
		// Offline at open, the centre shows emptyLayout, and a click on it after the network
		// returns retries the first page.
		setNetwork(-1);
		UserCenter c = open();
		assertEquals(View.VISIBLE, c.emptyLayout.getVisibility());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		c.emptyLayout.performClick();
		waitFor(() -> c.replyItems.size() == 10);
		View scroll = c.findViewById(R.id.usercenter_scrollview);
		// A y far past the content reaches the bottom and loads the next page; scrolling up and
		// down again triggers a load that finds nothing more and sets repliesEnded.
		scroll.scrollTo(0, 100000);
		waitFor(() -> c.replyItems.size() == 11);
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		waitFor(() -> c.repliesEnded);
		c.findViewById(R.id.linearlayout_comment_me_tab).performClick();
		// Nobody has replied to the new user, so the second tab shows its empty view.
		waitFor(() -> c.emptyTabViews[1].getVisibility() == View.VISIBLE);
	}

	// 工作 8：用户中心菜单：个人资料、修改密码；退出登录（断网时提示网络异常）清掉账号并同步频道
	@Test
	public void centreMenu() throws Exception {
		String[] me = newUser(0);
		ArrayList<HashMap<String, String>> channels = new ArrayList<>();
		for (String id : new String[] { "1", "3" }) { // 头条置顶，不同步
			// Only channel 3 may reach the server, and is_head is dropped from the synced entry,
			// as the last assert shows.
			channels.add(new HashMap<>(Map.of("channel_id", id, "relevant_type", "0", "is_head", id.equals("1") ? "1" : "0")));
		}
		CacheHelper.saveObject(app, "user_channel.bin", channels);
		NetworkChangeReceiver.register(app); // 如 Welcome 启动时
		UserCenter c = open();
		View menu = c.mainMenu.getContentView();
		// text_save opens mainMenu, whose entries reuse popup_user_info for profile,
		// popup_change_password and popup_user_logout.
		c.findViewById(R.id.text_save).performClick();
		menu.findViewById(R.id.popup_user_info).performClick();
		Intent info = shadowOf(c).getNextStartedActivity();
		assertEquals(UserInfo.class.getName() + "3", info.getComponent().getClassName() + info.getStringExtra("from"));
		menu.findViewById(R.id.popup_change_password).performClick();
		assertEquals(UserChangePassword.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// Logout depends on the receiver's network state: offline, it only shows 网络异常 and keeps
		// the uid.
		broadcastNetwork(-1);
		menu.findViewById(R.id.popup_user_logout).performClick();
		assertEquals("网络异常|" + me[0], ShadowToast.getTextOfLatestToast() + "|" + pref("pref_user_login_uid"));
		broadcastNetwork(ConnectivityManager.TYPE_WIFI);
		menu.findViewById(R.id.popup_user_logout).performClick();
		// Online, logout finishes the centre and clears both uid and username.
		assertTrue(c.isFinishing());
		assertEquals("|", pref("pref_user_login_uid") + "|" + pref("pref_user_login_uname"));
		// The channel sync finishes after logout returns, so the test waits for the uid:<id> entry
		// to appear in the backend before reading it.
		waitFor(() -> Backend.data("news").getAsJsonObject("subscriptions").has("uid:" + me[0]));
		assertEquals("[{\"channel_id\":\"3\",\"relevant_type\":\"0\"}]",
				Backend.data("news").getAsJsonObject("subscriptions").get("uid:" + me[0]).toString());
	}

	/**
	 * The looper is idled after the broadcast so the registered receiver has updated before the
	 * next click.
	 */
	private void broadcastNetwork(int type) {
		setNetwork(type);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
