/*
 * Loads a row's image off the UI thread through ImageLoader, using the URL from the holder, then
 * sets the result on the holder's image view.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class ImageLoadTask extends AsyncTask<Void, Object, Bitmap> {
	final ImageLoadMoreAdapter adapter;
	private int position = 0;
	private ItemHolder holder;

	public ImageLoadTask(ImageLoadMoreAdapter adapter, int position,
			ItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageLoader.getInstance().loadBitmap(holder.getUrl());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Rows are recycled, so a task for position 3 whose holder now shows position 12 drops its
		// bitmap.
		if (holder.getPosition() == position && bitmap != null) {
			// 视图仍对应该位置时才显示图片
			holder.getImageView().setImageBitmap(bitmap);
		}
	}

	public int getPosition() {
		return position;
	}

}
