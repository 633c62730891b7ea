/*
 * Fetches channel data for InfoSubscription off the main thread and hands it back to that
 * activity. onPreExecute shows its progressDialog, and doInBackground makes two InfoApi calls.
 * onPostExecute then cancels the dialog, reveals tipView and passes the results to
 * handleChannelResult.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;

import java.util.ArrayList;

class ChannelLoadTask extends AsyncTask<Void, Void, ArrayList>
{
	final InfoSubscription subscription;

	protected ArrayList doInBackground(Void[] params)
	{
		return loadChannels(params);
	}

	protected void onPostExecute(ArrayList result)
	{
		showChannels(result);
	}

	ChannelLoadTask(InfoSubscription infoSubscription)
	{
		super();
		subscription = infoSubscription;
	}

	protected ArrayList loadChannels(Void... params)
	{
		// The list always holds exactly two entries in this order. Index 0 holds the user's
		// subscriptions for this uid, device id and city. Index 1 holds the channels of the
		// current category.
		ArrayList results = new ArrayList();
		String udid = DeviceInfoUtil.getInstance(subscription.context).getDeviceUid();
		results.add(InfoApi.getUserSubscriptions(subscription.getUid(), udid, CityStore.getInstance().getCity()));
		results.add(InfoApi.getCategoryChannels(CityStore.getCategoryId()));
		return results;
	}

	protected void showChannels(ArrayList results)
	{
		subscription.progressDialog.cancel();//之前的ui加载中的动画取消
		subscription.tipView.setVisibility(View.VISIBLE);//把隐藏的提示显示出来
		subscription.handleChannelResult(results);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		subscription.progressDialog.show();
	}
}
