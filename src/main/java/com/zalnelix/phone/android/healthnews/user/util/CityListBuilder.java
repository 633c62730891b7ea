/*
 * Supplies the fixed list of province-level regions as one-entry maps for a list adapter, and a
 * time formatter that delegates to CacheUtil.
 */
package com.zalnelix.phone.android.healthnews.user.util;

import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所在地列表与时间显示
 */
public class CityListBuilder {
	private static final String CITIES = "北京 天津 上海 重庆 河北 山西 内蒙古 辽宁 吉林 黑龙江 江苏 浙江 安徽 福建 江西 山东 河南 "
			+ "湖北 湖南 广东 广西 海南 四川 贵州 云南 西藏 陕西 甘肃 青海 宁夏 新疆 台湾 香港 澳门";

	/** 秒级时间戳转为“刚刚/N分钟前/X月X日” */
	public static String formatTime(String time) {
		return CacheUtil.formatTime(time);
	}

	/** 所在地列表，每项 {"cityTxt": 名称}，供 CityListAdapter 使用 */
	public static ArrayList buildCityList() {
		ArrayList list = new ArrayList();
		// Splitting on single spaces gives one entry per name; a doubled space would produce an
		// empty name.
		for (String name : CITIES.split(" ")) {
			HashMap item = new HashMap();
			item.put("cityTxt", name);
			list.add(item);
		}
		return list;
	}
}
