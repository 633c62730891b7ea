/*
 * Drives two custom widgets without any layout pass: PullToRefreshListView through synthetic touch
 * events, and TabPageIndicator bound to a ViewPager with an in-memory adapter. The pull test sends
 * down, move and up sequences. A drag that comes back to its start before release must not
 * refresh, and a deep drag held until release must call the listener once. The tab test checks
 * that selection follows both ways and that the tabs rebuild after the adapter grows.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WidgetTest extends HealthNewsTestSupport {

	/**
	 * Each event uses the current uptime with x fixed at 10; only y varies, so the list sees a
	 * purely vertical drag.
	 */
	private static boolean touch(PullToRefreshListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		return list.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	/** 下拉：拉下又推回去松开不刷新；拉过表头松开即刷新并通知监听，b() 收起；行点击位置扣除表头 */
	@Test
	public void pullToRefresh() {
		PullToRefreshListView list = new PullToRefreshListView(app, null);
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, List.of("甲", "乙")));
		final int[] loads = {0};
		list.setOnRefreshListener(() -> loads[0]++);
		touch(list, MotionEvent.ACTION_DOWN, 0);
		// The first gesture goes down 600 and back to 0 before release, so the net drag at release
		// is zero.
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_MOVE, 0);
		touch(list, MotionEvent.ACTION_UP, 0);
		assertFalse(list.a());
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
		assertTrue(list.a());
		assertEquals(1, loads[0]);
		list.b();
		assertFalse(list.a());

		final int[] clicked = {-1};
		list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
		// Position 2 reaches the listener as 1, because one header row is subtracted first.
		list.performItemClick(null, 2, 0);
		assertEquals(1, clicked[0]);
	}

	/** 标签栏跟着 ViewPager：每页一个标签，翻页选中对应标签，点标签翻页，a() 按适配器重建 */
	@Test
	public void tabsFollowThePager() {
		// The list is mutable so that a fourth title can be added later, and getCount grows with
		// it.
		final List<String> titles = new ArrayList<String>(List.of("头条", "养生保健", "饮食营养"));
		ViewPager pager = new ViewPager(app);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return titles.size();
			}

			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(app);
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		TabPageIndicator tabs = new TabPageIndicator(app, null);
		tabs.setViewPager(pager);
		// The indicator's first child is the strip that holds one TextView per page, in page
		// order.
		LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
		assertEquals("养生保健", ((TextView) strip.getChildAt(1)).getText().toString());
		pager.setCurrentItem(2);
		assertEquals(2, tabs.b());
		assertTrue(strip.getChildAt(2).isSelected() && !strip.getChildAt(0).isSelected());
		strip.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		titles.add("母婴");
		pager.getAdapter().notifyDataSetChanged();
		tabs.a();
		assertEquals(4, strip.getChildCount());
		// The rebuild keeps the selection made by the tab click, index 1, rather than going back
		// to the first tab.
		assertEquals(1, tabs.getCurrentIndex());
	}
}
