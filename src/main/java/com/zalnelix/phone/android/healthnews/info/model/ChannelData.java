/*
 * Plain data holder for one channel: display name, type, unique code and a raw item list. All of
 * them are set and read through getters and setters with no checks.
 */
package com.zalnelix.phone.android.healthnews.info.model;

import java.util.ArrayList;

public class ChannelData {

	/**
	 * 栏目显示名称
	 */
	private String name;
	/**
	 * 栏目类型
	 */
	private String type;
	/**
	 * 栏目的唯一标识码
	 */
	private String code;
	
	/**
	 * Untyped list, stored and returned as given. It stays null until setItems is called.
	 */
	private ArrayList items;
	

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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}

	
}
