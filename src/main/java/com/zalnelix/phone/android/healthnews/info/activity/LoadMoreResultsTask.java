package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

import java.util.ArrayList;

class LoadMoreResultsTask extends AsyncTask<Void, Void, ArrayList> {
    final InfoSearchNoResult result;
    
    LoadMoreResultsTask(InfoSearchNoResult result) {
        this.result = result;
    }
    
    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadMore(params);
    }

    protected ArrayList loadMore(Void... params) {
        // The offset is the number of results already shown and the page size is fixed at 10, so
        // with 30 results loaded the request is (keyword, "30", "10").
        return InfoApi.searchFeedbackItems(result.keyword, result.results.size() + "", "10");
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showMore(result);
    }

    protected void showMore(ArrayList more) {
        result.adapter.showLoadMoreFooter();
        result.onMoreLoaded(more);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
