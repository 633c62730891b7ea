/*
 * Applies download progress messages from the background download to the channel list on the
 * thread that owns this handler. Each message carries a state flag and a channel index. The
 * handler updates that channel's flag, moves the downloading mark forward or finishes the button,
 * then refreshes the list.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class OffLineDownloadHandler extends Handler {
    final OffLineReaderSetting setting;

    OffLineDownloadHandler(OffLineReaderSetting offLineReaderSetting) {
        setting = offLineReaderSetting;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String downloadFlag = data.getString("flag");
        int index = data.getInt("index");
        // A stop returns the interrupted channel to the pre-download state, matching the index the
        // task saved as downloadProgress.
        if (DownloadStates.STOP_DOWNLOAD.equals(downloadFlag)) {
            setting.updateChannelFlag(index, "flag", DownloadStates.PRE_DOWNLOAD);
        } else if (DownloadStates.ALL_DOWNLOAD_FINISH.equals(downloadFlag)) {
            setting.downloadButton.setText("下载完成");
            setting.downloadButton.setClickable(false);
        } else {
            if (DownloadStates.PRE_DOWNLOAD.equals(downloadFlag)) {
                setting.updateChannelFlag(index, "flag", DownloadStates.PRE_DOWNLOAD);
            } else {
                setting.updateChannelFlag(index, "flag", DownloadStates.DOWNLOAD_FINISH);
                setting.channelAdapter.setSelectedIndex(index);
            }
            // Marks the next channel as downloading unless this was the last. For example, with 3
            // channels, index 1 marks channel 2, and index 2 marks nothing.
            if (index < setting.channelInfoList.size() - 1) {
                setting.updateChannelFlag(index + 1, "flag", DownloadStates.DOWNLOADING);
            }
        }
        // Runs for every message so the list always reflects the flag just changed.
        setting.channelAdapter.notifyDataSetChanged();

    }
}
