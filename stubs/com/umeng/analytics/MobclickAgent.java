// 替身：友盟统计 SDK（com.umeng.analytics.MobclickAgent）。上报的内容只记在内存里，不发送。
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** 上报记录："resume|页面"、"pause|页面"、"error"、"event|事件"、"event|事件|标签" */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public static void onResume(Context context) {
		reports.add("resume|" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		reports.add("pause|" + context.getClass().getSimpleName());
	}

	public static void onError(Context context) {
		reports.add("error");
	}

	public static void onEvent(Context context, String eventId) {
		reports.add("event|" + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		reports.add("event|" + eventId + "|" + label);
	}
}
