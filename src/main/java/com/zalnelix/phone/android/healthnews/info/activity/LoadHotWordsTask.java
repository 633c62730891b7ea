package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

import java.util.Vector;

class LoadHotWordsTask extends AsyncTask<Integer, Void, Vector> {
    final InfoSearch search;

    LoadHotWordsTask(InfoSearch search) {
        this.search = search;
    }

    @Override
    protected Vector doInBackground(Integer... params) {
        return loadHotWords(params);
    }

    protected Vector loadHotWords(Integer... params) {
        // The offset argument is the number of hot words the screen already holds, passed as a
        // string; with 20 held it sends "20".
        return InfoApi.getHotWords(search.hotWords.size() + "");
    }

    @Override
    protected void onPostExecute(Vector result) {
        showHotWords(result);
    }

    protected void showHotWords(Vector result) {
        search.onHotWordsLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
