/*
 * Serializable record of a single counted event: the app, version, channel and device that sent
 * it, the event's name, type and detail, and a timestamp in seconds.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class EventMsg implements Serializable {

	/**
	 * 事件统计
	 */
	public static final long serialVersionUID = 1L;

	public String app_id;
	public String app_name;
	public String app_version;
	public String channel_name;
	public String uid;
	public String event_name;
	public String event_type;
	public String event_detail;
	public String timestamp;// 秒

}
