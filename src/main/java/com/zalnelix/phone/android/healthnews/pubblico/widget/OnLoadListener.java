/*
 * Single-method callback; PullToRefreshListView calls onLoad after a pull is released past the
 * header.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

/**
 * 下拉刷新的监听
 */
public interface OnLoadListener {
	void onLoad();
}
