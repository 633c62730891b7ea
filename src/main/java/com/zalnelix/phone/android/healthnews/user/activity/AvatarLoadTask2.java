/*
 * Loads one avatar bitmap off the UI thread and shows it: doInBackground passes the URL to the
 * shared ImageLoader, and onPostExecute hands the result on the UI thread to showBitmap, which
 * sets it on the ImageView and reveals the view's parent.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class AvatarLoadTask2 extends AsyncTask
{
    final UserCenter center;
    private ImageView imageView;
    private String url;

    public AvatarLoadTask2(UserCenter usercenter, String s, ImageView imageview)
    {
        center = usercenter;
        url = s;
        imageView = imageview;
    }

    protected Bitmap fetchBitmap(Void... avoid)
    {
        return ImageLoader.getInstance().loadBitmap(url);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchBitmap((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showBitmap((Bitmap)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void showBitmap(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        // A null view or a failed load leaves both the image and the parent's visibility
        // unchanged.
        if(imageView != null && bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            ((View)imageView.getParent()).setVisibility(View.VISIBLE);
        }
    }
}
