/*
 * Walks the app's start-up flow three times and prints each screen's visible text. Welcome is
 * launched as from the launcher, and each activity it starts is built from the started intent. For
 * each screen, settle advances the clock until the next activity starts; when none does, act fills
 * in the PopulationDiv or Recommend form, the text is printed again if it changed, and settle runs
 * once more. A run ends when a screen starts nothing.
 */
package com.zalnelix.phone.android.healthnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.pubblico.activity.PopulationDiv;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Recommend;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Welcome;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动（不在平常的测试里跑：mvn -B -q test -Dtest=Start）：替身服务器上，像启动器那样打开 Welcome，
 * 让时钟走过启动页，跟着它打开的每个页面走（首次的人群划分与推荐频道像用户那样填写提交），打印每个页面屏幕上的文字。
 * 启动三次：首次、填过资料后（取启动美图）、再一次（显示美图）。
 */
public class Start extends HealthNewsTestSupport {

	@Test
	public void start() throws Exception {
		// A fixed location is used for all three runs and cleared at the end.
		LocationClient.setLocation(new BDLocation("上海市", 31.23, 121.47));
		for (String run : new String[] {"第一次启动", "第二次启动", "第三次启动"}) {
			System.out.println("===== " + run);
			Activity activity = Robolectric.buildActivity(Welcome.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			while (activity != null) {
				Intent next = settle(activity);
				String shown = print(activity, null);
				// act is tried only when the screen started nothing by itself.
				if (next == null && act(activity)) {
					print(activity, shown);
					next = settle(activity);
				}
				// The next activity is built from the class named in the started intent, with that
				// intent passed in.
				activity = next == null ? null : Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		LocationClient.setLocation(null);
	}

	/** 让时钟走、后台任务跑，最多 3 秒，直到页面打开下一个页面 */
	private static Intent settle(Activity activity) throws InterruptedException {
		Intent next = null;
		for (int t = 0; t < 30 && next == null; t++) {
			// idleFor moves the main looper clock 100 ms while the real sleep gives background
			// threads time, so 30 rounds is 3 seconds of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** 像用户那样填写：人群划分选男、1990-06-15、175 CM、70 KG 后提交；推荐频道直接提交 */
	private static boolean act(Activity activity) {
		if (activity instanceof PopulationDiv) {
			activity.findViewById(R.id.rb_male).performClick();
			activity.findViewById(R.id.layout_birthday).performClick();
			// Wheel indices are offsets: year 1990 - 1900 = 90, month index 5 for June, and day
			// index 14 for the 15th.
			pick(R.id.wheel_year, 1990 - 1900, R.id.wheel_month, 5, R.id.wheel_day, 14);
			activity.findViewById(R.id.layout_height).performClick();
			// The height wheel starts at 50, so 175 cm is index 125.
			pick(R.id.wheel_single, 175 - 50);
			activity.findViewById(R.id.layout_weight).performClick();
			// The weight wheel starts at 20, so 70 kg is index 50.
			pick(R.id.wheel_single, 70 - 20);
			activity.findViewById(R.id.btn_population_submit).performClick();
			return true;
		}
		if (activity instanceof Recommend) {
			activity.findViewById(R.id.btn_recommend_submit).performClick();
			return true;
		}
		return false;
	}

	/** 在最新的对话框里转滚轮（id、下标成对）后按确定 */
	private static void pick(int... idAndIndex) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Arguments come in pairs, id then index, so the loop steps by 2.
		for (int i = 0; i < idAndIndex.length; i += 2) {
			((WheelView) dialog.findViewById(idAndIndex[i])).setCurrentItem(idAndIndex[i + 1]);
		}
		dialog.findViewById(R.id.btn_wheel_ok).performClick();
	}

	/** 打印页面名与屏幕上的文字（与 before 相同时不再打印） */
	private static String print(Activity activity, String before) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		String shown = "[" + activity.getClass().getName() + "] " + String.join(" | ", texts);
		// Skips printing when the text equals before, as happens after an act that changed nothing
		// on screen.
		if (!shown.equals(before)) {
			System.out.println(shown);
		}
		return shown;
	}

	/** 屏幕上看得见的文字 */
	private static void collect(View view, List<String> texts) {
		// A hidden or off-screen view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Buttons are TextViews too, so their labels are collected as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
