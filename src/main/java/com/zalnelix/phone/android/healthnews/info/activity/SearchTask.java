/*
 * Runs a keyword search on a background thread, then opens either a results screen or a no-results
 * screen with the keyword and the raw result list. The search call always uses the fixed arguments
 * "0" and "10".
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索功能 异步加载 Task
 */
class SearchTask extends AsyncTask<String, Void, ArrayList> {

    final InfoDetail infoDetail;
    private String keyword;

    SearchTask(InfoDetail infoDetail) {
        this.infoDetail = infoDetail;

    }

    @Override
    protected ArrayList doInBackground(String... params) {
        return search(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showResults(result);
    }

    protected ArrayList search(String... strings) {
        // Only the first parameter is read. The trimmed keyword is kept so showResults can pass it
        // on later.
        keyword = strings[0].trim();
        return InfoApi.searchAll(keyword, "0", "10");
    }

    @SuppressWarnings("unchecked")
    protected void showResults(ArrayList result) {
        // A null result opens no screen at all.
        if (result != null) {
            Intent intent;
            // The results screen is chosen only when the list is not empty and its first entry's
            // feed_id is empty. An empty list, or a first entry that has a feed_id, leads to the
            // no-results screen. The first entry must be a HashMap with a String feed_id, or the
            // casts fail.
            if (result.size() != 0 && !StringUtil2.isNotEmpty((String) ((HashMap<String, Object>) result.get(0))
                    .get("feed_id"), true)) {
                intent = new Intent(infoDetail.context, InfoSearchResult.class);
            } else {
                intent = new Intent(infoDetail.context, InfoSearchNoResult.class);
            }
            intent.putExtra("keyword", keyword);
            intent.putExtra("search_result", result);
            infoDetail.startActivity(intent);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
