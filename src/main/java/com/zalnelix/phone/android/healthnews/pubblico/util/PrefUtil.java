/*
 * Reads and writes the default SharedPreferences. Every write goes through put, which picks the
 * typed setter from the value's runtime class and commits before returning. The other write
 * methods, putBoolean included, are aliases of put, so each one stores whatever type it is given.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class PrefUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static String getPref(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	/** 按值的类型保存：Boolean、Integer，其余存为字符串 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Any other type, such as Long or Float, is stored as its toString text and must be
			// read back with getString. A null value is passed to putString, which the Editor
			// treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static void putValue(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void save(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void putPref(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void putBoolean(Context context, String key, Object value) {
		put(context, key, value);
	}
}
