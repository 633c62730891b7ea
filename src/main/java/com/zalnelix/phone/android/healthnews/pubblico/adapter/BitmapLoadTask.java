/*
 * Loads one row's image off the UI thread and puts it on that row's view holder. doInBackground
 * fetches the bitmap for the holder's URL through the shared ImageLoader. onPostExecute runs on
 * the UI thread and sets the image only if the holder still shows the position captured at
 * construction.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final PagedImageAdapter owner;
    private int position = 0;
    private ViewHolder holder;

    protected Bitmap doInBackground(Void... params) {
        return this.loadBitmap(params);
    }

    protected void onPostExecute(Bitmap bitmap) {
        this.applyBitmap(bitmap);
    }

    public BitmapLoadTask(PagedImageAdapter owner, int position, ViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    protected Bitmap loadBitmap(Void ... params) {
        // Runs on a worker thread, so the URL is read when the task runs rather than when it is
        // created.
        return ImageLoader.getInstance().fetchBitmap(this.holder.getUrl());
    }

    protected void applyBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // the holder may have been recycled for another row meanwhile
        if(this.holder.getPosition() == this.position && bitmap != null) {
            this.holder.getImageView().setImageBitmap(bitmap);
        }

    }

    public int getPosition() {
        return this.position;
    }
}
