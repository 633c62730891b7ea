/*
 * Serializable entry describing one app in a list, with its ids, description, name, version, URL
 * and image fields.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {

	/**
	 * Pullapp的应用列表
	 */
	private static final long serialVersionUID = 1L;

	public String id;

	public String app_id;
	public String app_des;
	public String app_name;
	public String app_version;
	public String app_url;
	public String app_img;

	public AppInfo() {
		super();
	}

}
