/*
 * Stores the guide version in the default shared preferences. showIfNeeded raises the stored
 * pref_guide_version to GUIDE_VERSION when it is lower, and draws nothing on screen itself.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 新版引导：引导页的图没有随代码留下，这里只在需要时记下已引导的版本
 * （首页的教学浮层由 HomeTeachGuide 显示）
 */
public class GuideHelper {

	private static final int GUIDE_VERSION = 1;

	private final Context context;

	public GuideHelper(Context context) {
		this.context = context;
	}

	public void showIfNeeded() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getInt("pref_guide_version", 0) < GUIDE_VERSION) {
			prefs.edit().putInt("pref_guide_version", GUIDE_VERSION).commit();
		}
	}
}
