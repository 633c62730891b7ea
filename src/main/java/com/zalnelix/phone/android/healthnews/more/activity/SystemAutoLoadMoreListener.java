/*
 * Stores whether lists should load more items automatically each time the system-settings switch
 * changes.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.widget.CompoundButton;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class SystemAutoLoadMoreListener implements CompoundButton.OnCheckedChangeListener {
    final SystemSetting setting;

    SystemAutoLoadMoreListener(SystemSetting systemSetting) {
        setting = systemSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtil.save(setting.context, "pref_system_auto_load_more", isChecked);
    }

}
