/*
 * List view meant to sit inside a ScrollView; onMeasure lets it grow tall enough to show every
 * row, so the outer view does the scrolling.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 中的列表：展开为全部行的高度，由外层 ScrollView 滚动
 */
public class ParentScrollListView extends ListView {
	private ScrollView parentScrollView;

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced by a huge AT_MOST bound. Integer.MAX_VALUE >> 2 is used
		// because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
