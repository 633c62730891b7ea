/*
 * Holds the UTF-8 encoding name and the SharedPreferences key strings used by the update flow.
 * When the wifi-update button is pressed while wifi is off, UpdateExplain writes a wifi-update
 * flag and the app ID under PRE_WIFI_UPDATE and PRE_APP_ID.
 */
package com.zalnelix.phone.android.update.common;

public class GlobalConst {
	public static final String ENCODING          		 = "UTF-8";						// 编码
	
	public static final String PRE_TEMP_APP_ID  		 = "PRE_UPDATE_TEMP_APP_ID"; 		// 保存在Preference中临时的应用ID
	public static final String PRE_TEMP_NOTIFY_ICON  	 = "PRE_UPDATE_TEMP_NOTIFY_ICON"; 	// 保存在Preference中临时的应用提示图标
	
	public static final String PRE_WIFI_INTERRUPT_DOWNLOAD = "PRE_WIFI_INTERRUPT_DOWNLOAD"; //wifi中断下载，切换到2G/3G
	
	public static final String PRE_WIFI_UPDATE	     	 = "PRE_UPDATE_WIFI_UPDATE";        // 保存在Preference中等待wifi下自动更新的标志
	public static final String PRE_APP_ID  		 		 = "PRE_UPDATE_APP_ID";				// 保存在Preference中等待wifi下自动更新的应用ID
	public static final String PRE_APP_UPDATE_FILE_SIZE  = "PRE_UPDATE_APP_UPDATE_FILE_SIZE";	// 保存在Preference中应用更新文件大小
}
