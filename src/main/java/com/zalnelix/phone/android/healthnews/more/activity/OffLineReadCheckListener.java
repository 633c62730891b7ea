/*
 * Stores whether offline reading is enabled each time its switch changes.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.widget.CompoundButton;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class OffLineReadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OffLineReaderSetting setting;

    OffLineReadCheckListener(OffLineReaderSetting offLineReaderSetting) {
        setting = offLineReaderSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The saved value is the switch's new checked state under the offline-read preference key.
        PrefUtil.save(setting.context, "pref_read_offline_read", isChecked);
    }

}
