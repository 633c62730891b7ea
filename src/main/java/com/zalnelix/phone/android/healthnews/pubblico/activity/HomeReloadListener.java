/*
 * Load callback for the tab selected in Home. A missing or empty list gets a full refreshChannel.
 * If the newest-positioned item, at index 0, has a time StringUtil2.isOutdated flags, an
 * InfoListByTimeTask runs for that index. Fresh lists are left alone.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.OnLoadListener;

import java.util.ArrayList;

class HomeReloadListener implements OnLoadListener {
    final Home home;

    HomeReloadListener(Home home1) {
        home = home1;
    }

    @Override
    public void onLoad() {
        int i = home.tabIndicator.getCurrentIndex();
        // Checking null before size() keeps an unloaded tab from throwing NullPointerException.
        if (home.newsLists.get(i) == null || ((ArrayList<InfoEntity>)home.newsLists.get(i)).size() == 0)
            home.refreshChannel(i);
        else
        if (StringUtil2.isOutdated(((InfoEntity)((ArrayList<InfoEntity>)home.newsLists.get(i)).get(0)).getTime()))
            (new InfoListByTimeTask(home)).execute(new Integer[] {
                Integer.valueOf(i)
            });
    }
}
