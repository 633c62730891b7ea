// 替身：ShareSDK 平台的授权资料（cn.sharesdk.framework.PlatformDb）。
package cn.sharesdk.framework;

public class PlatformDb {

	volatile String userName;
	volatile String userIcon;

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
