/*
 * Caches screen density and pixel size in static fields, read from an activity's default display.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
	/** 屏幕高 */
	public static int screenHeight = 0;
	/** 屏幕宽 */
	public static int screenWidth = 0;
	/** 屏幕的density */
	public static float density = 0;

	public static void initMetrics(Activity context) {
		// A fresh read happens while any field is still zero. Once all are set, later calls keep
		// the cached values.
		if (density == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);

			density = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
	}

}
