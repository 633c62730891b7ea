/*
 * Base for news list row holders whose subclasses pick out their child views in initView.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;
import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

/**
 * 资讯列表行的基类：构造时取出行内的控件
 */
public abstract class BaseNewsView implements ItemHolder {

	/** 在 initView 之前已设好，子类在 initView 里用它 */
	protected Context context;

	public BaseNewsView(Context context, View view) {
		this.context = context;
		// Called from the constructor, so subclass field initializers run after initView returns
		// and can overwrite what it set.
		initView(view);
	}

	protected abstract void initView(View view);
}
