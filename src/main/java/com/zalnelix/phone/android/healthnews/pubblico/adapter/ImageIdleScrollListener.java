/*
 * Tracks scrolling on an ImageLoadMoreAdapter's list and requests more items near its end. While a
 * finger scrolls, the adapter's scrolling flag is set; on idle it is cleared and
 * executePendingTasks runs.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class ImageIdleScrollListener implements AbsListView.OnScrollListener {
	final ImageLoadMoreAdapter adapter;

	ImageIdleScrollListener(ImageLoadMoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case ListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 滚动停止
			adapter.scrolling = false;
			adapter.executePendingTasks();
			break;
		case ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 手指动了屏幕，滚动中
			adapter.scrolling = true;
			break;
		// Fling leaves the flag as the touch scroll set it.
		case ListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (ReadModeHelper.isAutoLoadMore(adapter.context)
				|| adapter.items.size() == 0) {
			// 如果是手动加载更多则只有在初始加载、即items还没有内容的时候才主动触发加载更多
			int lastItem = firstVisibleItem + visibleItemCount;
			// True once the last row is on screen, e.g. first row 10 plus 5 visible reaches 15 of
			// 15 rows; a visible loading bar blocks repeat requests.
			if (lastItem >= totalItemCount
					&& adapter.loadingBar.getVisibility() != View.VISIBLE) {
				adapter.loadMoreListener.onLoadMore();
			}
		}
	}
}
