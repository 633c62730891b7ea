// 替身：ShareSDK 的QQ平台（cn.sharesdk.tencent.qq.QQ）。
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = QQ.class.getSimpleName();
}
