/*
 * Shows the images passed in the launching intent as a swipeable pager, opened at the tapped
 * image. onCreate sets the layout before initData, because initData fills the static imageUrls
 * list and then calls setupViewPager, which looks up views and builds the pager over that list.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图集页
 * 
 */
public class InfoGallery extends BaseActivity {

	private String currentUrl;
	
	/**
	 * Static, so each newly created gallery replaces the list seen by every instance.
	 */
	static List<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_gallery);
		initData();
	}

	private void initData() {
		currentUrl = getIntent().getStringExtra("url");
		List images = (List) getIntent().getSerializableExtra("imgs");
		imageUrls = new ArrayList<String>();
		//替换小图为大图
		for (Iterator iter = images.iterator(); iter.hasNext();) {
			String url = (String) iter.next();
			// Each "small" substring becomes "big", e.g. ".../small/a.jpg" gives ".../big/a.jpg";
			// thumbnails mapping to one big URL are kept once.
			String big = url.replace("small", "big");
			if(!InfoGallery.imageUrls.contains(big)) {
				InfoGallery.imageUrls.add(big);
			}
		}
		setupViewPager();
	}

	private void setupViewPager() {
		Logger2.i(currentUrl);
		Logger2.i(imageUrls.toString());
		View btnClose = this.findViewById(R.id.gallery_close);
		btnClose.setOnClickListener(new CloseGalleryClickListener(this));
		final TextView numIndex = (TextView)this.findViewById(R.id.gallery_num);
		// currentUrl is matched unchanged, so if it is absent index is -1 and the counter reads
		// "0/n".
		int index = imageUrls.indexOf(currentUrl);
		// index+1 is added as an int first, e.g. index 2 of 5 shows "3/5".
		numIndex.setText(index+1+"/"+imageUrls.size());
		
		final ViewPager pager = (ViewPager) this.findViewById(R.id.gallery_page);
		PagerAdapter adapter = new GalleryPagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new GalleryPageListener(this, numIndex));
		pager.setCurrentItem(index);
		
		Button save = (Button)this.findViewById(R.id.btn_save);
		save.setOnClickListener(new SaveImageClickListener(this, pager));
	}
	
	/**
	 * Returns the last path segment, e.g. ".../big/a.jpg" gives "a.jpg".
	 */
	String getFileName(String url) {
		String[] split = url.split("/");
		return split[split.length-1];
	}
	
}
