/*
 * Serializable record of one app launch's page-transition trail, with the app and device identity,
 * start and end timestamps, the last page reached and the elapsed period.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class ActivityTrackList implements Serializable {

	/**
	 * 一次启动的页面跳转轨迹
	 */
	public static final long serialVersionUID = 1L;

	public ActivityTrack[] activityTrackList;
	public String appId;
	public String appName;
	public String appVersion;
	public String appChannelName;
	public String deviceUid;
	public String startTimestamp;
	public String endTimestamp;
	public String endActivity;
	public String period;// 毫秒

}
