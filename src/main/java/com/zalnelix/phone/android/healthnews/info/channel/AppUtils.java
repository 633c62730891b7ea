/*
 * Static helpers for screens and lists. They hide the soft keyboard now, or later through
 * KeyboardHideTask on a Timer. They also read the device id and screen width, and turn
 * second-based timestamps and counts into short Chinese display text. No helper keeps state
 * between calls.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class AppUtils {

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token targets the activity's whole window, whichever view has
		// focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboardDelayed(Activity activity, long delay) {
		Timer timer = new Timer();
		// The task runs on the Timer's own background thread after delay milliseconds.
		timer.schedule(new KeyboardHideTask(activity), delay);
	}

	public static String getDeviceId2(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId;// 设备ID(IMEI)
		// Returns whatever TelephonyManager reports, which may be null when no device id is
		// available.
		deviceId = tm.getDeviceId();
		return deviceId;

	}


	

	/**
	 * 格式化 时间戳
	 * 
	 * @param time
	 *            秒级时间戳
	 * @return 相对当前时间的描述
	 */
	public static String formatTime(String time) {
		// Null gets the same text as the most recent case.
		if (time == null) {
			return "1分钟前";
		}

		// 评论 咨询 时间
		Calendar calendar = Calendar.getInstance();// 评论 咨询显示 时间

		// 当前手机时间
		Calendar sysCalendar = Calendar.getInstance();

		try {
			// Appending three zeros turns seconds into milliseconds as text, e.g. "1500" becomes
			// 1500000. Non-numeric input goes to the catch and is returned unchanged.
			calendar.setTime(new Date(Long.parseLong(time + "000")));
			sysCalendar.setTime(new Date(System.currentTimeMillis()));
		} catch (NumberFormatException e) {

			return time;
		}

		// 评论发表时间年
		int year = calendar.get(Calendar.YEAR);
		int sysYear = sysCalendar.get(Calendar.YEAR);
		// 评论发表时间月
		int month = calendar.get(Calendar.MONTH);
		int sysMonth = sysCalendar.get(Calendar.MONTH);
		// 评论发表时间日
		int day = calendar.get(Calendar.DATE);
		int sysDay = sysCalendar.get(Calendar.DATE);

		// 发表时间小时
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int sysHour = sysCalendar.get(Calendar.HOUR_OF_DAY);

		// 发表时间分钟
		int minute = calendar.get(Calendar.MINUTE);
		int sysMinute = sysCalendar.get(Calendar.MINUTE);

		// This default is kept when no current field from year down to minute is larger than the
		// post's.
		String showTime = "1分钟前";
		// Fields are compared from year down to minute, and the first field where now is larger
		// decides the format. A post at 10:50 read at 12:05 the same day gives "2小时前", because
		// hours are checked before minutes.
		if (sysYear > year) {
			// 发表年份早于当前年份 显示 评论咨询具体日期

			showTime = year + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DATE) + "日";

		} else {
			// 同一年内 按月份比较

			if (sysMonth > month) {
				showTime = (calendar.get(Calendar.MONTH) + 1) + "月"
						+ calendar.get(Calendar.DATE) + "日";
			} else {

				if (sysDay > day) {
					// 发表日早于今天 显示 评论具体日期

					showTime = (calendar.get(Calendar.MONTH) + 1) + "月"
							+ calendar.get(Calendar.DATE) + "日";

				} else {
					// 同一天内 显示小时或分钟差
					if (sysHour > hour) {
						// 显示评论发表小时差

						showTime = (sysHour - hour) + "小时前";
					} else {
						if (sysMinute > minute) {
							// 显示评论分钟差
							showTime = (sysMinute - minute) + "分钟前";
						}
					}

				}

			}

		}
		return showTime;
	}

	// 得到屏幕宽度
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity context) {

		int w = 0;

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);

		// Raw pixel width of the default display as it currently reports it.
		w = dm.widthPixels;

		return w;

	}

	/**
	 * 四舍五入取值，一万及以上以“万”为单位保留一位小数
	 */
	public static String formatCount(String formatText) {
		long converted_text;
		try {
			// Text that is not a plain long goes to the catch and comes back as given.
			converted_text = Long.parseLong(formatText);
			// Zero is normalized, so "000" becomes "0". Values from 1 to 9999 keep their original
			// text.
			if (converted_text == 0){
				 formatText = "0";
			} else if (converted_text >= 10000) {
				// One decimal with DecimalFormat's default half-even rounding. 12345 gives 1.2345,
				// shown as "1.2万", and 10000 gives "1.0万".
				formatText = new DecimalFormat("#0.0")
						.format((converted_text / 10000.0)) + "万";
			}
			return formatText;
		} catch (NumberFormatException e) {
			return formatText;
		}
	}

}
