/*
 * Static settings for the update module: the download folder path relative to external storage, an
 * HTTP connection cap and a debug flag.
 */
package com.zalnelix.phone.android.update.common;

public class GlobalConfig {
	public static final String APP_DOWNLOAD_DIR = "bbdtek/download/app/";					// 应用更新下载目录
	public static final int DEFAULT_HTTP_MAX_CONNECTIONS = 30;								// http最大连接数
	public static final boolean DEBUG = true;
}
