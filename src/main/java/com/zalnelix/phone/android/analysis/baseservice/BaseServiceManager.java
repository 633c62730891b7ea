/*
 * Configures and controls the background service through the shared "pull_client_preferences"
 * store. The constructor reads the app id and server base URL from string resources and writes
 * them, with the library version, into the store. startService then checks the stored rule and
 * notification flags on a worker thread and starts the service whose action name is stored under
 * "SERVICE_NAME". The setters persist icon and callback values in the same store.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zalnelix.phone.android.analysis.common.NotificationSettingsActivity;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;

public class BaseServiceManager {
	private static final String LOGTAG = LogUtil
			.makeLogTag(BaseServiceManager.class);

	protected SharedPreferences sharedPrefs;
	/**
	 * Filled only when the manager is built from an Activity, with that Activity's package and
	 * class name. Otherwise they stay null.
	 */
	private String callbackActivityPackageName;
	private String callbackActivityClassName;

	private String appId;

	private String baseUrl;

	private Context context;

	/**
	 * Each construction rewrites APP_ID, VERSION and BASE_URL using commit, which writes to disk
	 * synchronously on the calling thread.
	 */
	public BaseServiceManager(Context context) {
		this.context = context;
		// 得到appId
		appId = context.getString(GlobalUtil.getInstance().getResid(context,
				"string", "Pull_app_id"));
		GlobalUtil.getInstance().setAppId(appId);

		if (context instanceof Activity) {
			Log.i(LOGTAG, "Callback Activity...");
			Activity callbackActivity = (Activity) context;
			callbackActivityPackageName = callbackActivity.getPackageName();
			callbackActivityClassName = callbackActivity.getClass().getName();
		}

		baseUrl = context.getString(GlobalUtil.getInstance().getResid(context,
				"string", "Pull_server_base_url"));
		Log.i(LOGTAG, "baseUrl=" + baseUrl);
		sharedPrefs = context.getSharedPreferences("pull_client_preferences",
				Activity.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString("APP_ID", appId);
		editor.putString("VERSION", GlobalUtil.getInstance().getVersion());
		editor.putString("BASE_URL", baseUrl);
		editor.commit();
	}

	public void startService() {
		// The checks run on a new thread and the method returns at once, so the caller gets no
		// result and the start can happen later.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPrefs = context.getSharedPreferences(
						"pull_client_preferences", Activity.MODE_PRIVATE);
				Editor sharedPrefsEditor = sharedPrefs.edit();
				// 自启动是否开启选项
				boolean isAutoStartEnabled = sharedPrefs.getBoolean(
						"SETTINGS_AUTOSTART_ENABLED", true);
				// 推送规则是否开启
				boolean isServiceEnabled = sharedPrefs.getBoolean(
						"RULE_NOTIFICATION_ENABLED", true);
				// 通知栏是否开启
				boolean isNotificationEnabled = sharedPrefs.getBoolean(
						"SETTINGS_NOTIFICATION_ENABLED", true);

				// The service starts only when both the rule flag and the notification setting are
				// true, and each defaults to true if never stored.
				if (isServiceEnabled && isNotificationEnabled) {
					Log.i(LOGTAG, "ServiceManager: startService");

					// setPackage limits the implicit intent to this app's own package, which newer
					// Android releases require for starting services.
					context.startService(new Intent(sharedPrefs.getString(
							"SERVICE_NAME", "")).setPackage(context.getPackageName()));
				}
			}
		});
		thread.start();
	}

	/**
	 * Uses the same "SERVICE_NAME" action as startService. It runs on the calling thread and
	 * checks no flags.
	 */
	public void stopService() {

		context.stopService(new Intent(sharedPrefs.getString("SERVICE_NAME",
				"")).setPackage(context.getPackageName()));
	}

	public void setNotificationIcon(int iconId) {
		Editor editor = sharedPrefs.edit();
		editor.putInt("NOTIFICATION_ICON", iconId);
		editor.commit();
		// The value is read back right after commit. An id of 0 or below is still stored and only
		// logs a warning.
		int mIconId = sharedPrefs.getInt("NOTIFICATION_ICON", 0);
		if (mIconId <= 0)
			Log.d(LOGTAG, "推送图标Id没设置好！！！");
	}

	public void setNotificationName(String iconName) {
		Editor editor = sharedPrefs.edit();
		editor.putString("NOTIFICATION_ICON_NAME", iconName);
		editor.commit();
		String mIconName = sharedPrefs
				.getString("NOTIFICATION_ICON_NAME", "");
		// A null or empty name is still stored, and only a warning is logged.
		if (mIconName == null || mIconName.equals(""))
			Log.d(LOGTAG, "推送图标Name没设置好！！！");
	}

	public void setUrlPrefix(String prefix) {
		Editor editor = sharedPrefs.edit();
		editor.putString("CALLBACK_URL_PREFIX", prefix);
		editor.commit();
	}

	public void setCallBackPackage(String packageName) {
		Editor editor = sharedPrefs.edit();
		editor.putString("CALLBACK_ACTIVITY_PACKAGE_NAME", packageName);
		editor.commit();
	}

	public void setCallBackClass(String className) {
		Editor editor = sharedPrefs.edit();
		editor.putString("CALLBACK_ACTIVITY_CLASS_NAME", className);
		editor.commit();
	}

	/**
	 * Static, so no manager instance is needed. It opens NotificationSettingsActivity by class and
	 * adds no intent flags.
	 */
	public static void viewNotificationSettings(Context context) {
		Intent intent = new Intent().setClass(context,
				NotificationSettingsActivity.class);
		context.startActivity(intent);
	}
}
