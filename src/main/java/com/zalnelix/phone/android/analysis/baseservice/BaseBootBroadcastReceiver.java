/*
 * Starts the background polling service after the device finishes booting, unless auto-start is
 * turned off. The stored auto-start flag is the default. When the network is up, a server rule can
 * override it, and the override is saved back to the "pull_client_preferences" store that
 * BaseServiceManager also reads.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.HashMap;

/**
 * 开机启动后自动启动service广播接收类
 */
public class BaseBootBroadcastReceiver extends BroadcastReceiver {
	static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	/**
	 * Holds the decision only within one onReceive call, and is reassigned from preferences on
	 * every boot broadcast before it is used.
	 */
	private boolean isAutoStartEnabled = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION) && GlobalUtil.getInstance().isNotificationEnabled(context)) {
			SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences", Activity.MODE_PRIVATE);
			Editor sharedPrefsEditor = sharedPrefs.edit();
			isAutoStartEnabled = sharedPrefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true);
			// 有网络时从服务器获取规则
			if (NetworkUtil.getNetStatus(context)) {
				HashMap<String, String> rule = QueryUtil.getInstance(context).getRule();
				// Only a rule value of exactly "1" disables auto-start, and any other value
				// enables it. An absent entry leaves the stored flag unchanged and unsaved.
				if (rule.containsKey("关闭开机自启")) {
					if (rule.get("关闭开机自启").equals("1")) {
						isAutoStartEnabled = false;
					} else {
						isAutoStartEnabled = true;
					}
					// 将服务器获取的参数存入SharedPreferences
					sharedPrefsEditor.putBoolean("SETTINGS_AUTOSTART_ENABLED", isAutoStartEnabled);
					sharedPrefsEditor.commit();
				}
			}
			if (isAutoStartEnabled) {
				BaseServiceManager serviceManager = new BaseServiceManager(context);
				serviceManager.startService();
			}
		}
	}
}
