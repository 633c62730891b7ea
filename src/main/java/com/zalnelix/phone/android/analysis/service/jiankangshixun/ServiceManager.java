/*
 * Push service manager for this app that, on construction, records the app's notification service
 * action in the shared preferences inherited from the base class.
 */
package com.zalnelix.phone.android.analysis.service.jiankangshixun;

import android.content.Context;

import com.zalnelix.phone.android.analysis.baseservice.BaseServiceManager;

/**
 * 健康时讯的推送服务管理：记下本应用推送服务的action（见AndroidManifest.xml）
 */
public class ServiceManager extends BaseServiceManager {

	public ServiceManager(Context context) {
		super(context);
		// Rewritten on every construction; commit writes synchronously.
		sharedPrefs.edit().putString("SERVICE_NAME", "com.zalnelix.phone.android.healthnews.NOTIFICATION_SERVICE").commit();
	}
}
