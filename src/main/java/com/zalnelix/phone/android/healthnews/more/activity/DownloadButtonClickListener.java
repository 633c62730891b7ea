/*
 * Handles taps on the offline-reading download button by switching between starting and stopping,
 * based on the text the button currently shows. To start, it reads the network type first. Type 1
 * starts at once. Type 0 first shows a confirmation dialog whose listeners are given this
 * listener. Type -1 only shows a toast. All state it reads and changes lives on the shared
 * OffLineReaderSetting.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;
import android.widget.Toast;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;

class DownloadButtonClickListener implements View.OnClickListener {
    final OffLineReaderSetting setting;

    DownloadButtonClickListener(OffLineReaderSetting offLineReaderSetting) {
        setting = offLineReaderSetting;
    }

    @Override
    public void onClick(View v) {
        int networkType = NetworkUtil2.getNetworkType(setting.context);
        // The button label serves as the download state, so the text written in both branches must
        // match this literal exactly, or taps will keep landing in the same branch.
        if ("开始下载".equals(setting.downloadButton.getText())) {
            if (networkType == 1) {
                setting.downloadButton.setText("暂停下载");
                // Steps run in order: mark the progress flag as downloading, refresh the channel
                // list, select the first channel, and only then call startDownload.
                setting.updateChannelFlag(
                        setting.downloadProgress, "flag", DownloadStates.DOWNLOADING
                );
                setting.channelAdapter.notifyDataSetChanged();
                setting.channelAdapter.setSelectedIndex(0);
                setting.startDownload();
            } else if (networkType == 0) {
                CustomDialog builder = new CustomDialog(
                        setting.context
                );
                builder.setMessage("非WiFi网络 ,会消耗您的手机流量 ,是否继续?");
                builder.setPositiveText("继续");
                builder.setPositiveListener(new DownloadConfirmListener(this));
                builder.setNegativeText("取消");
                builder.setNegativeListener(new DownloadCancelListener(this));
                builder.show();
            } else if (networkType == -1) {
                MessageToast.makeText(setting.context, "暂无网络", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Any other label, including the one set when a download starts, counts as a stop
            // request: the label goes back to the start text before cancelDownload runs.
            setting.downloadButton.setText("开始下载");
            setting.cancelDownload();
        }
    }

}
