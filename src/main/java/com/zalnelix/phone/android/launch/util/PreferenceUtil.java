/*
 * Reads a string setting from the app's default SharedPreferences and returns def when the key is
 * absent.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认首选项的读取（MainActivity 写在默认首选项里）
 */
public class PreferenceUtil {
	public static String getShared(Context context, String key, String def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
	}
}
