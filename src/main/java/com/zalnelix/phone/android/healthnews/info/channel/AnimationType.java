/*
 * Two animation directions, with a lookup by exact constant name and a way to get a copy of all
 * values.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

public enum AnimationType {
	VIEW_IN_ANIMATION, VIEW_OUT_ANIMATION;
	/**
	 * 将字符串解析为对应的枚举值 
	 * @param string 枚举值 
	 * @return string对应的枚举值 
	 */ 
	public static AnimationType parse(String string) { 
		return Enum.valueOf(AnimationType.class, string); 
	} 
	/**
	 * 获取所有的动画
	 */
	public static AnimationType[] getAll() { 
		return AnimationType.values().clone(); 
	} 
}
