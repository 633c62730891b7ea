package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreCallback;

import java.util.HashMap;

class SearchResultItemCallback implements ImageLoadMoreCallback {
    final InfoSearchResult result;

    SearchResultItemCallback(InfoSearchResult result) {
        this.result = result;
    }

    @Override
    public void onItemSelected(Object item) {
        HashMap itemMap = (HashMap) item;
        openDetail(itemMap);
    }

    public void openDetail(HashMap item) {
        Intent intent = new Intent(result.context, InfoDetail.class);
        // The map's id, type and infoTitle values are cast to String, so a non-string value throws
        // ClassCastException; infoTitle is passed on as the title extra.
        intent.putExtra("id", (String) item.get("id"));
        intent.putExtra("type", (String) item.get("type"));
        intent.putExtra("title", (String) item.get("infoTitle"));
        result.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if (!result.noMoreResults) {
            // The loading indicator is shown before the task starts.
            result.adapter.showLoading();
            result.startLoadTask();
        }
    }
}
