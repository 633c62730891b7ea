/*
 * Scroll view that calls its listener when a scroll change leaves the visible bottom edge at or
 * beyond the end of its first child.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听者（用户中心加载更多）
 */
public class ScrollBottomScrollView extends ScrollView {
	private OnScrollBottomListener listener;

	public interface OnScrollBottomListener {
		void onScrollBottom();
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBottomListener(OnScrollBottomListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// This fires again each time a scroll change ends at the bottom, so a listener can be
		// called more than once.
		if (listener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			listener.onScrollBottom();
		}
	}
}
