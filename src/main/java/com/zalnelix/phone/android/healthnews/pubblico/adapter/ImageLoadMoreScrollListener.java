/*
 * Requests the next page when the last row of an ImageLoadMoreAdapter's list comes into view, in
 * auto-load mode or while the list is still empty; scroll state changes are ignored.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class ImageLoadMoreScrollListener implements AbsListView.OnScrollListener {
	final ImageLoadMoreAdapter adapter;

	ImageLoadMoreScrollListener(ImageLoadMoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing
	}

	// 滑动到末尾、加载下一页
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (ReadModeHelper.isAutoLoadMore(adapter.context)
				|| adapter.items.size() == 0) {
			// 如果是手动加载更多则只有在初始加载、即items还没有内容的时候才主动触发加载更多
			int lastItem = firstVisibleItem + visibleItemCount;
			if (lastItem >= totalItemCount
					&& adapter.loadingBar.getVisibility() != View.VISIBLE) {
				// The footer shows only once items exist, so the first load, with an empty list,
				// runs without it.
				if (adapter.items == null || adapter.items.size() != 0) {
					adapter.footer.setVisibility(View.VISIBLE);
				} else {
					adapter.footer.setVisibility(View.GONE);
				}
				adapter.loadMoreListener.onLoadMore();
			}
		}
	}
}
