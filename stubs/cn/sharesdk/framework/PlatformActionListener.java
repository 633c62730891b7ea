// 替身：ShareSDK 的操作回调（cn.sharesdk.framework.PlatformActionListener），在工作线程上被调用。
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
