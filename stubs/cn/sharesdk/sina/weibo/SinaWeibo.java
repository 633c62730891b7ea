// 替身：ShareSDK 的新浪微博平台（cn.sharesdk.sina.weibo.SinaWeibo）。
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = SinaWeibo.class.getSimpleName();
}
