/*
 * Contract that lists use to report a tapped item and a request for more rows.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

public interface ItemCallback
{

    public abstract void onItemSelected(Object obj);

    public abstract void onLoadMore();
}
