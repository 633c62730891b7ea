/*
 * Loads one bitmap for a URL on a background thread through the shared image loader. On the main
 * thread it then puts the bitmap into the given image view and reveals the view's parent.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

/**
 * 图片异步加载 Task
 */
class ImageLoadTask extends AsyncTask<Void, Integer, Bitmap> {

    final InfoDetail infoDetail;

	private String imageUrl;

	private ImageView imageView;

	private int width;

	private int height;

	public ImageLoadTask(InfoDetail thisInfoDetail,String imageUrl, ImageView imageView, int w, int h) {
        this.infoDetail = thisInfoDetail;
		this.imageUrl = imageUrl;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap loadBitmap(Void[] params) {
		return ImageLoader.getInstance().getBitmap(imageUrl, true, width, height);
	}

	protected void showBitmap(Bitmap result) {
		super.onPostExecute(result);
		// The parent container is made visible only once a bitmap exists and there is a view to
		// hold it.
		if (imageView != null && result != null) {
			// The image view's parent must be a View, or the cast below fails.
			imageView.setImageBitmap(result);
			((View)imageView.getParent()).setVisibility(View.VISIBLE);
		}
	}
}
