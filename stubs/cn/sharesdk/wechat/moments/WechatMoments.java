// 替身：ShareSDK 的微信朋友圈平台（cn.sharesdk.wechat.moments.WechatMoments）。
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = WechatMoments.class.getSimpleName();
}
