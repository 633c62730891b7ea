/*
 * Fetches a bitmap on a background thread, like the rounded loader, but asks the shared
 * ImageLoader for one scaled with the width and height given at construction. It then sets the
 * result unchanged on the ImageView and reveals the view's parent.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class ScaledBitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final Home home;

	private String imageUrl;
	
	private ImageView imageView;

	private int width;

	private int height;

	public ScaledBitmapLoadTask(Home home, String imageUrl, ImageView imageView, int w,
			int h) {
		this.home = home;
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.width = w;
		this.height = h;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return this.loadBitmap(params);
	}

	protected Bitmap loadBitmap(Void... params) {
		return ImageLoader.getInstance().getScaledBitmap(imageUrl, true, width,
				height);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// A null result, such as from a failed fetch, leaves both the image and its parent's
		// visibility untouched.
		if(null != imageView && null != bitmap) {
			//设置图片并显示
			imageView.setImageBitmap(bitmap) ;
			//显示加载的图片图片
			((View)imageView.getParent()).setVisibility(View.VISIBLE) ;
		}
	}
}
