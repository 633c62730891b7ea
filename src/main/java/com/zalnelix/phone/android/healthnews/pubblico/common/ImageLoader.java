/*
 * Singleton that returns a bitmap for a URL from three layers in turn: an LRU memory cache, a file
 * in CacheDirectory named by the MD5 of the URL, and, when download is true, an HTTP fetch whose
 * raw bytes are also written to that file. A scaled request reads the same file as the unscaled
 * one but gets its own memory entry. Every overload and alias ends in the four-argument getBitmap.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StreamUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载：内存缓存 → 缓存目录里的文件（文件名为地址的 MD5）→ 下载（允许时）
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * The capacity is in bytes because sizeOf returns each bitmap's byte count: 8 MiB holds, for
	 * example, two 1024×1024 ARGB_8888 bitmaps of 4 MiB each.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** 确保缓存目录存在（清除缓存后也要能再写） */
	public void prepare() {
		if (CacheDirectory.getCachePath() != null) {
			new File(CacheDirectory.getCachePath()).mkdirs();
		}
	}

	/**
	 * @param download 缓存里没有时是否下载（只能在后台线程为 true）
	 * @param width    大于 0 时缩放到 width × height
	 */
	public Bitmap getBitmap(String url, boolean download, int width, int height) {
		if (!StringUtil2.isNotEmpty(url, true)) {
			return null;
		}
		boolean scaled = width > 0 && height > 0;
		// Example: url u requested at 100×80 is cached under "u#100x80". If either side is zero or
		// negative, the plain url is the key and no scaling happens.
		String key = scaled ? url + "#" + width + "x" + height : url;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		File file = CacheDirectory.getCachePath() == null ? null
				: new File(CacheDirectory.getCachePath(), StringUtil2.md5(url));
		// If the file exists but does not decode, the result is null and the image is not fetched
		// again, even when download is true.
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} else if (download) {
			byte[] data = HttpClient2.fetch(url, null, false);
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Only bytes that decode to a bitmap are written, so a non-image response is never
				// stored on disk.
				if (bitmap != null && file != null) {
					prepare();
					try {
						StreamUtils.copy(new ByteArrayInputStream(data), new FileOutputStream(file));
					} catch (IOException e) {
						Logger2.error("图片缓存写入失败：" + file, e);
					}
				}
			}
		}
		if (bitmap != null && scaled) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	public Bitmap getScaledBitmap(String url, boolean download, int width, int height) {
		return getBitmap(url, download, width, height);
	}

	public Bitmap getBitmap(String url, boolean download) {
		return getBitmap(url, download, 0, 0);
	}

	public Bitmap getCachedBitmap(String url, boolean download) {
		return getBitmap(url, download);
	}

	public Bitmap getBitmapFromCache(String url, boolean download) {
		return getBitmap(url, download);
	}

	/** 缓存没有就下载 */
	public Bitmap getBitmap(String url) {
		return getBitmap(url, true);
	}

	public Bitmap fetchBitmap(String url) {
		return getBitmap(url);
	}

	public Bitmap loadBitmap(String url) {
		return getBitmap(url);
	}
}
