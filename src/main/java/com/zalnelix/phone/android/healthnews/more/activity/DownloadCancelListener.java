/*
 * Closes the download prompt without starting anything when its negative button is pressed, so the
 * offline download state is left exactly as it was.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadButtonClickListener owner;

    DownloadCancelListener(DownloadButtonClickListener downloadButtonClickListener) {
        owner = downloadButtonClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
