/*
 * Bitmap helpers: decoding a resource and making a rounded-corner copy of a bitmap.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 图片处理
 */
public class BitmapUtils {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 圆角的副本 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
		// ARGB_8888 keeps an alpha channel, so the corners can be transparent; the input bitmap is
		// not changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The rounded rectangle is drawn first, as a mask. SRC_IN then keeps source pixels only
		// where the mask is opaque, so the area outside the rounded corners ends up transparent.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		return toRoundedBitmap(bitmap, radius);
	}
}
