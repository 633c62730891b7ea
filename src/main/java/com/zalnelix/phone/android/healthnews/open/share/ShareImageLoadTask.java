/*
 * Loads a bitmap off the UI thread and shows it in the share screen's image view. doInBackground
 * fetches it through the shared ImageLoader. onPostExecute runs on the UI thread and sets the
 * bitmap only when it is not null.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class ShareImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    final ShareEditActivity activity;

    private ShareImageLoadTask(ShareEditActivity shareEdCommentsit) {
        activity = shareEdCommentsit;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        setResultBitmap(result);
    }

    protected Bitmap loadBitmap(final String... params) {
        // Only params[0] is used, so execute must be given at least one string.
        return ImageLoader.getInstance().getBitmap(params[0]);
    }

    protected void setResultBitmap(Bitmap result) {
        if (result != null) {
            activity.imageView.setImageBitmap(result);
        }
        super.onPostExecute(result);
    }
}
