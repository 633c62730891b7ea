/*
 * Serializable request body that wraps an array of FeedbackMessageRequest entries, one per
 * message.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class FeedbackMessages implements Serializable {

	/**
	 * 消息反馈API的body部分的请求数据类
	 */
	public static final long serialVersionUID = 1L;

	public FeedbackMessageRequest[] msgs;// 一条消息一个日志
	public FeedbackMessages() {
	}
	
}
