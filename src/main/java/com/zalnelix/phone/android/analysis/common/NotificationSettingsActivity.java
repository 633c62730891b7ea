/*
 * Builds a settings screen in code with four checkboxes that are saved in the private
 * pull_client_preferences file instead of the default preferences, so other code reading that file
 * sees the user's choices.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * 推送通知设置：开关存在pull_client_preferences里，推送服务和Notifier按它们行事
 */
public class NotificationSettingsActivity extends PreferenceActivity {
	private static final String[] KEYS = { "SETTINGS_NOTIFICATION_ENABLED", "SETTINGS_SOUND_ENABLED", "SETTINGS_VIBRATE_ENABLED", "SETTINGS_TOAST_ENABLED" };
	private static final String[] TITLES = { "接收推送通知", "声音", "振动", "同时弹出提示" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager preferenceManager = getPreferenceManager();
		// Set before the screen is created, so every checkbox reads and writes this file.
		preferenceManager.setSharedPreferencesName("pull_client_preferences");
		preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
		PreferenceScreen root = preferenceManager.createPreferenceScreen(this);
		// KEYS and TITLES are parallel arrays; index i pairs a key with its title.
		for (int i = 0; i < KEYS.length; i++) {
			CheckBoxPreference pref = new CheckBoxPreference(this);
			pref.setKey(KEYS[i]);
			pref.setTitle(TITLES[i]);
			// 提示默认关闭，其余默认开启
			pref.setDefaultValue(i < 3);
			root.addPreference(pref);
		}
		setPreferenceScreen(root);
	}
}
