/*
 * Fetches the user's praise records for UserCenter: the praise adapter shows its loading state
 * first, UserApi.getUserPraises runs in the background, and the result goes to onPraiseLoaded
 * after the adapter returns to load-more.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.util.ArrayList;

class LoadMoreCommentsTask extends AsyncTask<Void, Void, ArrayList> {

    LoadMoreCommentsTask(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadMoreComments(voids);
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        onMoreCommentsLoaded(arrayList);
    }

    protected ArrayList loadMoreComments(Void... voids) {
        // The current size of praiseItems and "10" are sent as strings, so "30" and "10" are sent
        // when 30 are held.
        return UserApi.getUserPraises(userCenter.uid, userCenter.uname, "" + userCenter.praiseItems.size(), "10");
    }

    protected void onMoreCommentsLoaded(ArrayList arrayList) {
        userCenter.praiseAdapter.showLoadMore();
        userCenter.onPraiseLoaded(arrayList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        userCenter.praiseAdapter.showLoading();
    }
    
    final UserCenter userCenter;
    
}
