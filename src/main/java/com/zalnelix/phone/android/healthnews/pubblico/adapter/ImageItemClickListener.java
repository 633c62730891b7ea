/*
 * Routes list taps to the adapter's callback: a position whose item is null requests more items
 * unless the loading bar is visible, and any other item is reported as selected.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageLoadMoreAdapter adapter;

	ImageItemClickListener(ImageLoadMoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position >= 0) {
			Object item = adapter.getItem(position);
			if (item == null) {
				if (adapter.loadingBar.getVisibility() != View.VISIBLE) {
					adapter.loadMoreListener.onLoadMore();
				}
			} else {
				adapter.loadMoreListener.onItemSelected(item);
			}
		}
	}
}
