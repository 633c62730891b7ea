/*
 * Keeps a list of activities registered through add so that, when the application terminates, each
 * one still running is finished before the process exits.
 */
package com.zalnelix.phone.android.launch.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class MkApp extends Application {
	ArrayList<Activity> activitys = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		destroyApp();
		System.exit(0);
	}

	public void destroyApp() {
		finishActs();
	}

	/**
	 * 退出时候finish起来的act
	 */
	protected void finishActs() {
		// Null entries and activities already finishing are skipped, so finish is called at most
		// once per live entry.
		for (Activity s : activitys) {
			if (null != s && !s.isFinishing()) {
				s.finish();
			}
		}
	}

	/**
	 * 添加到activity列表中，用来退出的时候结束
	 * 
	 * @param activity
	 */
	public void add(Activity activity) {
		if (null != activity && !activity.isFinishing()) {
			activitys.add(activity);
		}
	}
}
