/*
 * Click handler that opens an external web search for the no-result screen's keyword, or shows a
 * toast when the input box is empty.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

class BaiduSearchClickListener implements View.OnClickListener {
    final InfoSearchNoResult result;
    final EditText text;

    BaiduSearchClickListener(InfoSearchNoResult result, EditText text) {
        this.result = result;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if ("".equals(this.text.getText().toString())) {
            result.showToast("输入搜索内容");
        } else {
            // The query comes from result.keyword, not from the box, so the box only decides
            // whether the search runs.
            Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + result.keyword);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            result.startActivity(intent);
        }
    }
}
