package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.umeng.analytics.MobclickAgent;

class HotWordClickListener implements View.OnClickListener {
    final InfoSearch search;
    final TextView view;

    HotWordClickListener(InfoSearch search, TextView view) {
        this.search = search;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        search.keyword = view.getText().toString();
        if (!NetworkUtil2.isNetworkAvailable(search.context)) {
            // Without network the word is only placed in the search box so the user can retry; no
            // search task starts.
            search.searchEdit.setText(search.keyword);
            search.showToast("网络异常");
        } else {
            search.startVoiceSearchTask();
        }

        EventHook.getInstance(search.context).sendEventMsg("search_hot_word_click", "",
                search.keyword);
        MobclickAgent.onEvent(search.context, "search_hot_word_click", search.keyword);
    }
}
