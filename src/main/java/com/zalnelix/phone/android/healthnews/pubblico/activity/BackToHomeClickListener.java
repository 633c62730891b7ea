/*
 * Click handler that returns to the Home activity from a fragment activity: it starts Home with a
 * flag that clears the task back to an existing Home, then finishes the current activity.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

class BackToHomeClickListener implements android.view.View.OnClickListener {

    final BaseFragmentActivity activity;

    BackToHomeClickListener(BaseFragmentActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view1) {
        Intent intent = new Intent();
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing Home in the
        // task are closed.
        int i = 0x4000000;
        intent.setFlags(i);
        intent.setClass(activity.context, Home.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
