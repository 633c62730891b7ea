/*
 * Handles list row clicks for PagedImageAdapter: a click on an item reports it to the adapter's
 * listener, and a click on the footer requests the next page unless a load is already showing.
 * setAdapterListener must have been called first, or these calls fail on a null listener.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final PagedImageAdapter owner;

    ItemClickHandler(PagedImageAdapter owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for any position at or past the item count, which is where the
        // footer sits.
        Object item = owner.getItem(position);
        if(item == null) {
            // the footer row has no item behind it
            if(owner.footerProgressBar.getVisibility() != 0) {
                owner.listener.onLoadMore();
            }

        } else {
            owner.listener.onItemSelected(view, item, position);
        }
    }
}
