/*
 * Base list-item holder: child views are looked up once during construction, and ItemHolder's
 * untyped bind casts each item and forwards it to bindData.
 */
package com.zalnelix.phone.android.healthnews.user.holder;

import android.content.Context;
import android.view.View;

import com.zalnelix.phone.android.healthnews.user.adapter.ItemHolder;

/**
 * 列表项基类：构造时查找视图，bind 交给 bindData
 */
public abstract class AbstractViewHolder<T> implements ItemHolder {
	protected Context context;

	public AbstractViewHolder(Context context, View view) {
		this.context = context;
		// This runs before the subclass constructor body and field initializers, so bindView must
		// not rely on subclass fields.
		bindView(view);
	}

	protected abstract void bindView(View view);

	public void bindData(T item, int position) {
	}

	@Override
	public void bind(Object item, int position) {
		bindData((T) item, position);
	}
}
