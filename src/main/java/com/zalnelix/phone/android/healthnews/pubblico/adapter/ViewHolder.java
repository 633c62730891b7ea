/*
 * Row view contract: BitmapLoadTask reads its URL, image view and position to load and place
 * images.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.widget.ImageView;

public interface ViewHolder {
    void bind(Object item, int position);

    String getUrl();

    ImageView getImageView();

    int getPosition();

    boolean isLoading();
}
