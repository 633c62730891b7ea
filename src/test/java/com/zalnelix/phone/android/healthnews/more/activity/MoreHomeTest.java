/*
 * Tests cover the MoreHome screen and the screens it opens. They check the cache size shown and
 * cleared, the update check, the rating and entry links, the share popup with each target, and the
 * app recommend, about and law screens. Navigation is checked through the intents each click
 * starts, using the helpers from MoreTestSupport.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.CacheDirectory;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreHomeTest extends MoreTestSupport {

	/**
	 * Clicks the clear entry, confirms in the dialog, and waits until the toast shows the expected
	 * text.
	 */
	void clearCache(MoreHome more, String result) throws Exception {
		more.findViewById(R.id.clearCacheLayout).performClick();
		press(ShadowDialog.getLatestDialog(), "确定");
		waitFor(() -> result.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cacheSizeClearUpdateRateAndEntries() throws Exception {
		// Sets a file in the cache directory to 3 << 20 = 3,145,728 bytes, which shows as 3.0 M,
		// so M here means 1024 × 1024 bytes.
		new RandomAccessFile(new File(CacheDirectory.getCachePath(), "a.jpg"), "rw").setLength(3 << 20);
		MoreHome more = open(MoreHome.class, null);
		assertEquals("3.0 M", text(more, R.id.cacheSizeText));
		Locale locale = Locale.getDefault();
		// Under a German default locale the size is formatted with a comma; the finally block
		// restores the default so later code sees the original locale.
		Locale.setDefault(Locale.GERMANY); // 系统语言用逗号作小数点，大小照样显示
		try {
			// A fresh MoreHome is opened under the German locale.
			assertEquals("3,0 M", text(open(MoreHome.class, null), R.id.cacheSizeText));
		} finally {
			Locale.setDefault(locale);
		}
		clearCache(more, "清除成功");
		// Clearing removes the whole cache directory, so the size drops to 0.0 M.
		assertEquals("0.0 M", text(more, R.id.cacheSizeText));
		assertFalse(new File(CacheDirectory.getCachePath()).exists());
		// Clearing again, with the directory already gone, reports failure.
		clearCache(more, "清除失败");

		setNetwork(-1);
		more.findViewById(R.id.upgradeLayout).performClick();
		// Without network, the update check stops at a toast.
		assertEquals("当前无法联网，请联网后再试", ShadowToast.getTextOfLatestToast());
		setNetwork(android.net.ConnectivityManager.TYPE_WIFI);
		more.findViewById(R.id.upgradeLayout).performClick();
		// The version view belongs to the update module's own R class.
		int version = com.zalnelix.phone.android.update.R.id.txt_version;
		// The update dialog appears only after the check completes, so the test waits for the
		// view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(version) != null);
		assertEquals("新版本说明(9.9)", ((TextView) ShadowDialog.getLatestDialog().findViewById(version)).getText());

		assertEquals("market://details?id=com.zalnelix.phone.android.healthnews", click(more, more.findViewById(R.id.goodReviewLayout)).getDataString());
		// entries and screens are parallel arrays: entries[i] must open screens[i], so both keep
		// the same length and order.
		int[] entries = {R.id.systemSettingLayout, R.id.blackListLayout, R.id.robDataLayout, R.id.recommAppDownLayout, R.id.feedBackLayout,
				R.id.lawProclaimLayout, R.id.aboutUsLayout};
		Class<?>[] screens = {SystemSetting.class, NotificationSetting.class, ImgAndTextSetting.class, AppRecommend.class, FeedBackEdit.class,
				LawProclaim.class, AboutUs.class};
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), click(more, more.findViewById(entries[i])).getComponent().getClassName());
		}
	}

	@Test
	public void shareAppToEachPlatformOfThePopup() throws Exception {
		MoreHome more = open(MoreHome.class, null);
		// Six targets go through the share library by platform name; the popup has eight buttons,
		// and the last two start activities instead.
		String[] names = {"Wechat", "WechatMoments", "ShortMessage", "QZone", "QQ", "TencentWeibo"};
		int[] targets = {R.id.sharePopupWeixin, R.id.sharePopupFriendCircle, R.id.sharePopupShortMessage, R.id.sharePopupQQZone,
				R.id.sharePopupQQWeibo, R.id.sharePopupTencentWeibo, R.id.sharePopupSinaWeibo, R.id.sharePopupEmail};
		Intent[] opened = new Intent[targets.length];
		for (int i = 0; i < targets.length; i++) {
			// Each click on a target closes the popup, so it is reopened every time.
			more.findViewById(R.id.recommedFriendsLayout).performClick();
			assertTrue(more.sharePopup.isShowing());
			opened[i] = click(more, more.sharePopup.getContentView().findViewById(targets[i]));
			assertFalse(more.sharePopup.isShowing());
		}
		for (String name : names) {
			java.util.List<java.util.HashMap<String, Object>> shares = ShareSDK.getPlatform(more, name).shares;
			// Takes the last share recorded on each platform and checks that its text includes the
			// app download link.
			assertTrue(String.valueOf(shares.remove(shares.size() - 1).get("text")).contains("http://download.example/ydzx/HealthNews.apk"));
		}
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 6 opens ShareEditActivity with the platform name as an extra.
		assertEquals(ShareEditActivity.class.getName(), opened[6].getComponent().getClassName());
		assertEquals("SinaWeibo", opened[6].getStringExtra("name"));
		// Index 7 wraps a mailto: intent in EXTRA_INTENT.
		assertEquals("mailto:", ((Intent) opened[7].getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void appRecommendAboutUsAndLaw() throws Exception {
		MoreHome more = open(MoreHome.class, null);
		AppRecommend apps = open(AppRecommend.class, click(more, more.findViewById(R.id.recommAppDownLayout)));
		// Each recommended app button opens its download link as the intent data.
		assertEquals("http://static.nduoa.com/apk/780/780572/1497825/com.zalnelix.phone.android.yaodian.apk",
				click(apps, apps.findViewById(R.id.app_nduoa_layout_action)).getDataString());
		assertEquals("http://gdown.baidu.com/data/wisegame/46fa340ecc803d38/huazhuangbaodian_201406230.apk",
				click(apps, apps.findViewById(R.id.app_baodian_layout)).getDataString());

		AboutUs about = open(AboutUs.class, click(more, more.findViewById(R.id.aboutUsLayout)));
		about.findViewById(R.id.about_us_call_btn).performClick();
		// Dialling waits on a confirmation dialog; confirming starts ACTION_DIAL.
		press(ShadowDialog.getLatestDialog(), "确定");
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4008008888", dial.getAction() + " " + dial.getDataString());
		about.findViewById(R.id.about_us_qq_btn).performClick();
		// The group number is copied to the clipboard and a toast says so.
		assertEquals("88888888", ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("QQ群号码已经复制到剪切板中", ShadowToast.getTextOfLatestToast());
		assertEquals("market://search?q=pname:com.zalnelix.phone.android.healthnews",
				click(about, about.findViewById(R.id.about_us_market_btn)).getDataString());
		// The law screen is checked by its header title only.
		assertEquals("法律声明", text(open(LawProclaim.class, click(more, more.findViewById(R.id.lawProclaimLayout))), R.id.header_title));
	}
}
