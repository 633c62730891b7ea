/*
 * Dialog button handler that dismisses the search screen's dialog field rather than the dialog
 * passed to onClick.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final InfoSearch search;

    DismissDialogListener(InfoSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        search.dialog.dismiss();
    }
}
