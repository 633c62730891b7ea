/*
 * Robolectric tests for PopulationDiv, the profile form whose gender buttons and birthday, height
 * and weight wheels feed a submit that opens Recommend. open() clicks a form row and returns the
 * wheel dialog it showed, wheel() picks a WheelView out of that dialog, and text() reads the value
 * the form shows once the dialog's OK is clicked. noLocation() clears any location a test set.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RecommendEntity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PopulationDivTest extends HealthNewsTestSupport {

	@After
	public void noLocation() {
		LocationClient.setLocation(null);
	}

	/** 点一行，打开它的滚轮对话框 */
	private static Dialog open(PopulationDiv div, int row) {
		div.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static WheelView wheel(Dialog dialog, int id) {
		return (WheelView) dialog.findViewById(id);
	}

	private static String text(PopulationDiv div, int id) {
		return ((TextView) div.findViewById(id)).getText().toString();
	}

	// 性别、生日（大小月、闰年）、身高、体重；提交带城市的资料，以服务器的推荐打开推荐页
	@Test
	public void profileIsSentAndOpensServersRecommendation() throws Exception {
		// A location is set so the submitted profile carries a city.
		LocationClient.setLocation(new BDLocation("上海市", 31.23, 121.47));
		PopulationDiv div = Robolectric.buildActivity(PopulationDiv.class).setup().get();
		div.findViewById(R.id.rb_male).performClick();
		Dialog birthday = open(div, R.id.layout_birthday);
		WheelView year = wheel(birthday, R.id.wheel_year), month = wheel(birthday, R.id.wheel_month), day = wheel(birthday, R.id.wheel_day);
		// The year wheel's index is the year minus 1900, so the default index 91 means 1991.
		assertEquals(1991 - 1900, year.getCurrentItem());
		// Month index 1 is February: 28 days in 1991, 29 in 2000 (a leap year), and 28 in 1900
		// (divisible by 100 but not by 400). Month index 3, April, has 30.
		month.setCurrentItem(1);
		assertEquals(28, dayCount(day));
		year.setCurrentItem(2000 - 1900);
		assertEquals(29, dayCount(day));
		year.setCurrentItem(0);
		assertEquals(28, dayCount(day));
		month.setCurrentItem(3);
		assertEquals(30, dayCount(day));
		year.setCurrentItem(1990 - 1900);
		month.setCurrentItem(5);
		// Month index 5 is June and day index 14 is the 15th, giving 1990-06-15.
		day.setCurrentItem(14);
		birthday.findViewById(R.id.btn_wheel_ok).performClick();
		assertEquals("1990-06-15", text(div, R.id.tv_birthday));
		// Reopening the dialog shows the wheel still at the chosen day.
		assertEquals(14, wheel(open(div, R.id.layout_birthday), R.id.wheel_day).getCurrentItem());

		// 身高 175 CM、体重 70 KG；再打开时滚轮停在选过的值
		for (int[] pick : new int[][] {{R.id.layout_height, R.id.tv_height, 175, 50}, {R.id.layout_weight, R.id.tv_weight, 70, 20}}) {
			Dialog dialog = open(div, pick[0]);
			// Entries are {row, shown text, value, wheel's lowest value}; the wheel index is the
			// value minus the lowest, e.g. 175 − 50 = 125 and 70 − 20 = 50.
			wheel(dialog, R.id.wheel_single).setCurrentItem(pick[2] - pick[3]);
			dialog.findViewById(R.id.btn_wheel_ok).performClick();
			assertEquals(String.valueOf(pick[2]), text(div, pick[1]));
			assertEquals(pick[2] - pick[3], wheel(open(div, pick[0]), R.id.wheel_single).getCurrentItem());
		}

		div.findViewById(R.id.btn_population_submit).performClick();
		// Submit sends the profile and opens Recommend asynchronously, hence the wait.
		waitFor(() -> shadowOf(div).peekNextStartedActivity() != null);
		Intent next = shadowOf(div).getNextStartedActivity();
		assertEquals(Recommend.class.getName(), next.getComponent().getClassName());
		RecommendEntity recommend = (RecommendEntity) next.getSerializableExtra("recommend");
		assertTrue(recommend.getSummary(), recommend.getSummary().startsWith("男，"));
		// 70 kg over 1.75 m squared is 70 / 3.0625 ≈ 22.86, shown rounded to 22.9.
		assertTrue(recommend.getSummary(), recommend.getSummary().contains("体重指数22.9（正常）"));
		assertEquals("两性健康", ((HashMap) recommend.getChannel1().get(0)).get("cate_name"));
		assertEquals("健身运动", ((HashMap) recommend.getChannel3().get(0)).get("cate_name"));
	}

	private static int dayCount(WheelView day) {
		// Relies on the wheel turning −1 into its last item, so the last index plus one is the
		// number of days in the month shown.
		day.setCurrentItem(-1);
		return day.getCurrentItem() + 1;
	}

	// 缺项与未来的生日各有提示，不提交
	@Test
	public void missingOrFutureValuesAreToasted() {
		PopulationDiv div = Robolectric.buildActivity(PopulationDiv.class).setup().get();
		String[] expected = {"请选择性别", "请填写生日", "请填写正确的生日", "请填写身高", "请填写体重"};
		// Each round fills one more field before submitting, so the toast works down the checks:
		// no gender, no birthday, a future birthday in 2100, no height, then no weight.
		for (int i = 0; i < expected.length; i++) {
			if (i == 1) {
				div.findViewById(R.id.rb_female).performClick();
			} else if (i == 2) {
				Dialog birthday = open(div, R.id.layout_birthday);
				wheel(birthday, R.id.wheel_year).setCurrentItem(2100 - 1900);
				birthday.findViewById(R.id.btn_wheel_ok).performClick();
			} else if (i == 3) {
				Dialog birthday = open(div, R.id.layout_birthday);
				wheel(birthday, R.id.wheel_year).setCurrentItem(1980 - 1900);
				birthday.findViewById(R.id.btn_wheel_ok).performClick();
			} else if (i == 4) {
				// Confirming the height dialog untouched accepts its default value, which leaves
				// only weight missing.
				open(div, R.id.layout_height).findViewById(R.id.btn_wheel_ok).performClick();
			}
			div.findViewById(R.id.btn_population_submit).performClick();
			assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the submits got past validation, so nothing was started.
		assertEquals(null, shadowOf(div).getNextStartedActivity());
	}
}
