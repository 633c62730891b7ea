/*
 * Per-row view cache for IndustryListAdapter that holds the row's label TextView; the adapter
 * reference is set once, at construction.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.widget.TextView;

class IndustryViewHolder
{
    final IndustryListAdapter adapter;
    TextView label;

    IndustryViewHolder(IndustryListAdapter industrylistadapter)
    {
        adapter = industrylistadapter;
    }
}
