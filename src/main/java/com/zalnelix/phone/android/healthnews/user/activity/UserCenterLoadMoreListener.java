/*
 * Picks the adapter for UserCenter's current tab and asks it for the next page, unless its loading
 * indicator is already visible.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.user.widget.ScrollBottomScrollView;

/**
 * 用户中心滚到底部：当前标签不在加载中时，像点“更多...”一样加载下一页
 */
class UserCenterLoadMoreListener implements ScrollBottomScrollView.OnScrollBottomListener {
	final UserCenter center;

	UserCenterLoadMoreListener(UserCenter center) {
		this.center = center;
	}

	@Override
	public void onScrollBottom() {
		// The array order maps currentTab 0 to 3 onto reply, comment-me, praise and collect, and
		// the array is rebuilt on each call.
		LoadMoreAdapter[] adapters = { center.replyAdapter, center.commentMeAdapter, center.praiseAdapter, center.collectAdapter };
		if (!adapters[center.currentTab].isLoadingVisible()) {
			adapters[center.currentTab].loadMore();
		}
	}
}
