/*
 * Serializable holder of three strings, id, type and name, each read and written through a plain
 * getter and setter with no checks.
 */
package com.zalnelix.phone.android.healthnews.pubblico.entity;

import java.io.Serializable;

/**
 * 相关资讯
 */
public class RelativeInfoEntity implements Serializable {

	private String id;
	private String type;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
