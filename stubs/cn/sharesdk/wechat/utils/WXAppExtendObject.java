// 替身：ShareSDK 微信应用消息内容（cn.sharesdk.wechat.utils.WXAppExtendObject）。
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
