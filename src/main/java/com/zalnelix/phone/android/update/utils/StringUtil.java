/*
 * With trim false, a string of only whitespace still counts as valid.
 */
package com.zalnelix.phone.android.update.utils;

public class StringUtil {
	// 非空且有内容（trim 时去掉首尾空白再看）
	public static boolean valid(String s, boolean trim) {
		return s != null && (trim ? s.trim() : s).length() > 0;
	}
}
