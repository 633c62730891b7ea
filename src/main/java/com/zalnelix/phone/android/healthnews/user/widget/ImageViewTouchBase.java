/*
 * Image view for zooming. onLayout fits the drawable into the view, centered, and stores that fit
 * in baseMatrix. Zoom calls scale suppMatrix about a point, and the displayed matrix is the base
 * followed by suppMatrix. The animated zoomTo posts an ImageZoomRunnable with the start time, the
 * start scale and the scale change per millisecond.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片视图（头像裁剪）：图片先适应视图，再按中心点缩放
 */
public class ImageViewTouchBase extends ImageView {
	Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Holds the user zoom on top of the fit; its X scale is what getScale reports, starting at 1.
	 */
	private final Matrix suppMatrix = new Matrix();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getDrawable() != null) {
			baseMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
					new RectF(0, 0, right - left, bottom - top), Matrix.ScaleToFit.CENTER);
			applyMatrix();
		}
	}

	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	void zoomTo(float scale, float centerX, float centerY) {
		// Scaling by the ratio to the current scale makes the target absolute: going from 2 to 3
		// gives a delta of 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		applyMatrix();
	}

	/** 在 durationMs 毫秒内逐步缩放到 scale */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		handler.post(new ImageZoomRunnable(this, durationMs, System.currentTimeMillis(), oldScale, (scale - oldScale) / durationMs, centerX, centerY));
	}

	private void applyMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		setImageMatrix(matrix);
	}
}
