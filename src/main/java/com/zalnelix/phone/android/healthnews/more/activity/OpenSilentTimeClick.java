/*
 * Opens the silent-time settings screen from the notification settings when its row is tapped.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开免打扰时间设置
 */
class OpenSilentTimeClick implements View.OnClickListener {
    final NotificationSetting setting;

    OpenSilentTimeClick(NotificationSetting noSetting) {
        setting = noSetting;
    }

    @Override
    public void onClick(View v) {
         Intent intent = new Intent(setting.context, SilentTimeSetting.class);
         setting.startActivity(intent);
    }

}
