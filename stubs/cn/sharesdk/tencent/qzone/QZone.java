// 替身：ShareSDK 的QQ空间平台（cn.sharesdk.tencent.qzone.QZone）。
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = QZone.class.getSimpleName();
}
