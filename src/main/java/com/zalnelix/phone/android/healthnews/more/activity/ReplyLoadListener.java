/*
 * Connects the reply list's callbacks to FeedBackReply. When the end of the list is reached and
 * noMoreData is false, it shows the loading footer first, so the footer is visible during the
 * request, then calls loadFeeds. Row taps are cast to a string map and passed to onReplyOpened.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreCallback;

import java.util.HashMap;

class ReplyLoadListener implements ImageLoadMoreCallback {
    
    final FeedBackReply reply;
    
    ReplyLoadListener(FeedBackReply reply2) {
        reply = reply2;
    }
    
    @Override
    public void onItemSelected(Object data) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> press = (HashMap<String,String>)data;
        onReplyOpened(press);
    }
    
    public void onReplyOpened(HashMap<String,String> press) {
    }
    
    @Override
    public void onLoadMore() {
        if(!reply.noMoreData){
            reply.adapter.showLoading();
            reply.loadFeeds();
        }
    }
}
