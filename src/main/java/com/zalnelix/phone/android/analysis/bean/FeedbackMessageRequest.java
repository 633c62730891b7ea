/*
 * Serializable feedback message exchanged with the server, carrying device data, message type and
 * text, feedback and message ids, a seconds timestamp and an unread flag.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class FeedbackMessageRequest implements Serializable {

	/**
	 * 意见反馈的一条消息
	 */
	public static final long serialVersionUID = 1L;

	public DeviceInfo deviceInfo;
	public String msgType;// newFeedback、userReply、devReply
	public String msgContent;
	public String deviceUid;
	public long feedbackId;
	public long msgId;
	public long timestamp;// 秒
	public int unreaded;
	/**
	 * Created with the object, so callers can set age and gender without a null check.
	 */
	public UserInfo userInfo = new UserInfo();

	public static class UserInfo implements Serializable {
		public static final long serialVersionUID = 1L;
		public String age;
		public String gender;
	}

}
