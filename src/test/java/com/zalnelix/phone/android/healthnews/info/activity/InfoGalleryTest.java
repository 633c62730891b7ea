/*
 * Tests the image gallery opened from an image link in an article body, before and after its
 * background downloads run. Robolectric's AsyncTask executor is swapped for a paused one, so the
 * gallery first opens with no images downloaded. Saving is refused until the downloads finish;
 * after they run, both pages show bitmaps and saving writes the file to the camera folder. It then
 * checks that a removed SD card is reported.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class InfoGalleryTest extends HealthNewsTestSupport {

	@Test
	public void imageLinkOpensGalleryOfBigImagesAndSaves() throws Exception {
		InfoDetail d = InfoDetailTest.open("126", 1);
		String link = "http://image.newsapp.example/news/big/thumb.png";
		// The body wraps the thumbnail in a link to its big version.
		assertTrue(shadowOf(d.mWebView).getLastLoadDataWithBaseURL().data.contains("<a href=\"" + link + "\">"));
		// Calling shouldOverrideUrlLoading directly acts as the tap on the link.
		shadowOf(d.mWebView).getWebViewClient().shouldOverrideUrlLoading(d.mWebView, link);
		Intent intent = InfoDetailTest.started(d);
		// 图片还没下载时
		PausedExecutorService background = new PausedExecutorService();
		// Background tasks queue here and run only when runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(background);
		InfoGallery g = Robolectric.buildActivity(InfoGallery.class, intent).setup().get();
		// The tapped link is the second of two images; the counter is 1-based.
		assertEquals("2/2", InfoDetailTest.text(g, R.id.gallery_num));
		g.findViewById(R.id.btn_save).performClick();
		assertEquals("等待图片下载完毕", ShadowToast.getTextOfLatestToast());
		background.runAll();
		// Restores the default executor so that later tasks run normally.
		ShadowPausedAsyncTask.reset();
		ViewPager pager = (ViewPager) g.findViewById(R.id.gallery_page);
		// 两页都显示大图
		waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) pager.getChildAt(1).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		pager.setCurrentItem(0);
		assertEquals("1/2", InfoDetailTest.text(g, R.id.gallery_num));
		// imageUrls is static and holds the big version of each image.
		assertEquals("http://image.newsapp.example/news/big/pic.jpg", InfoGallery.imageUrls.get(0));

		g.findViewById(R.id.btn_save).performClick();
		// The file name comes from the URL, saved under DCIM/Camera on external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/pic.jpg");
		assertEquals("图片保存成功！路径：" + saved, ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		g.findViewById(R.id.btn_save).performClick();
		assertEquals("没有安装SD卡", ShadowToast.getTextOfLatestToast());
	}
}
