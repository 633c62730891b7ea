/*
 * Exercises the three sources ImageLoader reads from: memory, a disk file under the cache
 * directory named by the md5 of the URL, and a download from the server. One loader downloads and
 * fills both caches. Fresh loaders must then get the same image back, so it can only come from the
 * file.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.io.File;

import org.junit.Test;

public class ImageLoaderTest extends HealthNewsTestSupport {

	/** 图片：只查缓存时不下载；下载自服务器后存进缓存目录和内存；新的加载器从文件读出；缩放；服务器没有的图为 null */
	@Test
	public void memoryDiskAndDownload() {
		CacheDirectory.createDirectory(Environment.getExternalStorageDirectory() + "/examplecorp/healthnews/pics/");
		String url = "http://image.newsapp.example/news/small/thumb.png";
		File file = new File(CacheDirectory.getCachePath(), StringUtil2.md5(url));
		// Deleting the file first makes the cache-only lookup miss and forces a real download; the
		// delete at the end stops a rerun from starting with a hit.
		file.delete();
		ImageLoader loader = new ImageLoader();
		assertNull(loader.getBitmapFromCache(url, false));
		Bitmap downloaded = loader.loadBitmap(url);
		assertTrue(file.exists());
		assertSame(downloaded, loader.getCachedBitmap(url, false));
		Bitmap fromDisk = new ImageLoader().getBitmap(url, false);
		assertEquals(downloaded.getWidth() + "x" + downloaded.getHeight(), fromDisk.getWidth() + "x" + fromDisk.getHeight());
		Bitmap scaled = new ImageLoader().getScaledBitmap(url, false, 40, 20);
		assertEquals("40x20", scaled.getWidth() + "x" + scaled.getHeight());
		assertNull(loader.fetchBitmap("http://image.newsapp.example/news/small/none.png"));
		file.delete();
	}
}
