package com.zalnelix.phone.android.healthnews.info.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelix.phone.android.healthnews.R;

import uk.co.senab.photoview.PhotoView;

class GalleryPagerAdapter extends PagerAdapter {
    final InfoGallery gallery;

    GalleryPagerAdapter(InfoGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        // The page count follows the static URL list; when that list changes, the pager only sees
        // it after notifyDataSetChanged.
        return InfoGallery.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The inflated view is itself the page key returned by instantiateItem, so identity
        // comparison is enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(gallery).inflate(R.layout.info_gallery_item, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        View progressBar = view.findViewById(R.id.progressBar);

        new ImageLoadTask2(InfoGallery.imageUrls.get(position), photoView, progressBar).execute();

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }
}
