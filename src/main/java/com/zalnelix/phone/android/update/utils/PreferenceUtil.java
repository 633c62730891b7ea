/*
 * Adds int and boolean reads and typed writes on the default SharedPreferences. It extends the
 * launch package's string reader so that one class covers all three types.
 */
package com.zalnelix.phone.android.update.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认首选项的读写（getShared(Context, String, String) 在 launch 的 PreferenceUtil 里）
 */
public class PreferenceUtil extends com.zalnelix.phone.android.launch.util.PreferenceUtil {
	public static int getShared(Context context, String key, int def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def);
	}

	public static boolean getShared(Context context, String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
	}

	public static void updateSetting(Context context, String key, Object value) {
		updateSetting(PreferenceManager.getDefaultSharedPreferences(context), key, value);
	}

	public static void updateSetting(SharedPreferences sp, String key, Object value) {
		SharedPreferences.Editor ed = sp.edit();
		if (value instanceof Boolean) {
			ed.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			ed.putInt(key, (Integer) value);
		} else {
			// Any value other than Boolean or Integer must be a String or null; for example, a
			// Long would throw ClassCastException.
			ed.putString(key, (String) value);
		}
		// commit writes synchronously, so the change is stored by the time this returns.
		ed.commit();
	}
}
