/*
 * Click handler that closes the owning InfoChannelDetail activity by calling finish on it.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

class ChannelDetailCloseListener implements View.OnClickListener
{
	ChannelDetailCloseListener(InfoChannelDetail detail)
	{
		channelDetail = detail;
	}

	public void onClick(View view)
	{
		channelDetail.finish();
	}

	final InfoChannelDetail channelDetail;
}
