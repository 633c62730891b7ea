/*
 * Serializable splash screen image entry: its URL, id, and the start and expiry timestamps that
 * bound when it applies.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class SplashScreenImage implements Serializable {

	/**
	 * 启动屏幕广告图片
	 */
	private static final long serialVersionUID = 1L;

	public String img_url;
	public String starting_timestamp;
	public String expiration_timestamp;
	public String img_id;

	public SplashScreenImage() {
		super();
	}

}
