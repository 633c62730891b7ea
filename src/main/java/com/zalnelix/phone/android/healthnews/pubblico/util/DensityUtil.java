/*
 * Converts between dp and px using the display density. The three differently named dp-to-px
 * methods all delegate to dip2px.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds the result: 5 dp at density 1.5 gives 7.5, plus
		// 0.5 is 8.0, which casts to 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static float px2dip(Context context, float px) {
		// The result is not rounded and stays a float, so 15 px at density 1.5 gives 10.0.
		return px / context.getResources().getDisplayMetrics().density;
	}
}
