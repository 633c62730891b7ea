/*
 * Click handler for a close control that hides the control's parent view, then passes the captured
 * map to Home.saveClosedAdv.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import java.util.HashMap;

class HeadAdvCloseClickListener implements android.view.View.OnClickListener {
    final HashMap data;
    final Home home;

    HeadAdvCloseClickListener(Home home1, HashMap hashmap) {
        home = home1;
        data = hashmap;
    }

    @Override
    public void onClick(View view) {
        ((View)view.getParent()).setVisibility(View.GONE);
        home.saveClosedAdv(data);
    }
}
