/*
 * Robolectric tests of AppUpdate's version check, update dialog and download, together with public
 * static helpers that MainActivityTest, InstallPromptTest and WifiStateReceiverTest also use.
 * setUp starts the Backend, whose "update" data supplies the server answers. It also mounts
 * external storage, opens a plain Activity and sets a mobile connection. A typical test calls
 * init, opens the update dialog with openExplain and clicks a button. It then inspects the started
 * service or activity, runs DownloadService with startDownload and waits on the notification with
 * downloadResult. placeApk and archive prepare a downloaded package and the signatures compared
 * against it.
 */
package com.zalnelix.phone.android.update.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.update.R;
import com.zalnelix.phone.android.update.common.GlobalConfig;
import com.zalnelix.phone.android.update.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	/**
	 * Key of this app's entry in the "apps" object of the update data.
	 */
	public static final String APP_ID = "YOUR_UPDATE_APP_ID";
	/**
	 * File name of the downloaded package, which downloaded() joins to the download directory.
	 */
	public static final String APK_NAME = "健康时讯_9.9.apk";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(Activity.class);
		network(false);
	}

	// 如 Welcome 那样初始化；红点先清掉
	public static AppUpdate init(Activity activity, String appId) {
		// Clearing the red dot before init lets tests see whether init's own check sets it again.
		AppUpdate appUpdate = AppUpdate.getInstance(activity);
		appUpdate.setIsShowRed(false);
		appUpdate.init(appId, R.drawable.ic_launcher);
		return appUpdate;
	}

	// 当前网络：已连接的 Wi-Fi 或移动网络
	public static NetworkInfo network(boolean wifi) {
		// The arguments are detailed state, connection type, subtype 0, available and state.
		// WifiStateReceiverTest also puts the returned info into its broadcast.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return info;
	}

	// 边等边跑主线程，直到 get() 给出非空、非 false 的值
	public static <T> T await(Supplier<T> get) throws InterruptedException {
		// Up to 500 rounds with 20 ms sleeps, so roughly ten seconds plus the time spent idling.
		// Each round first drains the main looper, so callbacks posted from background work run
		// before the condition is read.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = get.get();
			// Boolean.FALSE counts as not ready, so a Supplier<Boolean> works as a plain
			// condition. Any other non-null value, such as an Intent, is returned to the caller.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("等待超时");
	}

	// 手动检查更新，等更新说明对话框打开
	public static Dialog openExplain(AppUpdate appUpdate) throws InterruptedException {
		// Remembering the previous dialog stops one left open by an earlier check from passing as
		// the new one. The new dialog must also be showing.
		Dialog old = ShadowDialog.getLatestDialog();
		appUpdate.handCheckUpdate();
		return await(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog() : null);
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	// 跑起 DownloadService，返回此刻的通知标题
	public static String startDownload(Intent intent) {
		// Calls create(), then onStartCommand with flags 0 and start id 1. The title is read at
		// once, and null means the service posted no notification under NOTIFY_ID.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		Notification n = shadowOf(notifications()).getNotification(DownloadService.NOTIFY_ID);
		return n == null ? null : String.valueOf(shadowOf(n).getContentTitle());
	}

	// 等到通知栏出现下载结果（点击安装 / 下载失败）
	public static String downloadResult() throws InterruptedException {
		return await(() -> {
			Notification n = shadowOf(notifications()).getNotification(DownloadService.NOTIFY_ID);
			String text = n == null ? "" : String.valueOf(shadowOf(n).getContentText());
			// Any other text, such as a progress notification, keeps the wait going.
			return text.contains("点击安装") || text.contains("下载失败") ? text : null;
		});
	}

	public static NotificationManager notifications() {
		return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static File downloaded() {
		// The name is appended to GlobalConfig.APP_DOWNLOAD_DIR without an added separator.
		return new File(Environment.getExternalStorageDirectory(), GlobalConfig.APP_DOWNLOAD_DIR + APK_NAME);
	}

	public static Context context() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	// 下载目录里放一个服务器上的安装包（在 init 之后：init 会删掉大小与记录不符的）
	public static void placeApk() throws java.io.IOException {
		downloaded().getParentFile().mkdirs();
		// Files.copy without REPLACE_EXISTING throws if the package is already there, so call this
		// once per test.
		Files.copy(new File(Backend.DIR, "update/healthnews_9.9.apk").toPath(), downloaded().toPath());
	}

	// 安装包解析出的包名与签名（设备解析 APK 的结果），本应用签名为 sig
	public static void archive(String packageName, String sig) {
		// Sets what the package manager reports when it parses the downloaded file, and gives the
		// installed app the signature "01ab". archive(own package, "01ab") passes the check; any
		// other package name or signature fails it.
		PackageInfo archive = new PackageInfo();
		archive.packageName = packageName;
		archive.signatures = new Signature[] {new Signature(sig)};
		shadowOf(context().getPackageManager()).setPackageArchiveInfo(downloaded().getAbsolutePath(), archive);
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures =
				new Signature[] {new Signature("01ab")};
	}

	// 启动时自动检查；有新版本亮红点；auto_update 且在 Wi-Fi 下静默下载
	@Test
	public void initChecksServerAndStartsSilentDownloadOnWifi() throws Exception {
		network(true);
		AppUpdate appUpdate = init(activity, APP_ID);
		// A silent start: init's check found version 9.9, and on Wi-Fi the service is started with
		// force_update true, unlike the dialog's update button.
		Intent service = await(() -> shadowOf(activity.getApplication()).getNextStartedService());
		assertTrue(appUpdate.getIsShowRed());
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("force_update", false));
	}

	// 设置里关了“自动检查版本”，启动时不自动检查（Wi-Fi 下也不下载）；手动检查照常
	@Test
	public void autoCheckSwitchOffSkipsTheStartupCheck() throws Exception {
		// commit() writes synchronously, so the switch is in place before init runs.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_system_auto_check_version", false).commit();
		network(true);
		openExplain(init(activity, APP_ID));
		// Only the manual check ran, so no download service was started, even on Wi-Fi.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	// 手动检查，有新版本打开更新说明
	@Test
	public void handCheckOpensExplainWithServerTexts() throws Exception {
		Dialog dialog = openExplain(init(activity, APP_ID));
		assertEquals("新版本说明(9.9)", text(dialog, R.id.txt_version));
		assertEquals("新增离线阅读与夜间模式", text(dialog, R.id.txt_new));
		assertEquals("启动更快，图片更省流量", text(dialog, R.id.txt_optimize));
		assertEquals("修复评论列表偶尔不刷新", text(dialog, R.id.txt_bugfix));
		assertEquals("立即更新", text(dialog, R.id.btn_update));
	}

	// 手动检查的其余应答：已是最新、应答读不懂、应答为空
	@Test
	public void handCheckToastsLatestUnreadableAndEmptyReplies() throws Exception {
		// maintained_app's entry is an HTML string rather than an object, and unknown_app has no
		// entry at all. These give the unreadable and empty cases.
		Backend.data("update").getAsJsonObject("apps").addProperty("maintained_app", "<html>系统维护中</html>");
		String[][] cases = {{APP_ID, "当前版本为最新版本"}, {"maintained_app", "版本信息解析出错"}, {"unknown_app", "版本解析出错,请重试"}};
		// With the local version equal to the server's 9.9, APP_ID gets the latest-version toast.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "9.9";
		for (String[] c : cases) {
			// Each case gets a fresh init with its own app id, and waiting for that case's toast
			// keeps the cases from mixing.
			init(activity, c[0]).handCheckUpdate();
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of the three answers opens a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	// 立即更新 → 下载（进度通知）→ 完成通知并打开安装器；再次检查时提供立即安装
	@Test
	public void updateNowDownloadsNotifiesAndThenOffersInstall() throws Exception {
		AppUpdate appUpdate = init(activity, APP_ID);
		Dialog dialog = openExplain(appUpdate);
		// The update button closes the dialog and starts DownloadService with force_update false.
		dialog.findViewById(R.id.btn_update).performClick();
		assertFalse(dialog.isShowing());
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertFalse(service.getBooleanExtra("force_update", true));
		assertEquals("正在下载健康时讯(9.9)", startDownload(service));
		assertEquals("健康时讯下载完成，点击安装！", downloadResult());
		Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer is asked to view the file: URI of downloaded().
		assertEquals("file://" + downloaded(), installer.getDataString());
		assertTrue(Files.readAllBytes(downloaded().toPath()).length > 0);
		// A second check finds the file already downloaded and offers to install it.
		assertEquals("立即安装", text(openExplain(appUpdate), R.id.btn_update));
	}

	// 下载失败 → 下载失败通知，不留安装包
	@Test
	public void failedDownloadNotifiesFailure() throws Exception {
		JsonObject apps = Backend.data("update").getAsJsonObject("apps");
		JsonObject dead = apps.getAsJsonObject(APP_ID).deepCopy();
		// The copy points its apk_url at a server that is not there, so the download for
		// dead_link_app fails.
		dead.addProperty("apk_url", "http://update.example:1984/apk/gone_9.9.apk");
		apps.add("dead_link_app", dead);
		openExplain(init(activity, "dead_link_app")).findViewById(R.id.btn_update).performClick();
		startDownload(shadowOf(activity.getApplication()).getNextStartedService());
		assertEquals("下载失败，请检测网络或稍后重试", downloadResult());
		assertFalse(downloaded().exists());
	}

	// 本地有安装包 → 立即安装打开安装器；取消关闭对话框并保留红点
	@Test
	public void localApkInstallsAndCancelKeepsRedDot() throws Exception {
		AppUpdate appUpdate = init(activity, APP_ID);
		placeApk();
		archive(activity.getPackageName(), "01ab");
		Dialog dialog = openExplain(appUpdate);
		// With a valid local package, the Wi-Fi update button is hidden and the update button
		// opens the installer directly.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_wifi_update).getVisibility());
		dialog.findViewById(R.id.btn_update).performClick();
		assertEquals("file://" + downloaded(), shadowOf(activity).getNextStartedActivity().getDataString());

		// The dot is cleared before this check and is set again after cancel, so the check sets it
		// and cancelling leaves it on.
		appUpdate.setIsShowRed(false);
		dialog = openExplain(appUpdate);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(appUpdate.getIsShowRed());
	}

	// 安装包不是本应用的（包名或签名不同）→ 安装包校验失败，不打开安装器
	@Test
	public void foreignApkFailsCheck() throws Exception {
		AppUpdate appUpdate = init(activity, APP_ID);
		placeApk();
		// One case keeps the signature with another package name; the other keeps the package name
		// with another signature. Both must fail.
		for (String[] bad : new String[][] {{"com.example.other", "01ab"}, {activity.getPackageName(), "02cd"}}) {
			archive(bad[0], bad[1]);
			openExplain(appUpdate).findViewById(R.id.btn_update).performClick();
			assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	// Wi-Fi 下更新按钮：在 Wi-Fi 下静默下载，不在 Wi-Fi 下记下待 Wi-Fi 更新（连上 Wi-Fi 后由 WifiStateReceiver 接着做）
	@Test
	public void wifiButtonDownloadsOnWifiElseRecordsPending() throws Exception {
		AppUpdate appUpdate = init(activity, APP_ID);
		openExplain(appUpdate).findViewById(R.id.btn_wifi_update).performClick();
		// Off Wi-Fi, the choice is only recorded in preferences, together with the app id.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PRE_UPDATE_WIFI_UPDATE", false));
		assertEquals(APP_ID, PreferenceManager.getDefaultSharedPreferences(activity).getString("PRE_UPDATE_APP_ID", ""));
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());

		network(true);
		// On Wi-Fi, the same button starts a silent download marked with update_state "wifi".
		openExplain(appUpdate).findViewById(R.id.btn_wifi_update).performClick();
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertTrue(service.getBooleanExtra("force_update", false));
		assertEquals("wifi", service.getStringExtra("update_state"));
	}
}
