/*
 * Contract for a row view holder. bind fills it from an item and position, and the getters give
 * ImageLoadTask the URL, the target view and the current position.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.widget.ImageView;

public interface ItemHolder
{

    public abstract void bind(Object obj, int i);

    public abstract String getImageUrl();

    public abstract ImageView getImageView();

    public abstract int getPosition();
}
