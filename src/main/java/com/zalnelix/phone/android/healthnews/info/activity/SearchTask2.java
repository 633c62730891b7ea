package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class SearchTask2 extends AsyncTask<Void, Void, ArrayList> {

    final InfoSearch search;

    SearchTask2(InfoSearch search) {
        this.search = search;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return searchInBackground(params);
    }

    protected ArrayList searchInBackground(Void... params) {
        // Offset "0" and page size "10" request only the first page.
        return InfoApi.searchAll(search.keyword, "0", "10");
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showResults(result);
    }

    protected void showResults(ArrayList result) {

        // A null result opens nothing, but the dialog is still dismissed below.
        if (result != null) {
            Intent i;
            // A non-empty list whose first item has no valid feed_id counts as real results; an
            // empty list, or a first item carrying a feed_id, is treated as no result and logged
            // as such.
            if (result.size() != 0 && !StringUtil2.isValid((String) ((HashMap) (result.get(0)))
                    .get("feed_id"), true)) {
                i = new Intent(search.context, InfoSearchResult.class);
            } else {
                EventHook.getInstance(search.context).sendEventMsg("search_no_result", "",
                        search.keyword);
                MobclickAgent.onEvent(search.context, "search_no_result", search.keyword);
                i = new Intent(search.context, InfoSearchNoResult.class);
            }
            i.putExtra("keyword", search.keyword);
            // The whole list is passed as a Serializable extra.
            i.putExtra("search_result", result);
            search.startActivity(i);
        }
        search.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        search.progressDialog.setMessage("正在搜索...");
        search.progressDialog.show();
    }
}
