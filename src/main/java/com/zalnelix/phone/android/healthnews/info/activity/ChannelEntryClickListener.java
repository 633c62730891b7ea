/*
 * Click handler, reached through a subscribe listener, that opens the channel detail screen for
 * the current article's channel.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ChannelEntryClickListener implements OnClickListener {

    final SubscribeClickListener subscribeListener;

    ChannelEntryClickListener(SubscribeClickListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    @Override
    public void onClick(View v) {
        // Reads the channel name, id and relevance from the detail activity held by the subscribe
        // listener, so the values sent are the ones current at click time.
        Intent intent = new Intent(subscribeListener.infoDetail.context, InfoChannelDetail.class);
        intent.putExtra("channel_name", subscribeListener.infoDetail.channelName);
        intent.putExtra("channel_id", subscribeListener.infoDetail.channelId);
        intent.putExtra("relevant_type", subscribeListener.infoDetail.channelRelevance);
        subscribeListener.infoDetail.startActivity(intent);
    }
}
