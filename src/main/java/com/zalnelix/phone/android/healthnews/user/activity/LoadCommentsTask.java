/*
 * Fetches the user's comments for UserCenter: onPreExecute switches the reply adapter to its
 * loading state, doInBackground calls UserApi.getUserComments, and onPostExecute restores the
 * load-more state before handing the list to onRepliesLoaded.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.util.ArrayList;

class LoadCommentsTask extends AsyncTask<Void, Void, ArrayList> {

    LoadCommentsTask(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadComments(voids);
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        onCommentsLoaded(arrayList);
    }

    protected ArrayList loadComments(Void... voids) {
        // Sends the number of replies already held and "10" as strings; with 20 held, the call
        // gets "20" and "10".
        return UserApi.getUserComments(userCenter.uid, userCenter.uname, "" + userCenter.replyItems.size(), "10");
    }

    protected void onCommentsLoaded(ArrayList arrayList) {
        userCenter.replyAdapter.showLoadMore();
        userCenter.onRepliesLoaded(arrayList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        userCenter.replyAdapter.showLoading();
    }
    
    final UserCenter userCenter;
    
}
