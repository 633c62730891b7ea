/*
 * Click handler that closes its popup window, and does nothing when the popup is null or already
 * hidden.
 */
package com.zalnelix.phone.android.healthnews.pubblico.action;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
    final PhoneDialer owner;
    final PopupWindow popup;

    DismissClickListener(PhoneDialer owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    public void onClick(View view) {
        // The null check comes first because callers may pass no popup.
        if(this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }

    }
}
