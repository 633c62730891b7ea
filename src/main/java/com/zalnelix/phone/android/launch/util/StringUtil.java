/*
 * String helpers: blank checks and MD5 hex digests.
 */
package com.zalnelix.phone.android.launch.util;

import java.security.MessageDigest;

public class StringUtil {
	// null 或去掉首尾空白后为空
	public static boolean isEmpty(Object o) {
		return o == null || o.toString().trim().length() == 0;
	}

	public static boolean valid(String s) {
		return !isEmpty(s);
	}

	// 32 位小写十六进制 MD5（缓存文件名）
	public static String MD5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so each digest byte gives two characters and the
				// result is always 32 long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked failures, such as an unsupported encoding, are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
