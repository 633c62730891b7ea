/*
 * Receives callbacks from the feedback list. Tapping a row opens FeedBackReply with that row's
 * feed_id, and reaching the end of the list starts another page load through FeedBackInfo.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreCallback;

import java.util.HashMap;

class FeedBackInfoLoadListener implements ImageLoadMoreCallback {
    
    final FeedBackInfo info;
    
    FeedBackInfoLoadListener(FeedBackInfo info2) {
        info = info2;
    }

    @Override
    public void onItemSelected(Object data) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> press = (HashMap<String,String>)data;
        openReply(press);
    }

    public void openReply(HashMap<String,String> press) {
        Intent intent = new Intent(info.context,FeedBackReply.class);
        // Only the feed_id value is forwarded; a row map without that key puts a null extra.
        intent.putExtra("feed_id",press.get("feed_id"));
        info.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The loading footer is shown before the request so it stays visible while the load runs;
        // a new load starts only while info.hasMore is false.
        if(!info.hasMore){
            info.adapter.showLoading();
            info.loadFeedbackList();}
    }
}
