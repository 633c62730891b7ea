/*
 * Callback for one of Home's news lists. Selecting an item logs an info_detail_click event to both
 * analytics trackers, then opens the InfoDetail screen with the item's fields as extras. A
 * load-more request shows the loading row on that tab's adapter and asks Home to refresh the
 * channel. channelIndex is only passed to the detail screen, while tabIndex picks both the adapter
 * and the channel to refresh.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreCallback;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.umeng.analytics.MobclickAgent;

class InfoItemClickListener implements TaggedLoadMoreCallback {
    final int channelIndex;
    final Home home;
    final int tabIndex;

    InfoItemClickListener(Home home1, int i, int j) {
        home = home1;
        channelIndex = i;
        tabIndex = j;
    }

    @Override
    public void onItemSelected(Object obj) {
        // The selected object must be an InfoEntity; anything else throws ClassCastException.
        openInfoDetail((InfoEntity)obj);
    }

    @Override
    public void onLoadMore() {
        ((TaggedLoadMoreAdapter)home.newsAdapters.get(tabIndex)).showLoading();
        // Runs after showLoading on the same tab's adapter, so tabIndex must be a valid index into
        // newsAdapters.
        home.refreshChannel(tabIndex);
    }

    public void openInfoDetail(InfoEntity infoentity) {
        EventHook.getInstance(home.context).sendEventMsg("info_detail_click", "", infoentity.getId());
        MobclickAgent.onEvent(home.context, "info_detail_click", infoentity.getId());
        Intent intent = new Intent();
        // The target is named by a class-name string, so the compiler cannot check that InfoDetail
        // exists.
        intent.setClassName(home.context, "com.zalnelix.phone.android.healthnews.info.activity.InfoDetail");
        intent.putExtra("id", infoentity.getId());
        intent.putExtra("type", infoentity.getType());
        intent.putExtra("title", infoentity.getTitle());
        intent.putExtra("channel_name", infoentity.getChannelName());
        intent.putExtra("channel_count", infoentity.getChannelCount());
        intent.putExtra("channelIndex", channelIndex);
        intent.putExtra("channelID", infoentity.getChannelID());
        intent.putExtra("channelRelevance", infoentity.getChannelRelevance());
        // Request code 101 lets Home pick out this screen's result when it returns.
        home.startActivityForResult(intent, 101);
    }
}
