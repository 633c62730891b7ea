/*
 * Writes to the Android log at debug, info and error level under a shared tag that callers can
 * change. The aliases call debug, i or error.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.util.Log;

/**
 * 日志工具，tag 由当前界面设置
 */
public class Logger2 {

	public static String tag = "健康时讯";

	private static void print(int priority, String tagName, String message) {
		// String.valueOf turns a null message into the text "null", so a null message is still
		// logged.
		Log.println(priority, tagName, String.valueOf(message));
	}

	public static void debug(String message) {
		print(Log.DEBUG, tag, message);
	}

	public static void debug(String tagName, String message) {
		print(Log.DEBUG, tagName, message);
	}

	public static void log(String message) {
		debug(message);
	}

	public static void f(String message) {
		debug(message);
	}

	public static void i(String message) {
		print(Log.INFO, tag, message);
	}

	public static void info(String message) {
		i(message);
	}

	public static void error(String message) {
		print(Log.ERROR, tag, message);
	}

	public static void error(String message, Throwable e) {
		Log.e(tag, String.valueOf(message), e);
	}
}
