/*
 * Static helper that builds log tags from class names.
 */
package com.zalnelix.phone.android.analysis.utils;

public class LogUtil {

	/** 日志标签：Pull_类名，最长23个字符 */
	public static String makeLogTag(Class<?> cls) {
		String tag = "Pull_" + cls.getSimpleName();
		// Example: FeedbackConversations gives a 26-character tag, cut to Pull_FeedbackConversati.
		return tag.length() > 23 ? tag.substring(0, 23) : tag;
	}
}
