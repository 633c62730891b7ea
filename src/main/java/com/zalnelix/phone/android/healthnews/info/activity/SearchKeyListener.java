package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.KeyEvent;
import android.view.View;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

class SearchKeyListener implements View.OnKeyListener {
    final InfoSearch search;

    SearchKeyListener(InfoSearch search) {
        this.search = search;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search.keyword = search.searchEdit.getText().toString();

            // Empty input is rejected before the network check, so an empty box never reaches the
            // search task.
            if (!StringUtil2.isValid(search.keyword, true)) {
                search.showToast("搜索内容不能为空");
            } else if (!NetworkUtil2.isNetworkAvailable(search.context)) {
                search.showToast("网络异常");
            } else {

                AppUtils.hideKeyboard(search.context);
                search.startVoiceSearchTask();
            }

            // Analytics fire on every Enter release, including entries rejected as empty or
            // offline.
            EventHook.getInstance(search.context).sendEventMsg("search_content", "",
                    search.keyword);
            MobclickAgent.onEvent(search.context, "search_content", search.keyword);
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its default
        // Enter handling.
        return false;
    }
}
