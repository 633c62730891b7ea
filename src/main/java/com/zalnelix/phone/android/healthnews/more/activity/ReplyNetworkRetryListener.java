/*
 * Handles a click on the reply screen's network error view. With no network, the error layout
 * stays visible and the list stays hidden. Otherwise the two are swapped, the loading footer is
 * shown and FeedBackReply loads the replies again.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

class ReplyNetworkRetryListener implements View.OnClickListener {
    
    final FeedBackReply reply;
    
    ReplyNetworkRetryListener(FeedBackReply reply2) {
        reply = reply2;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil2.isNetworkAvailable(reply.context)) {
            reply.networkErrorLayout.setVisibility(View.VISIBLE);
            reply.listView.setVisibility(View.GONE);
        } else {
            reply.adapter.showLoading();
            reply.networkErrorLayout.setVisibility(View.GONE);
            reply.listView.setVisibility(View.VISIBLE);
            reply.loadFeeds();
        }
    }

}
