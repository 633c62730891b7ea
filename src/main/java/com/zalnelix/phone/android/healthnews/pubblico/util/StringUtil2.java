/*
 * String checks and conversions: emptiness tests that also reject the text "null", an
 * epoch-seconds comparison, a simple email pattern and MD5 hex digests. The aliases call
 * isNotEmpty or md5.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串检查与转换
 */
public class StringUtil2 {

	/** 非 null、非 "null"，且（trim 时去掉首尾空白后）不为空 */
	public static boolean isNotEmpty(String s, boolean trim) {
		// Example: "  " fails with trim and passes without it. " null " passes either way, because
		// the "null" check compares the untrimmed text.
		return s != null && !"null".equals(s) && (trim ? s.trim() : s).length() > 0;
	}

	public static boolean isNotEmpty(String s) {
		return isNotEmpty(s, false);
	}

	public static boolean isValid(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean isValidName(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean isValidString(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean isNotBlank(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean hasText(String s) {
		return isNotEmpty(s, true);
	}

	public static boolean hasValue(String s) {
		return hasText(s);
	}

	/** 列表最新一条的时间（Unix 秒）早于现在，才可能有比它新的资讯可按时间去取；没有时间或不是时间为 false */
	public static boolean isOutdated(String time) {
		try {
			// Example: "100" becomes 100000 ms, which is earlier than now, so the result is true.
			// A value later than the current time gives false.
			return Long.parseLong(time.trim()) * 1000 < System.currentTimeMillis();
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 32 位小写十六进制的 MD5 */
	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps leading zeros, so byte 0x0a becomes "0a" and the result is always 32
				// characters long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodePassword(String password) {
		return md5(password);
	}

	/** 离线文章的缓存文件名 */
	public static String toCacheFileName(String id) {
		return md5(id);
	}
}
