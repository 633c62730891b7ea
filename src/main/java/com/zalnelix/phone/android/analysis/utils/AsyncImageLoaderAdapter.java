/*
 * SimpleAdapter whose image columns hold URLs. Each bound ImageView is tagged with its URL and
 * shows any cached bitmap at once; otherwise a background download starts, its result is cached,
 * and it is shown only if the view still carries that URL.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列为网址的SimpleAdapter：图片在后台下载，按网址缓存
 */
public class AsyncImageLoaderAdapter extends SimpleAdapter {
	/**
	 * Touched only on the main thread, from binding and from onPostExecute.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public AsyncImageLoaderAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(final ImageView v, final String url) {
		v.setTag(url);
		// A cache miss sets null, which clears a bitmap left over from a recycled row.
		v.setImageBitmap(cache.get(url));
		// A failed download is cached as null, so it counts as present and is not fetched again.
		if (cache.containsKey(url)) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					// Any failure yields null, and that null is cached too.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				cache.put(url, bitmap);
				// 行视图可能已被复用给别的网址
				if (url.equals(v.getTag())) {
					v.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
