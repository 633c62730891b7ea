/*
 * Routes list taps to the adapter's callback. A row with a data item goes to onItemSelected, and a
 * row whose item is null triggers onLoadMore.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
    implements android.widget.AdapterView.OnItemClickListener
{
    final LoadMoreAdapter owner;

    ItemClickHandler(LoadMoreAdapter loadmoreadapter)
    {
        owner = loadmoreadapter;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object obj = adapterview.getItemAtPosition(i);
        if(obj == null)
        {
            // 0 is View.VISIBLE, so a tap made while the loading bar is showing does not start a
            // second load.
            if(owner.loadingBar.getVisibility() != 0)
                owner.callback.onLoadMore();
        } else
        {
            owner.callback.onItemSelected(obj);
        }
    }
}
