package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

class CopyQqGroupClickListener implements View.OnClickListener {
    final TextView textView;
    final InfoSearchNoResult result;

    CopyQqGroupClickListener(InfoSearchNoResult result, TextView textView) {
        this.result = result;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The clipboard service is cast to the text-only android.text.ClipboardManager, and
        // setText replaces whatever the clipboard held.
        ClipboardManager cm = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(this.textView.getText());
        result.showToast("QQ群号码已经复制到剪切板中");
    }
}
