/*
 * Keeps unsent statistics as one JSON file in the app's private files directory. Each
 * getCollectedInfo reads that file, or starts from an empty CollectedInfo when the file is absent
 * or unreadable, appends the new data and returns the JSON without writing it back. Callers
 * persist the result with saveCollectedInfo or drop the stored data with delFile.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.bean.CollectedInfo;
import com.zalnelix.phone.android.analysis.bean.EventMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 待发送的统计数据：存在应用私有目录的一个文件里，下次启动时连同新数据一起发送
 */
public class CollectedInfoUtil {
	private static final String LOGTAG = LogUtil.makeLogTag(CollectedInfoUtil.class);
	/**
	 * Created on the first request; later calls ignore the context they pass.
	 */
	private static CollectedInfoUtil instance;
	private Context context;
	private File file;
	private Gson gson = new Gson();

	private CollectedInfoUtil(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
		file = new File(context.getFilesDir(), "pull_collected_info");
	}

	public static CollectedInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CollectedInfoUtil(context);
		}
		return instance;
	}

	/** 待发送数据加上本次的设备信息和页面轨迹 */
	public String getCollectedInfo(String logtag, ActivityTrackList atl) {
		CollectedInfo ci = read();
		// A fresh device snapshot is appended on every call, e.g. two stored snapshots plus this
		// one gives three.
		ci.device_info_list = add(ci.device_info_list, DeviceInfoUtil.getInstance(context).getDeviceInfo(logtag));
		// A null trail adds only the device info.
		if (atl != null) {
			ci.activity_track_list = add(ci.activity_track_list, atl);
		}
		return gson.toJson(ci);
	}

	/** 待发送数据加上一条事件 */
	public String getCollectedInfo(EventMsg em) {
		CollectedInfo ci = read();
		ci.event_msg_list = add(ci.event_msg_list, em);
		return gson.toJson(ci);
	}

	public void saveCollectedInfo(String collected_info) {
		try {
			// Replaces the whole file with the given JSON.
			FileOutputStream out = new FileOutputStream(file);
			out.write(collected_info.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage(), e);
		}
	}

	public void delFile() {
		// The next read after this starts from an empty object.
		file.delete();
	}

	private CollectedInfo read() {
		CollectedInfo ci = null;
		if (file.exists()) {
			try {
				byte[] bytes = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				in.read(bytes);
				in.close();
				ci = gson.fromJson(new String(bytes, "UTF-8"), CollectedInfo.class);
			} catch (Exception e) {
				Log.e(LOGTAG, e.getMessage(), e);
			}
		}
		// A missing file and a parse error both give an empty object, so callers never get null.
		return ci == null ? new CollectedInfo() : ci;
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] add(T[] list, T item) {
		// Example: a null list with item x gives a new length-0 array of x's runtime class, copied
		// to length 1; a list of 2 is copied to length 3 and the item goes at index 2.
		T[] result = Arrays.copyOf(list != null ? list : (T[]) Array.newInstance(item.getClass(), 0), list == null ? 1 : list.length + 1);
		result[result.length - 1] = item;
		return result;
	}
}
