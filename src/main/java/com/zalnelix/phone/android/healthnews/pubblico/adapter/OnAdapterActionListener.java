/*
 * Callbacks an adapter uses to ask for more data and to report a selected item.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;

public interface OnAdapterActionListener {
    void onLoadMore();

    void onItemSelected(View view, Object item, int position);
}
