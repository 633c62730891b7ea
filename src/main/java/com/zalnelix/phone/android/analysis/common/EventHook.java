/*
 * Sends app events to the server and, when sending does not succeed, saves them locally instead.
 * The single instance fills an event template with app and device details once. sendEventMsg
 * copies that template, adds the event fields and a timestamp in seconds, then posts from a new
 * thread. Local saves run under both the process-wide lock from GlobalCache and a file lock, so
 * saving threads and other holders of the same file do not write at once.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;
import android.util.Log;

import com.zalnelix.phone.android.analysis.bean.EventMsg;
import com.zalnelix.phone.android.analysis.utils.CollectedInfoUtil;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalCache;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Date;

public class EventHook {
	private static EventHook instance;
	private QueryUtil queryutil = null;
	private GlobalUtil globalutils = null;
	private DeviceInfoUtil deviceinfoutil = null;
	private EventMsg em = null;
	private FileChannel channel = null;
	private FileLock lock = null;
	private String lock_file = null;
	private Object olock;
	private Context mContext;
	private final int MAXTIMES = 3;
	private static final String LOGTAG = LogUtil.makeLogTag(EventHook.class);

	private EventHook(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold an activity.
		mContext = context.getApplicationContext();
		queryutil = QueryUtil.getInstance(mContext);
		globalutils = GlobalUtil.getInstance();
		deviceinfoutil = DeviceInfoUtil.getInstance(mContext);
		em = new EventMsg();
		em.app_id = globalutils.getAppId(mContext);
		em.app_name = globalutils.getAppName(mContext);
		em.app_version = globalutils.getAppVersion(mContext);
		em.channel_name = globalutils.getChannelName(mContext);
		em.uid = deviceinfoutil.getDeviceUid();
		lock_file = context.getFilesDir().getAbsolutePath() + "/pull_sever_lock";

		olock = GlobalCache.getInstance().getLock();
	}

	public static EventHook getInstance(Context context) {
		if (instance == null) {
			instance = new EventHook(context);
		}

		return instance;
	}

	@Override
	public Object clone() {
		throw new RuntimeException("EventHook should not be cloned!");
	}

	public void sendEventMsg(String event_name, String event_type, String event_detail) {
		Log.d(LOGTAG, "EventHook.sendEventMsg()...");
		// 每次调用用自己的事件对象：发送线程稍后才读取
		final EventMsg em = new EventMsg();
		em.app_id = this.em.app_id;
		em.app_name = this.em.app_name;
		em.app_version = this.em.app_version;
		em.channel_name = this.em.channel_name;
		em.uid = this.em.uid;
		em.event_name = event_name;
		em.event_type = event_type;
		em.event_detail = event_detail;

		Date now = new Date();
		String timestamp = Long.toString(now.getTime());
		// Drops the last three digits of the milliseconds string to get whole seconds, e.g.
		// "1234567" becomes "1234".
		timestamp = timestamp.substring(0, timestamp.length() - 3);
		em.timestamp = timestamp;

		new Thread(new Runnable() {
			public void run() {
				if (NetworkUtil.getNetStatus(mContext)) {
					// Only the result "1" counts as sent; being offline, a null result or any
					// other value falls through to the local save.
					String strResult = queryutil.postEventMsg(em, "single");
					if (strResult != null) {
						if (strResult.equals("1")) {
							return;
						}
					}
				}

				// not sent: store the event locally under the file lock
				synchronized (olock) {
					// If the lock file cannot be opened or locked, the error is logged and the
					// save still happens without the file lock.
					try {
						channel = new FileOutputStream(lock_file).getChannel();
						lock = channel.lock();
					} catch (FileNotFoundException e) {
						Log.e(LOGTAG, e.getMessage());
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}

					CollectedInfoUtil ciu = CollectedInfoUtil.getInstance(mContext);
					String collected_info_str = ciu.getCollectedInfo(em);
					ciu.saveCollectedInfo(collected_info_str);

					try {
						// channel and lock are fields shared by all sending threads, so they are
						// only touched inside the olock block; the lock is released before its
						// channel closes.
						if (lock != null) {
							lock.release();
						}
						if (channel != null) {
							channel.close();
						}
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}
				}// end of synchronized
			}
		}).start();

	}
}
