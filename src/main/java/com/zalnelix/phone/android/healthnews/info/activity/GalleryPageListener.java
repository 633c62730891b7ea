/*
 * Keeps the gallery's page counter text in step with the pager by rewriting it on each page
 * selection; scroll callbacks do nothing.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

class GalleryPageListener implements OnPageChangeListener {

    final InfoGallery infoGallery;
	final TextView counterView;

    GalleryPageListener(InfoGallery thisInfoGallery, TextView counterView) {
        this.infoGallery = thisInfoGallery;
		this.counterView = counterView;
    }

    @Override
	public void onPageSelected(int index) {
        // Page indexes start at zero, so selecting index 2 with 5 images shows "3/5". The total
        // comes from the gallery's static image list.
        counterView.setText("" + (index + 1) + "/" + InfoGallery.imageUrls.size());
	}

    @Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

    @Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
