/*
 * Save button handler for InfoSubscription. It caches the grid adapter's channel list to
 * "user_channel.bin", returns RESULT_OK and finishes, without any network call.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.Activity;
import android.view.View;

import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;

class SubscriptionSaveListener implements View.OnClickListener
{
	SubscriptionSaveListener(InfoSubscription infoSubscription)
	{
		 subscription = infoSubscription;
	}

	public void onClick(View view)
	{
		ChannelAdapter adapter = (ChannelAdapter) subscription.channelGrid.getAdapter();
		// With no adapter yet, the activity just finishes without setting a result, so the caller
		// gets the default result.
		if (adapter == null)
		{
			subscription.finish();
		}
		else
		{
			CacheHelper.saveObject(subscription.context, "user_channel.bin", adapter.getChannels());//把用户的频道取出写入文件
			subscription.setResult(Activity.RESULT_OK);//并把结果返回
			subscription.finish();
		}
	}

	final InfoSubscription subscription;
}
