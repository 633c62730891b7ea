/*
 * Adapts AbstractViewHolder to ListItemHolder. getPosition reports the inherited getIndex, and
 * hasPlaceholder returns true, so LoadMoreAdapter2 gives these rows the base placeholder unless a
 * subclass overrides it.
 */
package com.zalnelix.phone.android.healthnews.user.holder;

import android.content.Context;
import android.view.View;

import com.zalnelix.phone.android.healthnews.user.adapter.ListItemHolder;

/**
 * 带序号与占位标记的列表项基类
 */
public abstract class AbstractItemViewHolder<T> extends AbstractViewHolder<T> implements ListItemHolder {

	public AbstractItemViewHolder(Context context, View view) {
		super(context, view);
	}

	@Override
	public int getPosition() {
		return getIndex();
	}

	@Override
	public boolean hasPlaceholder() {
		return true;
	}
}
