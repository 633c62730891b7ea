/*
 * Serializable bean for one channel, with read and write access to every field and no logic of its
 * own. The booleans default to false and the strings to null until set, so a channel built from
 * partial data is neither head nor force.
 */
package com.zalnelix.phone.android.healthnews.pubblico.entity;

import java.io.Serializable;

/**
 * 频道
 */
public class ChannelEntity implements Serializable {

	private String id;
	private String name;
	private String type;
	private String webviewurl;
	private String webtype;
	private boolean head;
	private boolean force;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWebviewurl() {
		return webviewurl;
	}

	public void setWebviewurl(String webviewurl) {
		this.webviewurl = webviewurl;
	}

	public String getWebtype() {
		return webtype;
	}

	public void setWebtype(String webtype) {
		this.webtype = webtype;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
