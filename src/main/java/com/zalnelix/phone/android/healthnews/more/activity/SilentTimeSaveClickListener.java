/*
 * Saves the silent-time settings and closes that screen when the save button is tapped.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

/**
 * 免打扰设置保存监听
 * 
 */
class SilentTimeSaveClickListener implements View.OnClickListener {
    final SilentTimeSetting setting;

    SilentTimeSaveClickListener(SilentTimeSetting silentTimeSetting) {
        setting = silentTimeSetting;
    }

    @Override
    public void onClick(View v) {
        // Settings are saved before finish so the values are stored before the screen goes away.
        setting.saveSettings();
        setting.finish();
    }
}
