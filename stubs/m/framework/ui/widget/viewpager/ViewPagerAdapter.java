// 替身：ShareSDK 附带的分页适配器（m.framework.ui.widget.viewpager.ViewPagerAdapter）。
package m.framework.ui.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {

	public abstract int getCount();

	public abstract View getView(int position, ViewGroup parent);

	/** 翻页后调用 */
	public void onScreenChange(int currentScreen, int lastScreen) {
	}
}
