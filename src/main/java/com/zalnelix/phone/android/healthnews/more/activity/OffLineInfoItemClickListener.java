/*
 * Handles taps in the offline article list by opening the article detail screen for the selected
 * item.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreCallback;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

class OffLineInfoItemClickListener implements ImageLoadMoreCallback {
    final OffLineReadInfoResult result;

    OffLineInfoItemClickListener(OffLineReadInfoResult offLineReadInfoResult) {
        result = offLineReadInfoResult;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemSelected(Object target) {
        // The adapter's items are InfoEntity objects, so the cast assumes every selected target is
        // one.
        InfoEntity info = (InfoEntity) target;
        openInfoDetail(info);
    }

    /**
     * Passes id, type and title as extras, so the detail screen gets the same identifiers the
     * download used to cache the article.
     */
    public void openInfoDetail(InfoEntity info) {
        Intent intent = new Intent(result.context, InfoDetail.class);
        intent.putExtra("id", info.getId());
        intent.putExtra("type", info.getType());
        intent.putExtra("title", info.getTitle());
        result.startActivity(intent);
    }
}
