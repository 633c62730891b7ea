/*
 * Dismisses the clear-cache dialog and starts a CacheClearTask for the owning MoreHome screen,
 * whatever button index arrives.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    ClearCacheConfirmListener(MoreHome moreHome) {
        this.moreHome = moreHome;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Closed before the task starts, which gets an empty argument array.
        dialog.dismiss();
        (new CacheClearTask(moreHome)).execute(new String[0]);
    }

    private final MoreHome moreHome;
}
