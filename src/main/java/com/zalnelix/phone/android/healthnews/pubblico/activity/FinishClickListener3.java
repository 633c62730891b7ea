/*
 * Click handler that closes the tab activity it was built with by calling finish on it.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class FinishClickListener3 implements android.view.View.OnClickListener {

    final BaseTabActivity activity;

    FinishClickListener3(BaseTabActivity tabactivity) {
        activity = tabactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
