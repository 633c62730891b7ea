/*
 * Dialog button handler that closes the dialog and opens the given download address in whatever
 * app handles a view intent.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class GoogleVoiceDownloadListener implements DialogInterface.OnClickListener {
    final InfoSearch search;
    final String url;

    GoogleVoiceDownloadListener(InfoSearch search, String url) {
        this.search = search;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no matching app, startActivity throws ActivityNotFoundException, and the catch
            // turns that into a toast instead of a crash.
            search.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            search.showToast("Google Voice 下载出错，请从官网或相关市场下载");
        }
    }
}
