/*
 * Picks a power-of-two inSampleSize by reading only the bounds of an image stream.
 */
package com.zalnelix.phone.android.launch.util;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtil {
	// 只读图片尺寸，算出不小于 width×height 的 2 的幂缩放比
	public static int computeSampleSize(InputStream is, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opt);
		int sampleSize = 1;
		// Example: a 1000×800 image for 200×200 goes to 2, then 4; 8 would leave it 125 wide, so
		// the result is 4.
		while (opt.outWidth / (sampleSize * 2) >= width && opt.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
