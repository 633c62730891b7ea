/*
 * Drives the feedback screens under Robolectric and checks both what they show and what
 * Backend.data("more") holds afterwards. The two tests share four helpers: type enters text,
 * thread finds a stored entry, birthday fills the date dialog and side reads a reply bubble's
 * alignment. The first test follows one message from the edit form to the thread list and then to
 * the reply screen. The second test covers each refusal of the submit button, which side each
 * conversation bubble sits on, and sending a reply after the reply screen was opened offline.
 * Where a test needs its own entry, the logged-in uid comes from the clock and is appended to the
 * message, so thread finds that run's entry and not an older one.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class FeedBackTest extends MoreTestSupport {

	/** 点进输入框，再一个字一个字地输入 */
	static void type(EditText field, String text) {
		// Making the field the activity's current focus before the touch lets code that asks for
		// the focused view get this field.
		if (field.getContext() instanceof Activity) {
			shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		}
		// Only an ACTION_DOWN at (1,1) is sent. Each character is then appended to the Editable
		// one at a time, so text watchers see every intermediate value.
		field.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (char c : text.toCharArray()) {
			field.getText().append(c);
		}
	}

	/** 替身服务器上某条反馈 */
	static JsonObject thread(String msg) {
		// Scans the "feedback" array in the order it is stored and returns the first entry whose
		// "msg" matches exactly. If none matches, Optional.get throws NoSuchElementException and
		// the test fails.
		return java.util.stream.StreamSupport.stream(Backend.data("more").getAsJsonArray("feedback").spliterator(), false)
				.map(JsonElement::getAsJsonObject).filter(f -> f.get("msg").getAsString().equals(msg)).findFirst().get();
	}

	@Test
	public void sendFeedbackThenSeeThreadsAndReply() throws Exception {
		String uid = String.valueOf(System.currentTimeMillis()), msg = "希望增加字体设置" + uid;
		loggedIn(uid, "user" + uid, "新用户");
		MoreHome more = open(MoreHome.class, null);
		ActivityController<FeedBackEdit> screen = Robolectric.buildActivity(FeedBackEdit.class, click(more, more.findViewById(R.id.feedBackLayout))).setup();
		FeedBackEdit edit = screen.get();
		type((EditText) edit.findViewById(R.id.feed_back_edit_content), msg);
		edit.findViewById(R.id.feed_back_edit_gender).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.gender_picker_female_ck).performClick();
		press(dialog, "确定");
		// The chosen gender is shown in the view with id feed_back_edit_age, not in a view named
		// for gender.
		assertEquals("女", text(edit, R.id.feed_back_edit_age));
		birthday(edit, "1990", "5", "20");
		// Expected age is the current year minus 1990, ignoring month and day, so a current year Y
		// gives Y − 1990 whether or not 20 May has passed.
		String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
		assertEquals(age, text(edit, R.id.feed_back_edit_age_real));
		edit.findViewById(R.id.feed_back_edit_btn).performClick();
		// Submission finishes asynchronously, so the test waits for the edit screen to start its
		// next activity before reading the toast and the stored entry.
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject sent = thread(msg);
		// Gender, age and uid are joined into one string so a single assertion shows every
		// mismatch at once.
		assertEquals("女 " + age + " " + uid, sent.get("gender").getAsString() + " " + sent.get("age").getAsString() + " " + sent.get("uid").getAsString());

		FeedBackInfo info = open(FeedBackInfo.class, shadowOf(edit).getNextStartedActivity());
		// Cycling the edit screen through pause, stop, restart, start and resume shows that its
		// content field comes back empty after a successful submit.
		screen.pause().stop().restart().start().resume();
		assertEquals("", text(edit, R.id.feed_back_edit_content));
		ListView threads = (ListView) info.findViewById(R.id.feed_back_info_list);
		waitFor(() -> threads.getAdapter().getCount() == 2);
		show(threads);
		// Row 0 must be the message just sent, and its time column must read 刚刚.
		assertEquals(msg + "刚刚", row(threads, 0, R.id.msg) + row(threads, 0, R.id.time));

		// Clicking row 0 opens the reply screen for that thread; its Intent is taken from the info
		// screen's started activities.
		threads.performItemClick(threads.getChildAt(0), 0, 0);
		FeedBackReply reply = open(FeedBackReply.class, shadowOf(info).getNextStartedActivity());
		ListView talk = (ListView) reply.findViewById(R.id.feedBackReplylistView);
		waitFor(() -> talk.getAdapter().getCount() == 2);
		type((EditText) reply.findViewById(R.id.contentInput), "谢谢");
		reply.findViewById(R.id.sendButton).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		show(talk);
		assertEquals(msg, row(talk, 0, R.id.reply_item_bubble_content));
		// The user's new reply is row 1, and its date column must read 1分钟前.
		assertEquals("谢谢1分钟前", row(talk, 1, R.id.reply_item_bubble_content) + row(talk, 1, R.id.reply_item_reply_date));
		// The reply must also be stored as the first element of the thread's "replies" array.
		assertEquals("谢谢", sent.getAsJsonArray("replies").get(0).getAsJsonObject().get("reply").getAsString());
	}

	/**
	 * Values are passed as strings, so invalid dates such as month 13 can be typed in before 确定 is
	 * pressed.
	 */
	static void birthday(FeedBackEdit edit, String year, String month, String day) {
		edit.findViewById(R.id.feed_back_edit_age_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type((EditText) dialog.findViewById(R.id.birthday_picker_dialog_year_edit), year);
		type((EditText) dialog.findViewById(R.id.birthday_picker_dialog_month_edit), month);
		type((EditText) dialog.findViewById(R.id.birthday_picker_dialog_day_edit), day);
		press(dialog, "确定");
	}

	static int side(ListView talk, int i) {
		// Returns the gravity of the bubble layout in row i; Gravity.LEFT or Gravity.RIGHT tells
		// which side the bubble is on.
		return ((LinearLayout.LayoutParams) talk.getChildAt(i).findViewById(R.id.reply_item_bubble_layout).getLayoutParams()).gravity;
	}

	/** 提交前的检查（无网络、空内容、生日不对、未登录，登录回来输入还在），往来消息客服在右，断网打开对话后联网再回复 */
	@Test
	public void submitChecksBubbleSidesAndReplyAfterOffline() throws Exception {
		ActivityController<FeedBackEdit> screen = Robolectric.buildActivity(FeedBackEdit.class).setup();
		FeedBackEdit edit = screen.get();
		View submit = edit.findViewById(R.id.feed_back_edit_btn);
		// State builds up across the loop. At i=0 the network is off (-1). At i=1 it is on but the
		// content is empty. At i=2 the content is "建议" but no birthday is set. At i=3 month 13
		// leaves the age text at 年龄, so the same toast repeats.
		String[] toasts = {"网络异常", "反馈信息不能为空", "请填写正确的个人信息", "请填写正确的个人信息"};
		for (int i = 0; i < toasts.length; i++) {
			setNetwork(i == 0 ? -1 : ConnectivityManager.TYPE_WIFI);
			if (i == 2) {
				type((EditText) edit.findViewById(R.id.feed_back_edit_content), "建议");
			} else if (i == 3) {
				birthday(edit, "1990", "13", "1");
				assertEquals("年龄", text(edit, R.id.feed_back_edit_age_real));
			}
			submit.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		birthday(edit, "1990", "5", "1");
		// With valid content and birthday but no login, submitting starts UserLogin and passes
		// this activity's class name as "activity_name".
		Intent login = click(edit, submit);
		assertEquals("com.zalnelix.phone.android.healthnews.user.activity.UserLogin " + FeedBackEdit.class.getName(),
				login.getComponent().getClassName() + " " + login.getStringExtra("activity_name"));
		// After coming back from the login screen, the typed content must still be there.
		screen.pause().stop().restart().start().resume();
		assertEquals("建议", text(edit, R.id.feed_back_edit_content));

		loggedIn("1", "tester", "测试员");
		FeedBackReply reply = open(FeedBackReply.class, new Intent().putExtra("feed_id", "1"));
		ListView talk = (ListView) reply.findViewById(R.id.feedBackReplylistView);
		// Feed "1" must have more than three rows. Row 1's bubble is on the left and the reply in
		// row 2 is on the right.
		waitFor(() -> talk.getAdapter().getCount() > 3);
		show(talk);
		assertEquals("夜间模式下字体太暗，看不清", row(talk, 0, R.id.reply_item_bubble_content));
		assertEquals(Gravity.LEFT, side(talk, 1));
		assertEquals("感谢反馈，下个版本会调亮夜间模式的字体", row(talk, 2, R.id.reply_item_bubble_content));
		assertEquals(Gravity.RIGHT, side(talk, 2));

		String uid = String.valueOf(System.currentTimeMillis()), msg = "离线时的反馈" + uid;
		loggedIn(uid, "user" + uid, "新用户");
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("msg", msg);
		post.put("uid", uid);
		// The feedback is posted straight through FeedbackApi, bypassing the form, so the next
		// step can open its thread.
		FeedbackApi.postFeedback(post, 0);
		JsonObject sent = thread(msg);
		// With the network off before opening, the reply screen shows its error layout. Turning
		// the network back on must still let a reply through.
		setNetwork(-1);
		reply = open(FeedBackReply.class, new Intent().putExtra("feed_id", sent.get("feed_id").getAsString()));
		assertEquals(View.VISIBLE, reply.networkErrorLayout.getVisibility());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		type((EditText) reply.findViewById(R.id.contentInput), "还在吗");
		reply.findViewById(R.id.sendButton).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("还在吗", sent.getAsJsonArray("replies").get(0).getAsJsonObject().get("reply").getAsString());
	}
}
