/*
 * Row holder that binds an item and position and exposes what ImageLoadTask reads.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.widget.ImageView;

public interface ItemHolder {
	public void bind(Object item, int position);

	public String getUrl();

	public ImageView getImageView();

	public int getPosition();
}
