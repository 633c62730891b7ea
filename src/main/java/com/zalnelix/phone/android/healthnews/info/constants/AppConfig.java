/*
 * Holds app-wide constants: thumbnail size, the default channel title, the cached-file directory
 * on external storage (built once at class load) and the saved-channel file name.
 */
package com.zalnelix.phone.android.healthnews.info.constants;

import android.os.Environment;

public class AppConfig {
	/** 缩略图宽 */
	public static final float THUMB_WIDTH = 50;
	/** 缩略图高 */
	public static final float THUMB_HEIGHT = 50;

	/** 默认频道标题的名称 */
	public static final String DEFAULT_CHANNEL_TITLE = "最新时讯";
	/** 缓存图文的文件路径 */
	public static final String CACHE_DIR = Environment
			.getExternalStorageDirectory() + "/" + ".bbdtek/healthnews/file/";
	public static final String USER_CHANNEL_FILE_NAME = "user_channel.bin"; // 已定制的频道文件名
}
