/*
 * Forwards a widget load callback to the channel detail screen it was built with, which then
 * reloads from page 0.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import com.zalnelix.phone.android.healthnews.pubblico.widget.OnLoadListener;

class ChannelDetailListener implements OnLoadListener {
    final InfoChannelDetail detail;

    ChannelDetailListener(InfoChannelDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onLoad() {
        detail.loadPage(0);
    }
}
