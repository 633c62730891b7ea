/*
 * Tests InstallPrompt with a matching local package, after the same setup AppUpdateTest uses.
 * Building the prompt adds its view to the activity's window. Cancel hides the view, open() shows
 * it again, and OK starts the installer on the downloaded file.
 */
package com.zalnelix.phone.android.update.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.update.R;
import com.zalnelix.phone.android.update.business.AppUpdateTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InstallPromptTest {

	// 安装提示浮层盖在当前界面上；取消收起，确定打开安装器
	@Test
	public void promptHidesOnCancelAndInstallsOnOk() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.setupActivity(Activity.class);
		AppUpdateTest.network(false);
		AppUpdateTest.init(activity, AppUpdateTest.APP_ID);
		AppUpdateTest.placeApk();
		AppUpdateTest.archive(activity.getPackageName(), "01ab");

		InstallPrompt prompt = new InstallPrompt(AppUpdateTest.downloaded());
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The prompt view is taken as the last child of the decor view, where it sits above the
		// activity content.
		View overlay = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals("安装包下载成功！是否安装？", ((TextView) overlay.findViewById(R.id.txt_msg)).getText().toString());
		overlay.findViewById(R.id.btn_cancel).performClick();
		// Advances the main looper by one second, so delayed work from the cancel click finishes
		// before the visibility check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());

		prompt.open();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.findViewById(R.id.btn_ok).performClick();
		assertEquals("file://" + AppUpdateTest.downloaded(), shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
