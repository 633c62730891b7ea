/*
 * Reads the reading preferences: whether to load more automatically, with AppConfig.autoLoadMore
 * as the default, and whether images may load under the current read mode and network.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 阅读设置：自动加载更多、图片加载模式
 */
public class ReadModeHelper {

	public static boolean isAutoLoadMore(Context context) {
		return PrefUtil.getBoolean(context, "pref_system_auto_load_more", AppConfig.autoLoadMore);
	}

	/** 阅读模式 pref_read_mode：0 总是加载图片，1 仅加载文本，2 仅在 WiFi 下加载图片 */
	public static boolean isImageLoadAllowed(Context context, boolean loadImages) {
		int mode = PrefUtil.getInt(context, "pref_read_mode", 0);
		// Example: in mode 2 on WiFi, getNetworkType returns 1 and images are allowed; on mobile
		// data it returns 0 and images are blocked. Any mode other than 0 or 2 blocks images.
		return loadImages && (mode == 0 || mode == 2 && NetworkUtil2.getNetworkType(context) == 1);
	}

	public static boolean isLoadImageEnabled(Context context, boolean loadImages) {
		return isImageLoadAllowed(context, loadImages);
	}

	public static boolean canLoadImage(Context context, boolean loadImages) {
		return isImageLoadAllowed(context, loadImages);
	}
}
