/*
 * Declares a total item count and a per-position integer type lookup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

public interface ItemTypeProvider {
	public int getTotalCount();

	public int getTypeAt(int position);
}
