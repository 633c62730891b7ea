/*
 * Tag click handler that searches for the tag's text and records the click with two analytics
 * trackers, using the same event name and label.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.umeng.analytics.MobclickAgent;

/**
 * tag 标签的点击处理 Listener
 */
class TagClickListener implements OnClickListener {
    final TextView tagView;

    final InfoDetail infoDetail;
	TagClickListener(InfoDetail thisInfoDetail, TextView tagView) {
        this.infoDetail = thisInfoDetail;
		this.tagView = tagView;
	}

	@Override
	public void onClick(final View v) {
		// execute returns at once, and the result screen opens later in onPostExecute on the main
		// thread, so both events are sent before any result screen appears.
		new SearchTask(infoDetail)
				.execute(tagView.getText().toString());
		EventHook.getInstance(infoDetail.context).sendEventMsg("资讯的tag点击数","", tagView.getText().toString());
		MobclickAgent.onEvent(infoDetail.context, "资讯的tag点击数", tagView.getText().toString());
		
	}
}
