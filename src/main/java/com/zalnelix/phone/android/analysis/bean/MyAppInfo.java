/*
 * Serializable record of one app's id, name, version and channel name, all kept as strings.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class MyAppInfo implements Serializable {

	/**
	 * 我的Pullapp
	 */
	private static final long serialVersionUID = 1L;
	public String appId;
	public String appName;
	public String appVersion;
	public String appChannelName;

	public MyAppInfo() {
		super();
	}

}
