/*
 * Backs a list of offline-download channels, where each row shows a channel name and one of three
 * panels: waiting to download, downloading with a spinning icon, or finished with a cached-article
 * count and an update time. The channels list holds one map per row, and that map's "flag" value
 * picks the panel; articleGroups holds that channel's articles at the same index. The cached count
 * comes from CacheUtil, which matches article cache file names against the cache directory. The
 * update time is kept in preferences under the channel name, and setSelectedIndex decides which
 * finished rows write a fresh time on the next redraw.
 */
package com.zalnelix.phone.android.healthnews.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineChannelAdapter extends BaseAdapter {
    /**
     * 需要传一些参数进来
     * @param context
     * @param articleGroups
     * @param channels
     */
    public OfflineChannelAdapter(Context context, ArrayList articleGroups, ArrayList channels) {
        this.articleGroups = new ArrayList();
        this.channels = new ArrayList();
        // -1 means no row is selected, so getView treats every finished row as freshly updated and
        // stamps it with the current time.
        selectedIndex = -1;
        // Both lists are kept by reference. Their indexes must line up, because
        // articleGroups.get(i) is read for the row built from channels.get(i).
        this.articleGroups = articleGroups;
        this.channels = channels;
        this.context = context;
    }

    /**
     * 返回栏目的数目
     */
    public int getCount() {
        // Gives one row per channel. articleGroups must have at least as many entries, or
        // updateText fails when it indexes into it.
        return channels.size();
    }

    public void setSelectedIndex(int i) {
        // Only stores the index. Rows change only when getView runs for them again.
        selectedIndex = i;
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the channel map.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 数据是一条一条的填充
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        //初始化layout布局
        if (convertView == null) {
            // Inflates only when no recycled row is given. Because a reused view still carries the
            // previous row's texts and visibility, the steps below set them again on each call.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.zalnelix_more_offline_channel_item, null);
        }
        //赋值
        TextView channel = (TextView) convertView.findViewById(R.id.channel);
        channel.setText((CharSequence) ((HashMap) channels.get(position)).get("channel_name"));
        LinearLayout preDownload = (LinearLayout) convertView.findViewById(R.id.offline_pre_download_layout);
        LinearLayout downloading = (LinearLayout) convertView.findViewById(R.id.offline_downloading_layout);
        LinearLayout downloadFinish = (LinearLayout) convertView.findViewById(R.id.offline_finish_layout);
        View line = convertView.findViewById(R.id.offline_item_line);
        //夜间模式
        if ("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))) {
            channel.setTextColor(Color.parseColor("#bfc3c6"));
        } else {
            channel.setTextColor(Color.parseColor("#4f4f4f"));
        }
        //最后一个栏目不需要分割线
        if (position == channels.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        String flag = (String) ((HashMap) channels.get(position)).get("flag");
        //预下载,正在下载
        if ("pre_download".equals(flag)) {
            preDownload.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.GONE);
            downloadFinish.setVisibility(View.GONE);
        } else if ("downloading".equals(flag)) {
            preDownload.setVisibility(View.GONE);
            downloading.setVisibility(View.VISIBLE);
            downloadFinish.setVisibility(View.GONE);
            ImageView iv = (ImageView) convertView.findViewById(R.id.offline_downloading_img);
            // Loaded and started on every bind of a downloading row. The linear interpolator keeps
            // the spin at a constant speed.
            Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.more_offline_reader_setting_item_download);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            iv.startAnimation(rotateAnimation);
        }
        //下载完成的
        if ("download_finish".equals(flag)) {
            TextView tv1 = (TextView) convertView.findViewById(R.id.offline_cache_count);
            TextView tv2 = (TextView) convertView.findViewById(R.id.offline_update_time);
            if (selectedIndex == -1) {
                updateText(false, position, tv1, tv2);
            } else if (selectedIndex == position) {
                updateText(false, selectedIndex, tv1, tv2);
            } else {
                updateText(true, position, tv1, tv2);
            }
            preDownload.setVisibility(View.GONE);
            downloading.setVisibility(View.GONE);
            downloadFinish.setVisibility(View.VISIBLE);
        //曾经加载完一次缓存信息
        } else if ("read_cache_info".equals(flag)) {
            TextView cacheCount = (TextView) convertView.findViewById(R.id.offline_cache_count);
            TextView updateTime = (TextView) convertView.findViewById(R.id.offline_update_time);
            if (selectedIndex == -1) {
                updateText(true, position, cacheCount, updateTime);
            } else if (selectedIndex == position) {
                updateText(true, selectedIndex, cacheCount, updateTime);
            } else {
                updateText(true, position, cacheCount, updateTime);
            }
            //一篇文章也没缓存
            if (noArticlesCached(position)) {
                preDownload.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.GONE);
                downloadFinish.setVisibility(View.GONE);
            } else {
                preDownload.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
                downloadFinish.setVisibility(View.VISIBLE);
            }
        }
        //在这里更新了界面
        return convertView;
    }

    private void updateText(boolean flag, int i, TextView tv1, TextView tv2) {
        // Converts each article id to its cache file name so CacheUtil.countCached can compare the
        // names with directory entries.
        ArrayList articles = (ArrayList) articleGroups.get(i);
        ArrayList articleIds = new ArrayList(articles.size());
        for (int j = 0; j < articles.size(); j++) {
            articleIds.add(StringUtil2.toCacheFileName(((InfoEntity) articles.get(j)).getId()));
        }
        tv1.setText("\u5DF2\u7F13\u5B58" + CacheUtil.countCached(articleIds) + "\u7BC7\u6587\u7AE0");
        // true reads the saved time for this channel and falls back to the current time when none
        // is saved. false overwrites the saved time with the current time and shows it.
        if (flag) {
            tv2.setText("\u66F4\u65B0\u4E8E  " + PrefUtil.getString(context, (String) ((HashMap) channels.get(i)).get("channel_name"), CacheUtil.currentTimeText()));
        } else {
            PrefUtil.putValue(context, (String) ((HashMap) channels.get(i)).get("channel_name"), CacheUtil.currentTimeText());
            tv2.setText("\u66F4\u65B0\u4E8E  " + CacheUtil.currentTimeText());
        }
    }

    /**
     * Builds the same cache file names as updateText. Returns true when none of them exists in the
     * cache directory, which includes a channel with no articles.
     */
    private boolean noArticlesCached(int i) {
        boolean flag = false;
        ArrayList articles = (ArrayList) articleGroups.get(i);
        ArrayList articleIds = new ArrayList(articles.size());
        for (int j = 0; j < articles.size(); j++) {
            articleIds.add(StringUtil2.toCacheFileName(((InfoEntity) articles.get(j)).getId()));
        }
        if (CacheUtil.countCached(articleIds) == 0) {
            flag = true;
        }
        return flag;
    }

    private Context context;
    private ArrayList channels;
    private ArrayList articleGroups;
    private int selectedIndex;

}
