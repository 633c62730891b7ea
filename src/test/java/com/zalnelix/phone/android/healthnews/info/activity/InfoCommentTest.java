/*
 * Robolectric tests for an article's comment screen. They cover loading and paging server
 * comments, pull-to-refresh, posting (login and empty-text checks), the copy/reply popup, keeping
 * a typed draft across the keyboard, and offline, failed-load and failed-send handling. The static
 * helpers are shared across the tests. open() reaches the screen from the detail page the way a
 * user would. touch() and pull() drive gestures on the list, row() renders a comment's row by id,
 * and post() sends text and waits for the server's answer. Posting goes through nextSecond() so
 * that a refresh, which only fetches comments newer than the first row, picks up the new comment.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class InfoCommentTest extends HealthNewsTestSupport {

	/**
	 * Enters through the comment button rather than the swipe.
	 */
	static InfoComment open(String id) throws Exception {
		return open(id, false);
	}

	/** 从资讯详情的“评论”（或向左滑）进入评论页，等评论载入 */
	static InfoComment open(String id, boolean fling) throws Exception {
		InfoDetail d = InfoDetailTest.open(id, 1);
		if (fling) {
			// A fling from x=300 to x=100 (200 px left, 10 px down) with zero velocity; the detail
			// screen must read it as a left swipe and start the comment screen.
			d.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 110, 0), 0, 0);
		} else {
			d.findViewById(R.id.bt_comment).performClick();
		}
		// The intent the detail screen started is replayed, so info id and type come from the
		// detail screen itself.
		Intent intent = InfoDetailTest.started(d);
		// 手指点开的页面处在触摸模式（列表的 setSelection(0) 才停在表头上）
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		InfoComment c = Robolectric.buildActivity(InfoComment.class, intent).setup().get();
		// loadingComments is the screen's busy flag; callers read comments right away, so the load
		// must have finished.
		waitFor(() -> !c.loadingComments);
		return c;
	}

	static void touch(View v, int action, float y) {
		// Event and down time are both the current uptime, and x is fixed at 150, so only y
		// changes within a gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 150, y, 0));
	}

	/** 下拉列表松开：刷新 */
	static void pull(InfoComment c) throws Exception {
		// Down at y=10, eighteen moves in 50 px steps up to 900, then release: an 890 px drag down
		// the list.
		touch(c.listView, MotionEvent.ACTION_DOWN, 10);
		for (int y = 50; y <= 900; y += 50) touch(c.listView, MotionEvent.ACTION_MOVE, y);
		touch(c.listView, MotionEvent.ACTION_UP, 900);
		// Checked before waiting: had the pull not started a reload, the flag would already be
		// false and the wait would pass without testing anything.
		assertTrue(c.loadingComments);
		waitFor(() -> !c.loadingComments);
	}

	/** 评论行的视图（按评论 id 找） */
	static View row(InfoComment c, String id) {
		for (int i = 0; i < c.comments.size(); i++) {
			// Index i in comments is passed straight to the adapter; a null convertView yields a
			// freshly bound row. The method returns null when no comment has this id.
			if (id.equals(((HashMap) c.comments.get(i)).get("id"))) return c.adapter.getView(i, null, c.listView);
		}
		return null;
	}

	@Test
	public void serverCommentsLoadMoreAndRefresh() throws Exception {
		// Tops article 126 up to at least 11 comments, posting as user "3", so that a first page
		// of 10 leaves a second page to load.
		while (InfoApi.getComments("126", "0", "0", "20", "", 1).size() < 11) {
			assertTrue(InfoApi.postComment("3", "", "126", "0", "护眼评论", ""));
		}
		InfoComment c = open("126", true);
		assertEquals("126", c.infoId);
		assertEquals("0", c.infoType);
		assertEquals(10, c.comments.size());
		View first = row(c, (String) ((HashMap) c.comments.get(0)).get("id"));
		assertEquals("老王", ((TextView) first.findViewById(R.id.comment_name)).getText().toString());
		// 点“更多...”取下一页
		c.listView.performItemClick(null, c.listView.getHeaderViewsCount() + 10, 0);
		waitFor(() -> !c.loadingComments);
		// After the second page the screen holds as many comments as the server returns for a page
		// size of 100.
		assertEquals(InfoApi.getComments("126", "0", "0", "100", "", 1).size(), c.comments.size());
		// 下拉刷新取回新的评论
		nextSecond(c);
		InfoApi.postComment("3", "", "126", "0", "新的护眼评论", "");
		pull(c);
		assertEquals("新的护眼评论", ((HashMap) c.comments.get(0)).get("content"));
	}

	/** 刷新只取比第一条晚的评论（时间以秒计）：等到下一秒 */
	static void nextSecond(InfoComment c) throws Exception {
		// add_time is in whole seconds. Example: top "1700000005" at 1700000005.4 s loops in 100
		// ms sleeps until the clock reaches second 1700000006. A null top skips the wait.
		String top = (String) ((HashMap) c.comments.get(0)).get("add_time");
		while (top != null && System.currentTimeMillis() / 1000 <= Long.parseLong(top)) Thread.sleep(100);
	}

	/** 发表评论并等服务器答复 */
	static void post(InfoComment c, String text) throws Exception {
		nextSecond(c);
		c.commentInput.setText(text);
		c.findViewById(R.id.btn_comment).performClick();
		// The pending comment is put at position 0 showing "sending" before the server replies; on
		// success its client_status becomes "1 minute ago".
		assertEquals("发送中...", ((TextView) c.adapter.getView(0, null, c.listView).findViewById(R.id.comment_time)).getText().toString());
		waitFor(() -> "1分钟前".equals(((HashMap) c.comments.get(0)).get("client_status")));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postNeedsLoginAndTextThenShowsStoredComment() throws Exception {
		InfoComment out = open("102");
		// Logged out, the send button opens the login screen instead of posting.
		out.findViewById(R.id.btn_comment).performClick();
		assertEquals("com.zalnelix.phone.android.healthnews.user.activity.UserLogin", InfoDetailTest.started(out).getComponent().getClassName());

		loggedIn("1", "tester", "小测");
		InfoComment c = open("102");
		c.findViewById(R.id.btn_comment).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The nanoTime suffix keeps the text unique, so a comment from an earlier run can't match.
		String text = "喝温水好 " + System.nanoTime();
		post(c, text);
		pull(c);
		// After the refresh, the server's copy has replaced the local entry: it carries the
		// poster's user name and no client_status.
		HashMap stored = (HashMap) c.comments.get(0);
		assertEquals(text, stored.get("content"));
		assertEquals("tester", stored.get("uname"));
		assertNull(stored.get("client_status"));
	}

	/** 抬手点一下某条评论，弹出复制/回复菜单，点其中一项 */
	static void menu(InfoComment c, String commentId, int item) {
		// Only a release is dispatched to the row; that alone opens the popup.
		touch(row(c, commentId), MotionEvent.ACTION_UP, 0);
		c.actionPopup.getContentView().findViewById(item).performClick();
	}

	@Test
	public void copyAndReplyButNotToOneself() throws Exception {
		loggedIn("1", "tester", "小测");
		InfoComment c = open("102");
		menu(c, "4", R.id.text_copy);
		assertEquals("评论复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("每天喝八杯水够不够？", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		menu(c, "4", R.id.btn_reply);
		// Comment 4 is the logged-in user's own: copying it works, replying is refused with a
		// toast.
		assertEquals("不可以回复自己奥", ShadowToast.getTextOfLatestToast());
		menu(c, "5", R.id.btn_reply);
		assertEquals("回复:小美", c.commentInput.getHint().toString());
		post(c, "那我也多喝点 " + System.nanoTime());
		// A successful post restores the default hint. The plain comment posted next is stored
		// with an empty to_uname, so the reply target is cleared as well.
		assertEquals("我来评论一下", c.commentInput.getHint().toString());
		pull(c);
		View reply = c.adapter.getView(0, null, c.listView);
		assertEquals("回复 小美 的评论: 差不多，天热要多喝一点", ((TextView) reply.findViewById(R.id.comment_reply_content)).getText().toString());
		// 回复之后的普通评论不再是回复
		String text = "普通评论 " + System.nanoTime();
		post(c, text);
		// Reads the newest stored comment straight from the server, with page size 1.
		HashMap stored = (HashMap) InfoApi.getComments("102", "0", "0", "1", "", 1).get(0);
		assertEquals(text, stored.get("content"));
		assertEquals("", stored.get("to_uname"));
	}

	@Test
	public void keyboardKeepsDraft() throws Exception {
		InfoComment c = open("102");
		View root = c.findViewById(R.id.comment_keyboard_layout);
		c.commentInput.setText("还没写完");
		// 点一下页面别处：收起键盘，留下草稿；键盘再弹出时填回
		touch(c.findViewById(R.id.comment_root), MotionEvent.ACTION_DOWN, 5);
		assertEquals("", c.commentInput.getText().toString());
		root.layout(0, 0, 480, 800);
		root.layout(0, 0, 480, 400);
		assertEquals("还没写完", c.commentInput.getText().toString());
	}

	@Test
	public void offlineRetryLoadFailureAndResend() throws Exception {
		loggedIn("1", "tester", "小测");
		// No connection: the error layout shows and the comment bar is hidden.
		setNetwork(-1);
		InfoComment c = Robolectric.buildActivity(InfoComment.class, new Intent().putExtra("info_id", "102").putExtra("info_type", "0")).setup().get();
		assertEquals(View.VISIBLE, c.networkErrorLayout.getVisibility());
		assertEquals(View.INVISIBLE, c.commentBar.getVisibility());
		touch(c.scrollView, MotionEvent.ACTION_DOWN, 5);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Tapping the error layout retries once Wi-Fi is back.
		c.networkErrorLayout.performClick();
		c.commentInput.setText("太快了");
		c.findViewById(R.id.btn_comment).performClick();
		// Sending while comments are still loading is refused with a toast.
		assertEquals("正在加载评论,加载完成后在评论!", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !c.loadingComments);
		assertNotNull(row(c, "4"));
		assertEquals(View.VISIBLE, c.listView.getVisibility());

		// 资讯不存在：评论取不到，发不出，可以重发
		InfoComment gone = Robolectric.buildActivity(InfoComment.class, new Intent().putExtra("info_id", "999").putExtra("info_type", "0")).setup().get();
		waitFor(() -> !gone.loadingComments);
		assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
		gone.commentInput.setText("发不出去");
		gone.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> "发送失败".equals(((HashMap) gone.comments.get(0)).get("client_status")));
		assertEquals("发送失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		View resend = gone.adapter.getView(0, null, gone.listView).findViewById(R.id.comment_resend_button);
		assertEquals(View.VISIBLE, resend.getVisibility());
		// Cleared so that the wait below can only be met by a toast from the resend.
		ShadowToast.reset();
		resend.performClick();
		waitFor(() -> "发送失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
