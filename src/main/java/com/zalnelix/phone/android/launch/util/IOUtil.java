/*
 * Closes any Closeable, ignores null, and swallows IOException from close.
 */
package com.zalnelix.phone.android.launch.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
	// 关闭，忽略异常
	public static void closeSilently(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}
}
