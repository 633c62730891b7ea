/*
 * Tab-activity version of the back-to-home handler: it starts Home with a flag that clears
 * activities above it, then finishes the tab activity.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

class TabBackToHomeClickListener implements android.view.View.OnClickListener {

    final BaseTabActivity activity;

    TabBackToHomeClickListener(BaseTabActivity tabactivity) {
        activity = tabactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing
        // Home are closed.
        int i = 0x4000000;
        intent.setFlags(i);
        intent.setClass(activity.context, Home.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
