/*
 * Starts offline downloading when the user confirms the prompt. It switches the button to a pause
 * label, marks the channel at the current downloadProgress as downloading, refreshes the channel
 * list, then starts the download and closes the dialog.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadButtonClickListener owner;

    DownloadConfirmListener(DownloadButtonClickListener downloadButtonClickListener) {
        owner = downloadButtonClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setting.downloadButton.setText("暂停下载");
        owner.setting.updateChannelFlag(
                owner.setting.downloadProgress, "flag", DownloadStates.DOWNLOADING
        );
        owner.setting.channelAdapter.notifyDataSetChanged();
        // The selection is moved back to the first row before startDownload runs.
        owner.setting.channelAdapter.setSelectedIndex(0);
        owner.setting.startDownload();
        dialog.dismiss();
    }
}
