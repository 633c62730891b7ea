/*
 * Uses ShareEditActivity as a concrete screen to check the behaviour it gets from its base class.
 * That covers the night overlay, which follows the stored pref on resume; toasts; the permission
 * dialog shown for a target class that cannot be started; and the header home and back buttons.
 * The helper shows walks the dialog's view tree looking for a visible text.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends HealthNewsTestSupport {

	/**
	 * Searches depth first; the first TextView whose text matches decides the result through
	 * isShown, which is false when it or any ancestor is hidden.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** 标题栏返回/回首页、夜间模式遮罩、提示、目标页面不存在时的“暂时没有该模块权限” */
	@Test
	public void baseScreenServices() {
		// The night pref is set before setup, so the overlay is attached when the screen is
		// created.
		PrefUtil.putPref(app, "pref_night_mode", "1");
		ActivityController<ShareEditActivity> controller = Robolectric.buildActivity(ShareEditActivity.class,
				new Intent(app, ShareEditActivity.class).putExtra("name", SinaWeibo.NAME)).setup();
		ShareEditActivity screen = controller.get();
		assertTrue(screen.getNightModeView().isAttachedToWindow());
		PrefUtil.putPref(app, "pref_night_mode", "0");
		// The pref is read again on resume, so pausing and resuming with 0 removes the overlay and
		// getNightModeView returns null.
		controller.pause().resume();
		assertNull(screen.getNightModeView());

		screen.showMessage("已收藏");
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// Starting a class the app cannot start shows the no-permission dialog instead; both
		// startActivity and startActivityForResult behave this way, and nothing is recorded as
		// started.
		screen.startActivity(new Intent().setClassName(screen, "com.zalnelix.phone.android.healthnews.mall.MallHome"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(shows(dialog.getWindow().getDecorView(), "暂时没有该模块权限"));
		dialog.dismiss();
		screen.startActivityForResult(new Intent().setClassName(screen, "com.zalnelix.phone.android.healthnews.mall.MallHome"), 1);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时没有该模块权限"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// The right header button is shown on demand. Tapping it starts Home with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
		screen.showRightButton();
		screen.findViewById(R.id.header_right).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
		// A second screen is needed because the first is already finishing; its left header button
		// just finishes it.
		ShareEditActivity other = Robolectric.buildActivity(ShareEditActivity.class,
				new Intent(app, ShareEditActivity.class).putExtra("name", SinaWeibo.NAME)).setup().get();
		other.findViewById(R.id.header_left).performClick();
		assertTrue(other.isFinishing());
	}
}
