/*
 * Fetches the next page of replies for reply.feedId in the background, using the number of entries
 * already in reply.feeds as the offset. On the main thread it restores the load-more footer,
 * clears noMoreData so ReplyLoadListener allows another load, and passes the list to
 * onFeedsLoaded.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;

import java.util.ArrayList;

class LoadReplyTask extends AsyncTask<Void, Void, ArrayList>{

    final FeedBackReply reply;

    LoadReplyTask(FeedBackReply reply2) {
        reply = reply2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return fetchReplies(params);
    }

    protected ArrayList fetchReplies(Void... params) {
        ArrayList feedList = FeedbackApi.getFeedbackContent(
                reply.feedId, reply.getUid(), reply.getUname(), String.valueOf(reply.feeds.size()));
        return feedList;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showReplies(result);
    }

    protected void showReplies(ArrayList result) {
        reply.adapter.showLoadMore();
        reply.noMoreData = false;
        reply.onFeedsLoaded(result);
    }

}
