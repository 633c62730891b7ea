/*
 * Loads the bitmap for one list row in the background. doInBackground asks the shared ImageLoader
 * for the holder's image URL, and onPostExecute passes the result to applyImage on the UI thread.
 * The position saved at creation lets the task tell whether the holder has since been reused for
 * another row.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

class ImageLoadTask extends AsyncTask
{
    final LoadMoreAdapter owner;
    private int position;
    private ItemHolder holder;

    public ImageLoadTask(LoadMoreAdapter loadmoreadapter, int i, ItemHolder itemholder)
    {
        owner = loadmoreadapter;
        position = 0;
        position = i;
        holder = itemholder;
    }

    protected Bitmap fetchImage(Void... avoid)
    {
        return ImageLoader.getInstance().loadBitmap(holder.getImageUrl());
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchImage((Void[])aobj);
    }

    protected void applyImage(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        // Sets the image only if the holder still shows the row it had when the task began and a
        // bitmap came back. For example, a task for row 3 that finishes after the view was rebound
        // to row 9 is dropped.
        if(holder.getPosition() == position && bitmap != null)
            holder.getImageView().setImageBitmap(bitmap);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        applyImage((Bitmap)obj);
    }

    public int getPosition()
    {
        return position;
    }
}
