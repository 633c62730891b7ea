package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ViewHolder;

/**
 * 带图片的列表行的基类：子类以 getIconView/getTitle/getTitleResId/isVisibleByDefault/bindData
 * 给出 ViewHolder 的图片控件、图片地址、行号、加载中状态与绑定
 */
public abstract class BaseAdView implements ViewHolder {

	/** 在 initView 之前已设好，子类在 initView 里用它 */
	protected Context context;

	public BaseAdView(Context context, View view) {
		this.context = context;
		initView(view);
	}

	protected abstract void initView(View view);

	public abstract ImageView getIconView();

	public abstract String getTitle();

	public abstract int getTitleResId();

	public abstract boolean isVisibleByDefault();

	public void bindData(Object item, int position) {
	}

	public void bind(Object item, int position) {
		bindData(item, position);
	}

	public ImageView getImageView() {
		return getIconView();
	}

	public String getUrl() {
		return getTitle();
	}

	public int getPosition() {
		return getTitleResId();
	}

	public boolean isLoading() {
		return isVisibleByDefault();
	}
}
