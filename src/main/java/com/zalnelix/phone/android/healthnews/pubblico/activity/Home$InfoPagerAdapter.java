package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Home$InfoPagerAdapter extends PagerAdapter {

    final Home activity;

    public Home$InfoPagerAdapter(Home home) {
        super();
        activity = home;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ChannelEntity entity = (ChannelEntity)activity.channels.get(position
                % (activity.channels.size()));
        return (entity == null) ? "" : entity.getName();
    }

    @Override
    public int getCount() {
        return activity.channels.size();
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

    @Override
    public void setPrimaryItem(View view, int position, Object object) {
        if (activity.channelLoadedState.get(position) != null
                && !(Boolean)activity.channelLoadedState.get(position)) {
            // 加载webview
            if (activity.channels != null && activity.channels.size() != 0) {
                ChannelEntity entity = (ChannelEntity)activity.channels.get(position);
                if (entity.getWebviewurl() != null
                        && entity.getWebtype() != null
                        && !entity.getWebviewurl().equals("")
                        && entity.getWebtype().equals("1")) {
                    View footerView = (View)activity.footerViews.get(position);
                    WebView mWebView = (WebView)footerView
                            .findViewById(2131165509);
                    mWebView.loadUrl(entity.getWebviewurl());
                    activity.channelLoadedState.put(position, true);
                }
            }
            if (((ArrayList)activity.newsLists.get(position)).size() != 0) {
                String dayOrNight = PrefUtil.getString(activity.context, "pref_night_mode",
                        "0");
                if ("1".equals(dayOrNight)) {
                    // graybackground
                    PullToRefreshListView listView = (PullToRefreshListView)((View)activity.pullToRefreshListViews
                            .get(position)).findViewById(2131165573);
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        listView.getChildAt(i).setBackgroundColor(
                                Color.parseColor("#1A1A1A"));
                    }
                }
                else {
                    PullToRefreshListView listView = (PullToRefreshListView)((View)activity.pullToRefreshListViews
                            .get(position)).findViewById(2131165573);
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        listView.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Object obj = null;

        try {
            // 统计进入频道事件
            EventHook.getInstance(activity.context).sendEventMsg(
                    "enter_channel",
                    "",
                    ((ChannelEntity)activity.channels.get(position + 1)).getName());
            MobclickAgent.onEvent(activity.context, "enter_channel",
                    ((ChannelEntity)activity.channels.get(position + 1)).getName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        final ChannelEntity entity = (ChannelEntity)activity.channels.get(position);
        // 网页类型频道
        if (entity.getWebviewurl() != null && entity.getWebtype() != null
                && !entity.getWebviewurl().equals("")
                && entity.getWebtype().equals("1")) {

            View view = (View)activity.footerViews.get(position);
            obj = view;

            WebView mWebView = (WebView)view.findViewById(2131165509);
            ImageButton ibBack = (ImageButton)view.findViewById(2131165511);
            ImageButton ibForward = (ImageButton)view
                    .findViewById(2131165512);
            ImageButton ibRefresh = (ImageButton)view
                    .findViewById(2131165513);
            ImageButton ibHide = (ImageButton)view.findViewById(2131165519);
            LinearLayout llhide = (LinearLayout)view
                    .findViewById(2131165510);
            View viewimg = (View)view.findViewById(2131165518);
            View viewbutton = (View)view.findViewById(2131165514);
            if (entity.getName().equals("华氏药房")) {
                viewimg.setVisibility(View.VISIBLE);
                viewbutton.setVisibility(View.GONE);
            }
            else {
                viewimg.setVisibility(View.GONE);
                viewbutton.setVisibility(View.VISIBLE);
            }
            ibBack.setOnClickListener(new WebBackListener(this, mWebView));
            ibForward
                    .setOnClickListener(new WebForwardListener(this, mWebView));
            ibHide.setOnClickListener(new WebHideListener(this));
            ibRefresh.setOnClickListener(new WebReloadListener(this, mWebView,
                    llhide));

            WebSettings settings = mWebView.getSettings();
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setDatabaseEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(-1);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setLoadsImagesAutomatically(true);
            activity.viewPager.requestDisallowInterceptTouchEvent(true);
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setInitialScale(70);

            mWebView.setHorizontalScrollbarOverlay(true);
            mWebView.setWebViewClient(new ChannelWebViewClient(activity, entity));
            mWebView.setWebChromeClient(new ProgressChromeClient(
                    activity));
            mWebView.setDownloadListener(new WebDownloadListener(this));
            container.addView(view);

        }
        else {
            if (((ArrayList)activity.newsLists.get(position)).size() != 0) {
                ViewParent vp = ((View)activity.pullToRefreshListViews.get(position)).getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup)vp;
                    parent.removeView((View)activity.pullToRefreshListViews.get(position));
                }
                ((PullToRefreshListView)((View)activity.pullToRefreshListViews.get(position))
                        .findViewById(2131165573)).reset();
                container.addView((View)activity.pullToRefreshListViews.get(position));
                obj = activity.pullToRefreshListViews.get(position);
            }
            else {
                // 防止重复载入
                ViewGroup parent = (ViewGroup)activity.pullToRefreshListViews.get(position);
                Object objTag = ((View)activity.headerViews.get(position)).getTag();
                boolean isLoadData = false;
                if (objTag != null)
                    isLoadData = "1".equals(objTag.toString());
                if (!isLoadData) {
                    activity.loadMoreChannel(position);
                }
                container.addView(parent);
                obj = parent;
            }
        }
        return obj;
    }

}
