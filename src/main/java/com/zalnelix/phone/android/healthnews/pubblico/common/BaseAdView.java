/*
 * Base class for list rows that implement ViewHolder. The constructor stores the context and then
 * calls initView on the row's view. bind forwards to bindData, which does nothing unless a
 * subclass overrides it.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;
import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ViewHolder;

/**
 * 带图片的列表行的基类：子类给出 ViewHolder 的图片控件、图片地址、行号、占位图选择，以 bindData 绑定
 */
public abstract class BaseAdView implements ViewHolder {

	/** 在 initView 之前已设好，子类在 initView 里用它 */
	protected Context context;

	public BaseAdView(Context context, View view) {
		this.context = context;
		// This runs from the superclass constructor, before the subclass's own field initializers
		// have run, so initView must not rely on fields that the subclass sets itself.
		initView(view);
	}

	protected abstract void initView(View view);

	public void bindData(Object item, int position) {
	}

	public void bind(Object item, int position) {
		bindData(item, position);
	}
}
