package com.zalnelix.phone.android.healthnews.pubblico.common;

/**
 * 设置的默认值
 */
public class AppConfig {
	/** 滑到列表底部时自动加载更多 */
	public static final boolean autoLoadMore = true;
	/** 正文字号档位（0-3），默认中号 */
	public static final int defaultLayoutMode = 2;
}
