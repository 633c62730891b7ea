/*
 * Server reply to a sent feedback message, with a result, the assigned ids and a seconds
 * timestamp.
 */
package com.zalnelix.phone.android.analysis.bean;

public class FeedbackMessageResponse {

	/**
	 * 意见反馈发送后服务器的应答
	 */
	public String result;
	public long feedback_id;
	public long msg_id;
	public long timestamp;// 秒

}
