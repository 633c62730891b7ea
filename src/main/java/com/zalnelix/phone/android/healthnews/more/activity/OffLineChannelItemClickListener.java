/*
 * Opens the offline reading list for a channel tapped in the offline settings screen, but only
 * when that channel has finished downloading or was read from cache. It also requires at least one
 * article of the channel to be cached.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.update.utils.Logger;

import java.io.Serializable;

class OffLineChannelItemClickListener implements AdapterView.OnItemClickListener {
    final OffLineReaderSetting setting;

    OffLineChannelItemClickListener(OffLineReaderSetting offLineReaderSetting) {
        setting = offLineReaderSetting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("=======onitemclick" + setting.channelMaps.get(position).get("flag"));
        // Taps are ignored unless both checks pass. For example, a channel flagged DOWNLOAD_FINISH
        // whose filterCached result is empty does nothing, and so does a channel still flagged
        // downloading.
        if ((DownloadStates.DOWNLOAD_FINISH.equals(setting.channelMaps.get(position).get("flag"))
                || DownloadStates.READ_CACHE_INFO.equals(setting.channelMaps.get(position).get("flag")))
                && CacheUtil.filterCached(setting.channelInfoList.get(position)) != null
                && CacheUtil.filterCached(setting.channelInfoList.get(position)).size() != 0) {
            Intent intent = new Intent(setting.context, OffLineReadInfoResult.class);
            intent.putExtra("channel_name", (String) setting.channelMaps.get(position).get(
                    "channel_name"
            ));

            // The whole channel list is passed, not the filtered one. The position is passed as
            // well so the reader knows which channel it came from.
            intent.putExtra("info_list", (Serializable) setting.channelInfoList.get(position));
            intent.putExtra("channel_index", position);
            setting.startActivity(intent);
        }
    }


}
