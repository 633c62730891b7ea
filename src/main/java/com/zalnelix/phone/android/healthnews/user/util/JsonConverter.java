/*
 * Serializes a map of profile fields to JSON text through org.json's JSONObject.
 */
package com.zalnelix.phone.android.healthnews.user.util;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 第三方平台返回的用户资料转为 JSON 文本
 */
public class JsonConverter {

	public String toJson(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
