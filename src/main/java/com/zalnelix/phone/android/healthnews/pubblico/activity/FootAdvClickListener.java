package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class FootAdvClickListener implements android.view.View.OnClickListener {
    final HashMap advData;
    final String advUrl;
    final Home home;

    FootAdvClickListener(Home home1, HashMap hashmap, String s) {
        home = home1;
        advData = hashmap;
        advUrl = s;
    }

    @Override
    public void onClick(View view) {
        // advData must hold a String (or null) under "id"; any other type throws
        // ClassCastException here.
        EventHook.getInstance(home.context).sendEventMsg("foot_adv_click", "", (String)advData.get("id"));
        MobclickAgent.onEvent(home.context, "foot_adv_click", (String)advData.get("id"));
        // Other URLs are ignored once the click has been logged.
        if (StringUtil2.isValidString(advUrl, true) && advUrl.startsWith("news://"))
            home.handleSchemeUrl(advUrl);
    }
}
