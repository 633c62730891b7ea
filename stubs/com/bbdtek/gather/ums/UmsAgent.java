// 替身：UMS 统计 SDK（com.bbdtek.gather.ums.UmsAgent）。上报的内容只记在内存里，不发送。
package com.bbdtek.gather.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmsAgent {

	/** 上报地址和上报策略（只保存） */
	public static String baseUrl;
	public static int reportPolicy;

	/** 上报记录："resume|页面"、"pause|页面"、"error"、"client_data" */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public static void setBaseURL(String url) {
		baseUrl = url;
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
		reportPolicy = policy;
	}

	public static void onError(Context context) {
		reports.add("error");
	}

	public static void postClientData(Context context) {
		reports.add("client_data");
	}

	public static void onResume(Context context) {
		reports.add("resume|" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		reports.add("pause|" + context.getClass().getSimpleName());
	}
}
