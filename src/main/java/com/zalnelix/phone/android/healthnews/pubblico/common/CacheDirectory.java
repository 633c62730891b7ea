/*
 * Static holder for the image cache path, which is null until createDirectory runs.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import java.io.File;

/**
 * 图片缓存目录
 */
public class CacheDirectory {

	private static String cachePath;

	/** 建好目录并记为图片缓存目录 */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
		// Recorded even when mkdirs returns false.
		cachePath = path;
	}

	public static String getCachePath() {
		return cachePath;
	}
}
