// 替身：ShareSDK 分享与第三方登录服务（cn.sharesdk.framework.ShareSDK）。不联网，只看设备有没有网络；平台见 Platform。
package cn.sharesdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** 应用配置的平台，每个名字一个实例 */
	private static final Platform[] platforms = { new SinaWeibo(), new TencentWeibo(), new QZone(), new QQ(),
			new Wechat(), new WechatMoments(), new ShortMessage() };

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	/** 设备当前是否联网（分享要联网） */
	static boolean isOnline() {
		NetworkInfo info = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 按名字取平台，未知的名字返回 null */
	public static Platform getPlatform(Context context, String name) {
		for (Platform platform : platforms) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}
}
