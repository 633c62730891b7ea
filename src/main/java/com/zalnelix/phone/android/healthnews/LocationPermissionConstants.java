package com.zalnelix.phone.android.healthnews;

/**
 * 健康资讯 - 权限常量<br/>
 */
public final class LocationPermissionConstants
{
	/**
	 * 百度定位服务权限
	 */
	public final static String baiduLocationServicePermission = "android.permission.BAIDU_LOCATION_SERVICE";
	
}
