/*
 * Keeps a single update manager per process that decides whether a newer app version exists, using
 * APK files already saved on external storage and a remote check, and then sets a red-dot flag,
 * opens an update dialog or starts DownloadService. getInstance binds the current Activity and its
 * application context. init must then store the app id and notification icon in preferences, scan
 * for local APKs and, unless the auto-check preference is off, start a background check.
 * CheckUpdateTask fetches the result off the main thread and passes it to the automatic or manual
 * handler, depending on the Boolean it was executed with. onResume reads back the values init
 * saved.
 */
package com.zalnelix.phone.android.update.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zalnelix.phone.android.update.action.UpdateAction;
import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.common.UpdateExplain;
import com.zalnelix.phone.android.update.interfaces.CheckUpdateCallBack;
import com.zalnelix.phone.android.update.service.DownloadService;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.NetworkUtil;
import com.zalnelix.phone.android.update.utils.PreferenceUtil;
import com.zalnelix.phone.android.update.utils.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate {
	private static final String TAG = "AppUpdate";

	/**
	 * Shared by getInstance and getInnerInstance; whichever runs first creates it.
	 */
	private static AppUpdate appUpdate;

	// 应用ID
	private String appId = "";
	/**
	 * Static, so every caller of the instance sees the icon from the latest init or onResume.
	 */
	private static int notifyIcon;

	private Context appContext = null;
	private Activity curActivity = null;
	private static Toast toast = null;
	private CheckUpdateCallBack checkUpdateCallBack;

	private UpdateInfo updateInfo = null;

	// 是否显示红点 提示用户有更新版本
	private boolean isShowRed = false;

	// 判断AppUpdate是否被初始化
	private static boolean isInit = false;

	private PackageInfo packageInfo = null;
	private String appName = "";

	/**
	 * Set from inside the APK filter in nativeIsExistNewVersion; it holds the version of the last
	 * accepted file in listing order.
	 */
	private String nativeVer = "";

	/**
	 * An instance that exists but has isInit false makes this throw, so after the first call init
	 * or onResume must run before any later call. Each call rebinds curActivity, which the
	 * manual-check toasts and dialog use.
	 */
	public static AppUpdate getInstance(Activity context) {
		if (context == null || !(context instanceof Activity)) {
			throw new RuntimeException("上下文环境为空或不是Activity的实例，获取自动更新实例出错");
		}
		if (null != appUpdate) {
			Logger.i("appUpdate: " + appUpdate.toString());
		}
		Logger.i("isInit: " + isInit);
		if (null != appUpdate && !isInit) {
			throw new RuntimeException("自动更新工具包没有被正常初始化");
		}
		if (null == appUpdate) {
			appUpdate = new AppUpdate();
		}
		appUpdate.curActivity = context;
		appUpdate.appContext = context.getApplicationContext();
		return appUpdate;
	}

	private AppUpdate() {
	}

	/**
	 * The app name is read from the label resource so that local APK file names can be matched
	 * against it. CheckNative runs before the remote check, so the red dot can already be set from
	 * a local file.
	 */
	public void init(String app_id, int notify_icon) {
		this.appId = app_id;
		this.notifyIcon = notify_icon;
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG + e.getMessage());
		}
		if (packageInfo != null) {
			// 获取应用名称
			appName = appContext.getResources().getString(
					packageInfo.applicationInfo.labelRes);
		}

		// 把需要用到的数据保存到 preference中
		PreferenceUtil.updateSetting(appContext, "PRE_UPDATE_TEMP_APP_ID",
				this.appId);
		PreferenceUtil.updateSetting(appContext,
				"PRE_UPDATE_TEMP_NOTIFY_ICON", this.notifyIcon);

		this.isInit = true;
		CheckNative();
		// 应用设置中关闭了“自动检查版本”时不自动检查
		if (PreferenceUtil.getShared(appContext, "pref_system_auto_check_version", true)) {
			autoCheckUpdate();
		}
	}

	/**
	 * The red dot is set only when a matching local APK was accepted and its version is strictly
	 * newer than the installed versionName.
	 */
	private void CheckNative() {
		if (null != packageInfo) {
			String appName = appContext.getResources().getString(
					packageInfo.applicationInfo.labelRes);
			String appVer = packageInfo.versionName;
			boolean isExNewVer = nativeIsExistNewVersion(appName, appVer);
			if (isExNewVer && compareVersion(nativeVer, appVer) > 0) {
				// 在程序图标上显示红点
				isShowRed = true;
			}
		} else {
			Toast.makeText(appContext, "解析应用包信息时出错", Toast.LENGTH_SHORT)
					.show();
			isShowRed = false;
		}
	}

	/**
	 * 
	 * @param appName
	 * @param appVer
	 * @return true 有新版本，false：无新版本
	 */
	private boolean nativeIsExistNewVersion(final String appName,
			final String appVer) {
		// The scan only runs when external storage is mounted; otherwise the result is false.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			final String path = Environment.getExternalStorageDirectory()
					+ "/bbdtek/download/app/";

			File file = new File(path);
			// The filter has side effects: it sets nativeVer and deletes newer APKs whose size
			// does not match. For "MyApp_1.2.3.apk", stripping ".apk" and splitting on "_" gives
			// version "1.2.3". Against installed "1.2.0" that version is newer, so the file is
			// kept only if its length equals the stored update size.
			File files[] = file.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// app 包名匹配 包名是以apk 结尾 则过滤出来
					if (filename.endsWith(".apk")
							&& filename.indexOf(appName) != -1) {
						// 截取版本部分
						String fn_pre = filename.substring(0,
								filename.lastIndexOf("."));
						// 分割
						String[] fn_split = fn_pre.split("_");
						if (fn_split.length >= 2) {
							// i是apk版本
							final String i = fn_split[fn_split.length - 1];
							if (compareVersion(i, appVer) > 0) {
								// 进一步检测 包大小是否一致
								File updateFile = new File(path + "/"
										+ filename);
								Logger.i("文件大小:" + updateFile.length());
								Logger.i("更新大小:" + getUpdateFileSize());
								// getUpdateFileSize returns 0 when no size is recorded, so a
								// non-empty newer APK then fails this test and is deleted.
								if (updateFile.length() == getUpdateFileSize()) {
									nativeVer = i;
									return true;
								} else {
									updateFile.delete();
								}
							}
						}
					}
					return false;
				}

			});
			// listFiles returns null when the directory does not exist, which ends here as false.
			if (files != null && files.length > 0) {
				return true;
			}
		}
		return false;
	}

	public void onResume() {
		Logger.i(TAG + " onResume");
		if (null != appUpdate) {
			// The defaults "0" and 0 apply when init never saved these keys. isInit is set without
			// running CheckNative or a remote check.
			this.appId = PreferenceUtil.getShared(appContext,
					"PRE_UPDATE_TEMP_APP_ID", "0");
			this.notifyIcon = PreferenceUtil.getShared(appContext,
					"PRE_UPDATE_TEMP_NOTIFY_ICON", 0);
			try {
				packageInfo = appContext.getPackageManager().getPackageInfo(
						appContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e(TAG + e.getMessage());
			}
			if (packageInfo != null) {
				// 获取应用名称
				appName = appContext.getResources().getString(
						packageInfo.applicationInfo.labelRes);
			}
			this.isInit = true;
		}
	}

	public void onPause() {
		Logger.i(TAG + " onPause");
	}

	private void autoCheckUpdate() {
		new CheckUpdateTask().execute(true);
	}

	/**
	 * A null result, which comes from a failed or skipped fetch, changes nothing here.
	 */
	private void handlerAutoUpdateInfo(UpdateInfo ui) {
		if (ui != null) {
			updateInfo = ui;
			if (ui.isRedUpdate()
					&& packageInfo != null
					&& compareVersion(ui.getAppVer(),
							packageInfo.versionName) > 0) {
				// 版本对比出有新版本
				isShowRed = true;
			}
			boolean idi = PreferenceUtil.getShared(appContext,
					"PRE_WIFI_INTERRUPT_DOWNLOAD", false);
			// A download starts only on an active WiFi connection, when the server forces the
			// update or an earlier WiFi download was interrupted, and the remote version is newer.
			if ((ui.isForceUpdate() || idi) && NetworkUtil.isWiFiActive(appContext)) {
				// 在wifi情况下强制跟新
				if (null != packageInfo
						&& compareVersion(ui.getAppVer(),
								packageInfo.versionName) > 0) {
					Intent intent = new Intent(appContext, DownloadService.class);

					// 判断是否存在下载APK的Service 如果是 则强制停止
					ActivityManager mActivityManager = (ActivityManager) appContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
							.getRunningServices(Integer.MAX_VALUE);
					// Any running DownloadService is stopped first, so the service restarts with
					// this update's extras.
					for (ActivityManager.RunningServiceInfo msi : mServiceList) {
						if ("com.zalnelix.phone.android.update.service.DownloadService"
								.equals(msi.service.getClassName())) {
							appContext.stopService(intent);
						}
					}

					if (null != packageInfo) {
						intent.putExtra("app_name", appContext.getResources()
								.getString(packageInfo.applicationInfo.labelRes));
						intent.putExtra("app_icon", notifyIcon);
						intent.putExtra("update_info", ui);
						intent.putExtra("force_update", true);
						// "wifi" marks a resumed interrupted download; it is not set when the
						// update is forced.
						if (idi && !ui.isForceUpdate()) {
							intent.putExtra("update_state", "wifi");
						}
						appContext.startService(intent);
					}
				}
			}
		}
	}

	/**
	 * toast is created in handCheckUpdate, so this handler assumes a manual check ran first. In
	 * order of precedence: a null result gives an error toast, a non-blank server message is shown
	 * as it is, a newer version opens the dialog and calls the callback, and otherwise "up to
	 * date" is shown.
	 */
	private void handlerHandUpdateInfo(UpdateInfo ui) {
		toast.cancel();
		if (ui == null) {
			Toast.makeText(curActivity, "版本解析出错,请重试", Toast.LENGTH_SHORT).show();
		} else {
			if (ui.getToastMsg() != null
					&& StringUtil.valid(ui.getToastMsg().trim(), true)) {
				Toast.makeText(curActivity, ui.getToastMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				if (null != packageInfo
						&& compareVersion(ui.getAppVer(),
								packageInfo.versionName) > 0) {
					isShowRed = true;
					updateInfo = ui;
					UpdateExplain updateExplain = new UpdateExplain(ui);
					updateExplain.open();
					if (null != checkUpdateCallBack) {
						checkUpdateCallBack.onComplete(ui);
					}
				} else {
					Toast.makeText(curActivity, "当前版本为最新版本",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Compares dot-separated segments, treating missing segments as "0". Example: "1.10" vs
	 * "1.9.0" gives 1=1, then 10>9, so the result is positive. "1.0" vs "1" gives 0. If either
	 * segment is not a number, the segments are compared as case-insensitive text, so "10" vs "9b"
	 * is negative.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		for (int k = 0; k < Math.max(a.length, b.length); k++) {
			String x = k < a.length ? a[k].trim() : "0";
			String y = k < b.length ? b[k].trim() : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareToIgnoreCase(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Detects the service by its class name among all running services.
	 */
	private boolean isExistDownloadService() {
		ActivityManager mActivityManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo msi : mServiceList) {
			if ("com.zalnelix.phone.android.update.service.DownloadService"
					.equals(msi.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// 手动检测更新
	public void handCheckUpdate() {
		Logger.i("是否是forceUpdate:" + DownloadService.forceUpdate);
		Logger.i("是否是isDownloading:" + DownloadService.isDownloading);
		// A new check is refused while a download is running, unless that download is a forced
		// update.
		if (DownloadService.forceUpdate || !DownloadService.isDownloading) {
			toast = Toast.makeText(curActivity, "正在获取更新信息...",
					Toast.LENGTH_SHORT);
			toast.show();
			new CheckUpdateTask().execute(false);
		} else {
			Toast.makeText(curActivity, "正在下载中...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The callback stays stored, so later calls to handCheckUpdate() without a callback still
	 * notify it.
	 */
	public void handCheckUpdate(CheckUpdateCallBack checkUpdateCallBack) {
		this.checkUpdateCallBack = checkUpdateCallBack;
		handCheckUpdate();
	}

	/**
	 * The preference holds a JSON object that maps app name to file size. The result is 0 when the
	 * app name is empty, the stored text does not parse, or the name is absent.
	 */
	private float getUpdateFileSize() {
		float updateFileSize = 0.0f;
		if (!"".equals(appName)) {
			String appUpdateFileSize = PreferenceUtil.getShared(appContext,
					"PRE_UPDATE_APP_UPDATE_FILE_SIZE", "");

			JSONObject appUpdateSizeJson = null;
			try {
				appUpdateSizeJson = new JSONObject(appUpdateFileSize);
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}

			if (appUpdateSizeJson != null) {
				updateFileSize = (float) appUpdateSizeJson.optDouble(appName,
						0f);
			}
		}
		return updateFileSize;
	}

	/**
	 * Cancels notification id 0 and returns false while DownloadService reports a download in
	 * progress.
	 */
	public boolean destroy() {
		boolean r = true;
		Logger.i("启动销毁");
		if (null != appContext) {
			NotificationManager updateNotificationManager = null;
			updateNotificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotificationManager.cancel(0);
			if (DownloadService.isDownloading) {
				r = false;
			}
		}
		return r;
	}

	/**
	 * The execute argument picks the path: true goes to the automatic handler and false to the
	 * manual one.
	 */
	private class CheckUpdateTask extends
			AsyncTask<Boolean, Void, UpdateInfo> {
		boolean authCheck;

		@Override
		protected UpdateInfo doInBackground(Boolean... params) {
			UpdateInfo ui = null;
			// Without exactly one argument or without packageInfo, the result is null, which the
			// manual handler reports as a parse error.
			if (params.length == 1) {
				authCheck = params[0];
				if (null != packageInfo) {
					ui = UpdateAction.CheckUpdate(appId,
							packageInfo.versionName);
				}
			}
			return ui;
		}

		@Override
		protected void onPostExecute(UpdateInfo result) {
			super.onPostExecute(result);
			if (authCheck) {
				handlerAutoUpdateInfo(result);
			} else {
				handlerHandUpdateInfo(result);
			}
		};
	}

	public Activity getCurActivity() {
		return curActivity;
	}

	public int getNotifyIcon() {
		return notifyIcon;
	}

	public boolean getIsShowRed() {
		return isShowRed;
	}

	public void setIsShowRed(boolean isShowRed) {
		this.isShowRed = isShowRed;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public String getAppId() {
		return appId;
	}

	public Context getAppContext() {
		return appContext;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * Applies the same init check as getInstance but binds no Activity, so an instance created
	 * here has null contexts until getInstance runs.
	 */
	public static AppUpdate getInnerInstance() {
		if (null != appUpdate) {
			Logger.i("appUpdate: " + appUpdate.toString());
		}
		Logger.i("isInit: " + isInit);
		if (null != appUpdate && !isInit) {
			throw new RuntimeException("自动更新工具包没有被正常初始化");
		}
		if (null == appUpdate) {
			appUpdate = new AppUpdate();
		}
		return appUpdate;
	}
}
