// 替身：ShareSDK 微信消息（cn.sharesdk.wechat.utils.WXMediaMessage）。
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
