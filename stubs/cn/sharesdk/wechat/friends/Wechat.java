// 替身：ShareSDK 的微信好友平台（cn.sharesdk.wechat.friends.Wechat）。
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = Wechat.class.getSimpleName();
}
