/*
 * Loads the subscribed channel list for Home on a background thread. It reads the device id, polls
 * CityStore until a city is set or about five seconds pass, then queries ChannelApi with the user
 * id, device id and city. The result is handed to Home.onChannelsLoaded on the main thread.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.util.ArrayList;

class DeviceListLoadTask extends
		AsyncTask<Void, Integer, ArrayList<ChannelEntity>> {

	final Home home;

	DeviceListLoadTask(final Home act) {
		this.home = act;
	}

	protected void applyDeviceList(ArrayList<ChannelEntity> channels) {
		super.onPostExecute(channels);
		home.onChannelsLoaded(channels);
	}

	@Override
	protected ArrayList<ChannelEntity> doInBackground(Void... arg0) {
		return loadDeviceList(arg0);
	}

	protected ArrayList<ChannelEntity> loadDeviceList(Void... arg0) {

		String imei = DeviceInfoUtil.getInstance(home.context).getDeviceUid();
		Logger2.info("imei==========" + imei);
		int i = 0;
		// wait up to about five seconds for the city to become available
		synchronized (this) {
			// Each pass waits 10 ms on this task's own monitor, so 500 passes give the five-second
			// limit.
			while (CityStore.getCity() == "") {
				try {
					wait(10);
					Logger2.info("睡眠" + i * 10 + "耗秒。。。。。。。。");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
				if (i == 500)
					break;
				if (CityStore.getCity() != ""){
					break;
				}
			}
		}

		String city = CityStore.getCity();
		// A null or empty city falls back to "上海市".
		return ChannelApi.getSubscribedChannels(home.getUid(), imei,
				city == null || "".equals(city) ? "上海市" : city);
	}

	/**
	 * This runs on the main thread, so Home can update its views here.
	 */
	protected void onPostExecute(ArrayList<ChannelEntity> channels) {
		applyDeviceList(channels);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
