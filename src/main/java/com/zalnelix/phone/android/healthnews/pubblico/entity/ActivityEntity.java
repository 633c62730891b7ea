/*
 * Serializable holder for the share data of an activity. id and activityID can be set but have no
 * getters, so only title, content, img and url can be read back. Every field is null until it is
 * set.
 */
package com.zalnelix.phone.android.healthnews.pubblico.entity;

import java.io.Serializable;

/**
 * 活动（分享用的标题、内容、图片、链接）
 */
public class ActivityEntity implements Serializable {

	private String id;
	private String activityID;
	private String title;
	private String content;
	private String img;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
