/*
 * Keeps one tab per adapter page and sends all selection through setCurrentItem, which both tab
 * clicks and page changes call. setViewPager must come first, because notifyDataSetChanged reads
 * the pager's adapter. notifyDataSetChanged resizes the tab row and then reselects a clamped
 * index. selectedIndex is the only selection state. setCurrentItem moves the pager only when it
 * shows another page, so the echoed onPageSelected stops there.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随 ViewPager 的标签栏：每页一个 TextView（页标题），点标签翻到该页，翻页时选中对应标签并滚到可见。
 * 选中的标签有底色；换选中时两个标签互换文字颜色，保留界面设的日/夜间颜色。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final int SELECTED_BACKGROUND = Color.parseColor("#2e4558");

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private int selectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The row's width wraps its tabs, so the row can grow past the view and be scrolled.
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** 按适配器重建标签：已有的标签只换标题，多出的删掉，不够的补上 */
	public void notifyDataSetChanged() {
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		while (tabLayout.getChildCount() > count) {
			tabLayout.removeViewAt(tabLayout.getChildCount() - 1);
		}
		for (int i = 0; i < count; i++) {
			if (i == tabLayout.getChildCount()) {
				TextView tab = new TextView(getContext());
				tab.setGravity(Gravity.CENTER);
				int padding = (int) (12 * getResources().getDisplayMetrics().density);
				tab.setPadding(padding, 0, padding, 0);
				// A new tab copies the colors of a tab that is not selected: child 1 when tab 0 is
				// selected, otherwise child 0. When no such tab exists yet, the new tab keeps the
				// default colors.
				TextView other = (TextView) tabLayout.getChildAt(selectedIndex == 0 ? 1 : 0);
				if (other != null) {
					tab.setTextColor(other.getTextColors());
				}
				tab.setOnClickListener(this);
				tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			((TextView) tabLayout.getChildAt(i)).setText(adapter.getPageTitle(i));
		}
		// Clamps the old selection into range; for example, index 5 with three pages gives 2, and
		// zero pages gives 0.
		setCurrentItem(Math.max(0, Math.min(selectedIndex, count - 1)));
	}

	public void a() {
		notifyDataSetChanged();
	}

	/** 翻到第 index 页并选中其标签 */
	public void setCurrentItem(int index) {
		TextView old = (TextView) tabLayout.getChildAt(selectedIndex);
		TextView tab = (TextView) tabLayout.getChildAt(index);
		// The swap keeps whatever colors the screen set: the old tab takes the unselected color
		// and the new tab takes the selected one.
		if (old != null && tab != null && old != tab) {
			ColorStateList colors = old.getTextColors();
			old.setTextColor(tab.getTextColors());
			tab.setTextColor(colors);
		}
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View child = tabLayout.getChildAt(i);
			child.setSelected(i == index);
			child.setBackgroundColor(i == index ? SELECTED_BACKGROUND : Color.TRANSPARENT);
		}
		if (tab != null) {
			// Centres the tab: a tab at left 300 with width 100, in a bar 400 wide, scrolls to 300
			// - 150 = 150.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		if (viewPager != null && viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index);
		}
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	public int b() {
		return getCurrentIndex();
	}

	public void onClick(View v) {
		setCurrentItem(tabLayout.indexOfChild(v));
	}

	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
