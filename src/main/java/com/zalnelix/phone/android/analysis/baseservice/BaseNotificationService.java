/*
 * Background service that polls a server for push messages on its own thread and shows each new
 * one as a notification. onCreate reads the app id and polling period from string resources,
 * stores the device uid in the shared preferences, then starts the loop. Each cycle, if the
 * network is up, notifications are enabled and it is not mute time, it queries for a message,
 * records it in the local database, counts it as received and notifies. onDestroy sets the flag
 * that ends the loop.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.util.Log;

import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.common.Notifier;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

/**
 * 后台service
 * 
 */
public class BaseNotificationService extends Service {
	private static final String LOGTAG = LogUtil.makeLogTag(BaseNotificationService.class);

	private QueryUtil mQueryUtil = null;
	private GlobalUtil mGlobalUtil = null;

	private PullServerDb db = null;

	private String appId;

	private String queryPeriod = null;

	private DeviceInfoUtil mDeviceInfoUtil;

	private SharedPreferences sharedPrefs;

	private String deviceUid;

	// 推送消息
	private PushMessage msg = null;

	// 后台轮询线程的停止标志
	private boolean threadDisable;

	@Override
	public void onCreate() {
		Log.d(LOGTAG, "onCreate()...");
		mGlobalUtil = GlobalUtil.getInstance();
		mGlobalUtil.setContext(this);
		mQueryUtil = QueryUtil.getInstance(this);
		db = new PullServerDb(this);

		// 得到应用id
		appId = getString(mGlobalUtil.getResid(this, "string", "Pull_app_id"));
		mGlobalUtil.setAppId(appId);
		// Parsed on every cycle as the Thread.sleep argument in milliseconds, so "60000" waits one
		// minute. A non-numeric value throws NumberFormatException, which the generic catch logs,
		// and the loop then continues without waiting.
		queryPeriod = getString(mGlobalUtil.getResid(this, "string", "Pull_query_period"));
		mDeviceInfoUtil = DeviceInfoUtil.getInstance(this);

		sharedPrefs = getSharedPreferences("pull_client_preferences", Activity.MODE_PRIVATE);
		deviceUid = mDeviceInfoUtil.getDeviceUid();
		// 将上参数存入SharedPreferences
		Editor editor = sharedPrefs.edit();
		editor.putString("DEVICE_ID", deviceUid);
		editor.commit();
		Log.d(LOGTAG, "deviceUid=" + deviceUid);
		Log.d(LOGTAG, "Service.run()...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				Notifier notifier = new Notifier(BaseNotificationService.this);
				while (!threadDisable) {
					if (NetworkUtil.getNetStatus(BaseNotificationService.this) && notifier.isNotificationEnabled() && !mGlobalUtil.isMuteTime(BaseNotificationService.this)) {
						// The id from db.queryMsgId for this app is passed along with the device
						// info JSON. A null result means no message this cycle, and nothing is
						// recorded.
						msg = mQueryUtil.queryAndPostMsg(appId, db.queryMsgId(appId), mDeviceInfoUtil.toJson("NotificationService"));

						if (msg != null) {
							// For each message the order is: record the id, save the full message,
							// add to the "recv_num" count, then show it.
							db.addMessage(appId, msg.msg_id);
							// 保存到推送消息表
							db.addPushMessage(msg);
							mQueryUtil.addNum("recv_num", appId, msg.msg_id);
							notifier.notify(msg);
						}
					}
					// The sleep runs every cycle whether or not the conditions held, so an absent
					// network or mute time is rechecked once per period. An interruption is only
					// logged and the loop goes on.
					try {
						Thread.sleep(Long.parseLong(queryPeriod));
					} catch (InterruptedException e) {
						Log.e(LOGTAG, e.getMessage(), e);
					} catch (Exception e) {
						Log.e(LOGTAG, e.getMessage(), e);
					}
				}

			}
		}).start();

	}

	/**
	 * Nothing is done per start request, because the polling thread is created only once, in
	 * onCreate.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(LOGTAG, "onStart()...");
	}

	@Override
	public void onDestroy() {
		Log.d(LOGTAG, "onDestroy()...");
		threadDisable = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		// Returning true asks the system to call onRebind when clients bind again.
		return true;
	}
}
