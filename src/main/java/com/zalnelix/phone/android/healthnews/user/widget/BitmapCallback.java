/*
 * Callback interface that receives a Bitmap once it has been loaded.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bm);
}
