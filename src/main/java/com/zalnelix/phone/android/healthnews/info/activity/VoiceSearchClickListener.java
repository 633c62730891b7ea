package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;

import java.util.List;

class VoiceSearchClickListener implements View.OnClickListener {
    final InfoSearch search;

    VoiceSearchClickListener(InfoSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        PackageManager pm = search.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        List<ResolveInfo> activities2 = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_WEB_SEARCH), 0);
        // Both the speech recognition and the web search intents need at least one handling
        // activity; if either has none, the download dialog is shown instead.
        if (activities.size() == 0 || activities2.size() == 0) {
            search.showVoiceDownloadDialog();
            return;
        }
        Intent intent;
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if (intent != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始录音");
            // The recognized text comes back to the search screen through startActivityForResult
            // with request code 1000.
            search.startActivityForResult(intent, 1000);
        }
    }
}
