/*
 * Draws a dot per page of the bound ViewPager, white for the current page and gray for the rest.
 * setViewPager makes this view the pager's page-change listener and copies its current item. After
 * that, onPageSelected stores the new page and redraws, while the two scroll callbacks do nothing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播下的圆点：每页一个点，当前页为实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		// Example: width 200, height 20 and three pages give radius 5 and a span of (3*3-1)*5*2 =
		// 80, so the first centre is at (200-80)/2+5 = 65; later centres step by six radii, giving
		// 65, 95 and 125.
		float left = (getWidth() - (count * 3 - 1) * radius * 2) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * radius * 6, getHeight() / 2f, radius, paint);
		}
	}

	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
