/*
 * Uploads the user's channel subscription, then closes InfoSubscription. onPreExecute shows the
 * progress dialog with a submit message. doInBackground sends the channel ids and relevant types
 * through InfoApi.subscribeChannel. onPostExecute dismisses the dialog, caches the adapter's
 * channel list to "user_channel.bin", returns RESULT_OK and finishes the activity.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;

import java.util.ArrayList;

class ChannelSubmitTask extends AsyncTask<Void, Void, Boolean>
{
	final InfoSubscription subscription;

	ChannelSubmitTask(InfoSubscription infoSubscription)
	{
		super();
		subscription = infoSubscription;
	}

	protected Boolean doInBackground(Void[] params)
	{
		Boolean submitted = submitSubscription(params);
		return submitted;
	}

	@Override
	protected void onPostExecute(Boolean submitted)
	{
		onSubmitted(submitted);
	}

	protected Boolean submitSubscription(Void... params)
	{
		ChannelAdapter adapter = ((ChannelAdapter) subscription.channelGrid.getAdapter());
		// Only the part that sublistFrom returns, starting from headChannelCount, is sent.
		// joinField then builds one string per field from those entries.
		ArrayList subscribed = subscription.sublistFrom(adapter.getChannels(), subscription.headChannelCount);
		String udid = DeviceInfoUtil.getInstance(subscription.context).getDeviceUid();
		return InfoApi.subscribeChannel(subscription.getUid(),
				subscription.joinField(subscribed, "channel_id"),
				subscription.joinField(subscribed, "relevant_type"),
				subscription.getCityName(), 
				udid);
	}

	protected void onSubmitted(Boolean submitted)
	{
		subscription.progressDialog.dismiss();
		// The full adapter list is cached, not the submitted sublist. This close path runs
		// whatever value submitted holds.
		ArrayList channels = ((ChannelAdapter) subscription.channelGrid.getAdapter()).getChannels();
		CacheHelper.saveObject(subscription.context, "user_channel.bin", channels);
		subscription.setResult(Activity.RESULT_OK);
		subscription.finish();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		subscription.progressDialog.setMessage("正在提交订阅频道...");
		subscription.progressDialog.show();
	}

}
