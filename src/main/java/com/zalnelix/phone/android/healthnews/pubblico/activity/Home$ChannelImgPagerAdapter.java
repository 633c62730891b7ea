package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.common.NewsApp;
import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

// 频道轮播图的分页适配器
public class Home$ChannelImgPagerAdapter extends PagerAdapter {

    private ViewPager viewPager;
    int startIndex;
    private ArrayList channels = new ArrayList();
    final Home activity;

    public Home$ChannelImgPagerAdapter(Home home, ViewPager viewpager,
            ArrayList alChannels, int getstartindex) {
        super();
        activity = home;
        viewPager = viewpager;
        channels = (ArrayList)alChannels;
        startIndex = getstartindex;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return ((channels == null) ? 0 : channels.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * The work to display data happens in here
     * 
     * @param position
     *            = the page number, starts with 0
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // get infomation
        final HashMap item = ((HashMap)channels.get(position));

        // get layout
        View pagerLayout = LayoutInflater.from(activity.context).inflate(2130903098, null);

        ImageView img = (ImageView)pagerLayout
                .findViewById(2131165278);

        TextView title = (TextView)pagerLayout
                .findViewById(2131165213);

        title.setText((CharSequence)item.get("infoTitle"));

        String imgUrl = (String)item.get("info_img");
        if (StringUtil2.isNotEmpty(imgUrl)){
            imgUrl = ImageUrlUtil.formatUrl(imgUrl);
            if (ImageLoader.getInstance().getBitmap(imgUrl, false, 
            		NewsApp.screenWidth, 
    				activity.getResources().getDimensionPixelSize(2131034183))!=null)
            {
            	img.setImageBitmap(ImageLoader.getInstance().getBitmap(imgUrl, false, 
            			NewsApp.screenWidth, 
        				activity.getResources().getDimensionPixelSize(2131034183)));
 
            } 
            else if (ReadModeHelper.canLoadImage(activity.getApplicationContext(), true))
            {
            	new ScaledBitmapLoadTask(this.activity,(String)item.get("info_img"),img,
            			NewsApp.screenWidth,activity.getResources().getDimensionPixelSize(2131034183)).execute();

            }
        }

        pagerLayout.setOnClickListener(new CarouselClickListener(this, item));

        final CirclePageIndicator indicator = (CirclePageIndicator)((ViewGroup)viewPager
                .getParent()).findViewById(2131165558);
        if (channels != null && channels.size() > 1)
        {
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
        }
        else
        {
            indicator.setVisibility(View.GONE);
        }
        container.addView(pagerLayout);
        return pagerLayout;
    }

}
