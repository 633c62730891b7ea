/*
 * Declares the same two callbacks as ImageLoadMoreCallback under a separate type.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

public interface TaggedLoadMoreCallback {
	public void onLoadMore();

	public void onItemSelected(Object item);
}
