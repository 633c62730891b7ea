package com.zalnelix.phone.android.healthnews.info.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class ImageLoadTask2 extends AsyncTask<Void, Void, Bitmap> {
    private String url;

    private ImageView imageView;
    private View placeholderView;

    public ImageLoadTask2(String url, ImageView imageView, View placeholderView) {
        this.url = url;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // This runs off the UI thread, so loadBitmap must not touch views.
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Void... params) {
        return ImageLoader.getInstance().getBitmap(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // If either the image view or the bitmap is null nothing changes and the placeholder stays
        // visible; otherwise placeholderView is dereferenced, so it needs to be non-null.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
