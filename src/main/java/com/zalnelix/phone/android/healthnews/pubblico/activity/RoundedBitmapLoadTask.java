/*
 * Fetches a bitmap for a URL on a background thread through the shared ImageLoader. Back on the UI
 * thread it puts the bitmap, with corners rounded by 8.0, into the given ImageView and makes that
 * view's parent visible. If the load returns null, both the image and its parent's visibility stay
 * as they were.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.util.BitmapUtils;

class RoundedBitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	final  Home home ;
	
	private String imageUrl;
	
	private ImageView imageView;

	public RoundedBitmapLoadTask(Home home , String imageUrl,ImageView imageView) {
		this.home = home ; 
		this.imageUrl = imageUrl ;
		this.imageView = imageView ;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return this.loadBitmap(params);
	}

	protected Bitmap loadBitmap(Void... params) {
		return ImageLoader.getInstance().getBitmap(imageUrl);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Checking both values lets a failed fetch or an absent view pass quietly. The cast to
		// View requires the ImageView's parent to be a View container.
		if(null != imageView && null != bitmap) {
			//设置图片并显示
			imageView.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap,8.0f)) ;
			//显示加载的图片图片
			((View)imageView.getParent()).setVisibility(View.VISIBLE) ;
		}
	}
}
