/*
 * Requests more items at the list end and reports tapped items.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

public interface ImageLoadMoreCallback {
	public void onLoadMore();

	public void onItemSelected(Object item);
}
