/*
 * The update-check request URL template. Its {0}, {1} and {2} placeholders fill the app_id,
 * app_version and uid fields of device_info.
 */
package com.zalnelix.phone.android.update.common;

public class URLConfig {
	// 应用更新接口
	public final static String CHECK_UPDATE = "http://update.example:1984/?device_info=%7b%22app_id%22:%22{0}%22,%22app_version%22:%22{1}%22,%22uid%22:%22{2}%22%7d&type=check_update";
}
