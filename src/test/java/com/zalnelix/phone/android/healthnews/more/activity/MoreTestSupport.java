/*
 * Shared setup and helpers for the "more" screen tests. Before each test, the update module is
 * initialised and the picture cache directory is created, as the welcome screen would do. The
 * static helpers open screens, follow clicks to the intents they start, press dialog buttons, and
 * read list rows after laying the list out.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;
import com.zalnelix.phone.android.healthnews.pubblico.common.CacheDirectory;
import com.zalnelix.phone.android.update.business.AppUpdate;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** “更多”各界面测试的共同准备与小工具 */
public abstract class MoreTestSupport extends HealthNewsTestSupport {

	/** 如 Welcome 那样：更新模块初始化，图片缓存目录建好 */
	@Before
	public void asWelcome() {
		// The update module is initialised with an activity that Robolectric sets up just for
		// this.
		AppUpdate.getInstance(Robolectric.setupActivity(Activity.class)).init("YOUR_UPDATE_APP_ID", R.drawable.ic_launcher);
		CacheDirectory.createDirectory(Environment.getExternalStorageDirectory() + "/examplecorp/healthnews/pics/");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume; a null intent leaves the
		// default.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 点一下，返回它打开的界面的 intent */
	static Intent click(Activity screen, View view) {
		view.performClick();
		// Returns the next intent the screen started, or null if the click started none.
		return shadowOf(screen).getNextStartedActivity();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 点对话框上写着 label 的按钮 */
	static void press(Dialog dialog, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. Only
		// Buttons whose text equals the label exactly are clicked, and all such Buttons are
		// clicked.
		dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
	}

	/** 打开 Home（引导已看过），等频道出来 */
	Home home() throws Exception {
		// Marking both guides as seen keeps them from covering Home.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_guide_version", 1).putInt("pref_home_teach_guide", 1).commit();
		Home home = open(Home.class, null);
		// Reads Home's private channelViews list by reflection and waits until it has pages.
		ArrayList<View> pages = ReflectionHelpers.getField(home, "channelViews");
		waitFor(() -> pages.size() > 0);
		return home;
	}

	/** 列表摆到屏幕上（各行 getView） */
	static void show(ListView list) {
		// notifyDataSetChanged lives on BaseAdapter, so a header-wrapped adapter is unwrapped
		// first.
		Object adapter = list.getAdapter();
		((BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter)).notifyDataSetChanged();
		// Measuring and laying out at 480 × 2000 px creates the row views; rows beyond 2000 px get
		// none.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	static String row(ListView list, int i, int id) {
		// i counts laid-out children, which match adapter positions only while the list is
		// scrolled to its top.
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}
}
