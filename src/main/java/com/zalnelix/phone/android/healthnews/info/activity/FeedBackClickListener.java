package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;

class FeedBackClickListener implements View.OnClickListener {
    final InfoSearchNoResult result;

    FeedBackClickListener(InfoSearchNoResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Intent fbIntent = new Intent();
        // Because setClassName takes a plain string, renaming or moving that activity class breaks
        // this only at runtime.
        fbIntent.setClassName(result.context, "com.zalnelix.phone.android.healthnews.more.activity."
                + "FeedBackEdit");
        fbIntent.putExtra("feed_type", "1");
        result.startActivity(fbIntent);
    }
}
