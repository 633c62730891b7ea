// 替身：ShareSDK 的短信平台（cn.sharesdk.system.text.ShortMessage）。
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = ShortMessage.class.getSimpleName();
}
