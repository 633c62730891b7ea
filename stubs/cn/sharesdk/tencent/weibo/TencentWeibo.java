// 替身：ShareSDK 的腾讯微博平台（cn.sharesdk.tencent.weibo.TencentWeibo）。
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = TencentWeibo.class.getSimpleName();
}
