/*
 * Saves the push-notification switch in two places: the app's own preference and a separate
 * preference file read under the SETTINGS_NOTIFICATION_ENABLED key.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.widget.CompoundButton;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class PushNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSetting setting;

    PushNotifyCheckListener(NotificationSetting noSetting) {
        setting = noSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtil.save(setting.context, "pref_push_setting_status_notify", isChecked);
        // Uses commit, so the write finishes before the handler returns.
        setting.getSharedPreferences("pull_client_preferences", 0).edit().putBoolean("SETTINGS_NOTIFICATION_ENABLED", isChecked).commit();
    }
}
