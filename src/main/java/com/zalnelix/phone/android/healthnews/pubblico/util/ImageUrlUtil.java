/*
 * Turns image paths from the server into full addresses and passes app name and version lookups to
 * GlobalUtil. Every URL method calls toFullUrl.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;

/**
 * 图片地址与应用信息
 */
public class ImageUrlUtil {

	/** 服务器返回相对路径时所在的图片主机 */
	private static final String IMAGE_HOST = "http://image.newsapp.example";

	/** 相对路径补成完整地址；完整地址原样返回；null 为 "" */
	public static String toFullUrl(String url) {
		if (url == null) {
			return "";
		}
		if (url.length() == 0 || url.startsWith("http")) {
			return url;
		}
		// A slash is added only when it is missing: "a/b.jpg" and "/a/b.jpg" both become
		// IMAGE_HOST + "/a/b.jpg". Any value that starts with "http", including "https", is
		// returned as it is.
		return IMAGE_HOST + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String getFullUrl(String url) {
		return toFullUrl(url);
	}

	public static String buildUrl(String url) {
		return toFullUrl(url);
	}

	public static String formatUrl(String url) {
		return toFullUrl(url);
	}

	public static String getImageUrl(String url) {
		return toFullUrl(url);
	}

	public static String toImageUrl(String url) {
		return toFullUrl(url);
	}

	public static String getAppName(Context context) {
		return GlobalUtil.getInstance().getAppName(context);
	}

	public static String getVersionName(Context context) {
		return GlobalUtil.getInstance().getAppVersion(context);
	}
}
