// 替身：ShareSDK 的平台（cn.sharesdk.framework.Platform）。分享只记在内存里并报告成功（设备断网时报告出错）；
// 登录（showUser）只用调用方设置的账号回答，没有账号时报告取消。回调和真 SDK 一样在工作线程上。
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Platform {

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	/** 已分享的内容（每次分享的参数） */
	public final List<HashMap<String, Object>> shares = Collections
			.synchronizedList(new ArrayList<HashMap<String, Object>>());

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private String accountName;
	private String accountIcon;
	private HashMap<String, Object> accountInfo;

	public String getName() {
		return getClass().getSimpleName();
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 设置在这个平台上登录的账号（昵称、头像、平台返回的用户资料）；info 为 null 即没有账号 */
	public void setAccount(String userName, String userIcon, HashMap<String, Object> info) {
		accountName = userName;
		accountIcon = userIcon;
		accountInfo = info;
	}

	/** 授权并取用户资料：有账号时写入 db 并报告完成，否则报告取消 */
	public void showUser(String account) {
		// The account argument is ignored, so this stub always reports the account set through
		// setAccount; in ShareSDK, showUser(null) fetches the authorised user's profile and a
		// non-null account asks for that other user's profile.
		final PlatformActionListener l = listener;
		final HashMap<String, Object> info = accountInfo == null ? null : new HashMap<String, Object>(accountInfo);
		final String name = accountName, icon = accountIcon;
		new Thread() {
			public void run() {
				if (info == null) {
					if (l != null) l.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				db.userName = name;
				db.userIcon = icon;
				if (l != null) l.onComplete(Platform.this, ACTION_USER_INFOR, info);
			}
		}.start();
	}

	public void removeAccount() {
		db.userName = null;
		db.userIcon = null;
	}

	/** 分享：联网时记下内容，报告完成；断网时报告出错 */
	public void share(ShareParams params) {
		final boolean online = ShareSDK.isOnline();
		if (online) {
			shares.add(new HashMap<String, Object>(params.params));
		}
		final PlatformActionListener l = listener;
		if (l != null) {
			new Thread() {
				public void run() {
					if (online) {
						l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
					} else {
						l.onError(Platform.this, ACTION_SHARE, new java.io.IOException("网络不可用"));
					}
				}
			}.start();
		}
	}

	/** 分享参数（text、title、url、imageUrl、imagePath……） */
	public static class ShareParams {
		final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}
	}
}
