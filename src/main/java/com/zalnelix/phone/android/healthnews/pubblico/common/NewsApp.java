/*
 * Stores the display size in pixels in static fields once, at application start. The values are
 * not updated later, for example on rotation.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 应用：启动时记下屏幕尺寸
 */
public class NewsApp extends Application {

	public static int screenWidth;
	public static int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
