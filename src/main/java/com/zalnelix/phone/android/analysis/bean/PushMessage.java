/*
 * Serializable push message that the polling service receives, stores with addPushMessage and
 * shows. The type and unreaded flags are held as strings, not as numbers or booleans.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class PushMessage implements Serializable {

	public static final long serialVersionUID = 1L;

	public String msg_id;
	public String app_id;
	public String msg_title;
	public String msg_content;
	public String type;// 用type表示是通知还是广告（通知为0，广告为1）
	public String msg_url;// 广告链接地址
	public String moudle;
	public String unreaded; // 记录该消息是否已经展示
	public String expiration_time;

	public PushMessage() {
		super();
	}

}
