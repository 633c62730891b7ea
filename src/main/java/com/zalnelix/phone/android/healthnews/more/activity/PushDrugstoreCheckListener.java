/*
 * Saves the drugstore-activity push switch and updates the shared push filter. It writes position
 * 1 of the notification screen's character buffer and sends the whole buffer to GlobalUtil as the
 * filter string.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.widget.CompoundButton;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class PushDrugstoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSetting setting;

    PushDrugstoreCheckListener(NotificationSetting noSetting) {
        setting = noSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtil.save(
                setting.context,
                "pref_push_setting_status_drugstore_activity", isChecked
        );
        // Only the second character is touched, so the other switches' characters in the shared
        // buffer are kept. For example, a buffer holding "10" becomes "11" when checked.
        if (isChecked) {
            setting.buffer[1] = '1';
        } else {
            setting.buffer[1] = '0';
        }
        // The filter is rebuilt from the full buffer on every change rather than sent as a single
        // flag.
        GlobalUtil.getInstance().setFilter(setting.context, String.valueOf(setting.buffer).toString());
    }

}
