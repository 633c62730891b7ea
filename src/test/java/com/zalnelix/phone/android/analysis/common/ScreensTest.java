/*
 * Drives the analysis module's screens against the test backend: sending feedback and replying in
 * a conversation thread, the recommended-app list with load-more and a download prompt, the splash
 * image fetched for the next start, and the update dialog that downloads a newer apk. Each test
 * acts on the UI and then polls with waitFor until the backend, the local database or the next
 * started activity shows the result.
 */
package com.zalnelix.phone.android.analysis.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.analysis.AnalysisTestSupport;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageRequest;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.healthnews.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AnalysisTestSupport {

	/** 空的反馈只提示；写了的反馈发给服务器并存进库 */
	@Test
	public void sendFeedback() throws Exception {
		SendFeedback screen = Robolectric.setupActivity(SendFeedback.class);
		// Submitting with an empty content field only shows a toast.
		screen.findViewById(R.id.umeng_fb_submit).performClick();
		assertEquals("请输入您的反馈意见！", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.umeng_fb_content)).setText("希望增加夜间模式");
		screen.findViewById(R.id.umeng_fb_submit).performClick();
		// After a successful send the screen finishes itself, so its finishing state marks the end
		// of the request.
		waitFor(screen::isFinishing);
		assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
		JsonObject sent = last("feedback");
		assertEquals("newFeedback", sent.get("msgType").getAsString());
		assertEquals("希望增加夜间模式", sent.get("msgContent").getAsString());
		PullServerDb db = new PullServerDb(app);
		// The feedbackId the backend received is the key of the locally stored conversation.
		assertEquals("希望增加夜间模式", db.getFeedbackConversation(sent.get("feedbackId").getAsLong()).get(0).msgContent);
		db.closeDB();
	}

	/** 会话列表取回开发者回复，点开一个会话，回复发出并显示 */
	@Test
	public void conversationsOpenAThreadWhereAReplyIsSent() throws Exception {
		// Gives the device a fixed ANDROID_ID before the screens read it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
		FeedbackMessageRequest mine = new FeedbackMessageRequest();
		// Seeds one local feedback with id 1, as if it had been sent earlier.
		mine.feedbackId = 1;
		mine.msgType = "newFeedback";
		mine.msgContent = "文章字体能再大一点吗？";
		mine.timestamp = 1700000000;
		PullServerDb db = new PullServerDb(app);
		db.insertFeedbackMessage(mine);
		db.closeDB();
		FeedbackConversations list = Robolectric.setupActivity(FeedbackConversations.class);
		// The adapter is set only once the conversations have loaded.
		waitFor(() -> list.getListAdapter() != null);
		assertEquals(1, list.getListAdapter().getCount());
		shadowOf(list.getListView()).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(1, open.getLongExtra("feedbackId", 0));
		// Index 0 is the seeded message; index 1 is the developer reply fetched from the backend.
		assertEquals("devReply", ((ArrayList<FeedbackMessageRequest>) open.getSerializableExtra("msgs")).get(1).msgType);
		FeedbackConversation thread = Robolectric.buildActivity(FeedbackConversation.class, open).setup().get();
		ListView messages = thread.findViewById(R.id.listview);
		// The thread shows both messages before a reply is typed.
		waitFor(() -> messages.getAdapter().getCount() == 2);
		((EditText) thread.findViewById(R.id.umeng_fb_editTxtFb)).setText("好的，期待");
		thread.findViewById(R.id.umeng_fb_btnSendFb).performClick();
		// The sent reply becomes a third row, and the backend's last feedback record is a
		// userReply for conversation 1.
		waitFor(() -> messages.getAdapter().getCount() == 3);
		assertEquals("userReply", last("feedback").get("msgType").getAsString());
		assertEquals(1, last("feedback").get("feedbackId").getAsLong());
	}

	/** 推荐应用分页加载，滚到底加载更多；点 apk 先问再下载 */
	@Test
	public void recommendedAppsLoadMoreAndAskBeforeApk() throws Exception {
		RecommendAppList screen = Robolectric.setupActivity(RecommendAppList.class);
		ListView list = screen.findViewById(R.id.recommend_app_list);
		// Waits for the first page to fill 11 list rows.
		waitFor(() -> list.getCount() == 11);
		// Scrolls to row 10; the test then calls the scroll listener itself with an idle state,
		// which triggers load-more.
		list.setSelection(10);
		waitFor(() -> list.getLastVisiblePosition() == 10);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Load-more adds one row.
		waitFor(() -> list.getCount() == 12);
		shadowOf(list).performItemClick(0);
		// Clicking an apk entry asks first, with the app name as the dialog title.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("药店大全", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming starts an activity whose data is the apk's download URL.
		assertEquals("http://stats.example:82/files/app1.apk", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	/** 先用默认图并从服务器取新图；下载校验后，下次用它 */
	@Test
	public void splashImageFromServerIsUsedNextTime() throws Exception {
		// Mounted external storage is set before the splash helper is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashScreenImageUtil splash = SplashScreenImageUtil.getInstance(app, R.drawable.ic_launcher);
		// Before any download, the default drawable is a GradientDrawable.
		assertTrue(splash.getSplashScreenImageDrawable() instanceof GradientDrawable);
		// Polls the database until a splash image id has been recorded.
		waitFor(() -> {
			PullServerDb db = new PullServerDb(app);
			String id = db.getSplashScreenImage();
			db.closeDB();
			return !id.isEmpty();
		});
		// The same instance now returns the downloaded bitmap.
		assertTrue(splash.getSplashScreenImageDrawable() instanceof BitmapDrawable);
	}

	/** 服务器上有新版本时弹出“发现新版本”，立即更新下载后交给安装程序 */
	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// run checks the backend for a version newer than the installed app.
		UpdateApk.getInstance(Robolectric.setupActivity(Activity.class)).run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle());
		// Choosing update starts the download; the install activity is started once the download
		// is done.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be exactly as long as the apk the backend serves from
		// stubs/backend/analysis.
		assertEquals(new File("stubs/backend/analysis/HealthNews-1.1.apk").length(), new File(install.getData().getPath()).length());
	}
}
