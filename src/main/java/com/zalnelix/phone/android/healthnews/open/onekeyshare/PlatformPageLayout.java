/*
 * One vertical page of platform items laid out in rows.
 */
package com.zalnelix.phone.android.healthnews.open.onekeyshare;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

/**
 * 平台宫格的一页：每行 columnsPerRow 个平台，点击交给宫格处理
 */
class PlatformPageLayout extends LinearLayout {
	final PlatformPagerAdapter adapter;

	PlatformPageLayout(PlatformPagerAdapter adapter) {
		super(adapter.gridView.getContext());
		this.adapter = adapter;
		setOrientation(VERTICAL);
	}

	/**
	 * Fills rowCount rows of columnsPerRow items; e.g. 4 columns, 2 rows and 6 items give items 0
	 * to 3 and then 4 and 5, and any extra rows stay empty.
	 */
	void setItems(int rowCount, Object[] items) {
		int columns = adapter.gridView.columnsPerRow;
		for (int i = 0; i < rowCount; i++) {
			LinearLayout row = new LinearLayout(getContext());
			for (int j = i * columns; j < items.length && j < (i + 1) * columns; j++) {
				TextView item = new TextView(getContext());
				item.setText(((Platform) items[j]).getName());
				// The Platform itself is the tag, which the grid's click handler reads back.
				item.setTag(items[j]);
				item.setOnClickListener(adapter.clickListener);
				row.addView(item);
			}
			addView(row);
		}
	}
}
