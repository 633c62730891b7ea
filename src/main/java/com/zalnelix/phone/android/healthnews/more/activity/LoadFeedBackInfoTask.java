/*
 * Fetches one page of the user's feedback list off the main thread and passes it to FeedBackInfo.
 * The offset is the number of items already held, so each run continues after the last loaded
 * item. When the fetch finishes, the footer returns to the load-more state before onFeedbackLoaded
 * receives the list.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;

import java.util.ArrayList;

class LoadFeedBackInfoTask extends AsyncTask<Void, Void, ArrayList>{
    
    final FeedBackInfo info;
    
    LoadFeedBackInfoTask(FeedBackInfo info2) {
        info = info2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return fetchFeedBacks(params);
    }
    
    protected ArrayList fetchFeedBacks(Void... params) {
        ArrayList feedList = FeedbackApi.getFeedbackList(
                info.getUid(), 
                info.getUname(), 
                "66", 
                String.valueOf(info.feedbackItems.size()));
        return feedList;
    }
    
    @Override
    protected void onPostExecute(ArrayList result) {
        showFeedBacks(result);
    }

    protected void showFeedBacks(ArrayList result) {
        info.adapter.showLoadMore();
        info.onFeedbackLoaded(result);
    }

}
