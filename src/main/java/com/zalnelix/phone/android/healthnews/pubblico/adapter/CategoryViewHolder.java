/*
 * Caches a category row's check icon and name view, stored as the row's tag so getView looks them
 * up once per inflated row.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.info.widget.MyTextView;

public final class CategoryViewHolder {
	public ImageView checkIcon;
	public MyTextView nameView;
	final CategoryAdapter adapter;

	public CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
