/*
 * Builds in code a grouped list of channels that can be subscribed to, and keeps its visibility in
 * step as channels are subscribed or shown again. buildChannels creates one header per ChannelData
 * group, holding a title row followed by one item container per channel. Each container holds a
 * separator, the clickable row and a hidden intro panel, in that order, so callers reach the intro
 * panel as the last child. Items are found by a key made of id, relevance type and display name,
 * stored as the container's tag. Headers with no visible items are hidden, and messageView is
 * shown once every header is hidden.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.info.model.ChannelData;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelSubscriptionView {
    /**
     * Holds one Boolean per channel item in creation order, and an item's intro panel tag is its
     * index here; entries are only ever reset to false, never removed.
     */
    ArrayList clickStates;
    Activity activity;
    /**
     * ChannelData groups to render; if this is null, buildChannels shows the failure text instead.
     */
    private ArrayList channels;
    /**
     * Maps keyed channel_id, relevant_type and channel_name; items whose key matches one of them
     * are created hidden.
     */
    private ArrayList subscribedChannels;
    private ChannelAdapter callback;
    /**
     * Shown when loading fails or when every header is hidden; showChannel hides it again.
     */
    TextView messageView;
    /**
     * Next intro panel tag, kept equal to clickStates.size() because addChannelItem grows both
     * together.
     */
    private int itemCount = 0;
    /**
     * Parallel lists with one entry per group, including groups whose items are null; isAllHidden
     * reads headerLayouts.
     */
    private ArrayList groupLayouts = new ArrayList();
    private ArrayList headerLayouts = new ArrayList();
    
    	
    public ChannelSubscriptionView( Activity activity, ArrayList channels, ArrayList subscribedChannels,ChannelAdapter callback, TextView messageView) {
    	clickStates = new ArrayList();
        this.activity=activity;
        this.channels = channels;
        this.subscribedChannels = subscribedChannels;
        this.callback = callback;
        this.messageView = messageView;
    }
    
    /**
     * Each call appends another set of groups to the layout and grows the shared lists.
     */
    public void populate(LinearLayout layout) {
        buildChannels(layout);
        // If every header ended up hidden, e.g. because all items are already subscribed, the
        // empty message is shown.
        if (isAllHidden()) {
        	messageView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Appends one vertical wrapper per group, holding a single header; the header's first child is
     * the 45dp title row and its later children are item containers.
     */
    public void buildChannels(LinearLayout linear) {
    	if(channels == null) {
    		messageView.setText("获取频道失败");
    		messageView.setVisibility(View.VISIBLE);
    		return;
    	}
    	for (int i = 0; i < channels.size(); i++) {
    		
    		LinearLayout groupLayout = new LinearLayout(activity);
    		groupLayout.setOrientation(LinearLayout.VERTICAL);
    		LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		//每组频道
    		LinearLayout headerLayout = new LinearLayout(activity);
    		// collapseAll tells item containers (id 1) apart from other children by their ids.
    		headerLayout.setId(0);//设置标识，0为组
    		// The preference is read once per group; value "1" selects the alternate background
    		// and title colour, and any other value selects the default pair.
    		String mode = PrefUtil.getString(activity, "pref_night_mode", "0");
			if("1".equals(mode))
				headerLayout.setBackgroundResource(R.drawable.subscription_back2);
			else
    			headerLayout.setBackgroundResource(R.drawable.subscription_back);
    		
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headerLayoutParams.bottomMargin = DensityUtil.dpToPx( activity, 20);
            groupLayout.addView(headerLayout,
                    headerLayoutParams);

			RelativeLayout headerItem = new RelativeLayout(activity);
			RelativeLayout.LayoutParams headerItemParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx( activity, 45));
			headerItemParams.addRule(RelativeLayout.CENTER_VERTICAL);
			headerLayout.addView(headerItem, headerItemParams);

			ImageView image = new ImageView(activity);
			image.setBackgroundResource(R.drawable.menu);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageParams.leftMargin = DensityUtil.dpToPx( activity, 20);
			headerItem.addView(image, imageParams);

			TextView textview = new TextView(activity);
			textview.setText(((ChannelData)channels.get(i)).getType());
			textview.setTextSize(16);
			if("1".equals(mode))
				textview.setTextColor(0xff747474);
			else
				textview.setTextColor(0xff2c4456);
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The title starts at 50dp so it sits to the right of the icon placed at 20dp.
			textViewParams.leftMargin = DensityUtil.dpToPx( activity, 50);
			headerItem.addView(textview, textViewParams);

			// 将每组频道加入引用
			linear.addView(groupLayout, groupLayoutParams);
			groupLayouts.add(groupLayout);//保存每一组以实现下拉
			headerLayouts.add(headerLayout);

			// 填充频道列表
			if (((ChannelData)channels.get(i)).getItems() == null) {
				// A group without items keeps its wrapper and its list entries, but its header
				// stays hidden.
				headerLayout.setVisibility(View.GONE);
				continue;
			}
			ArrayList list = ((ChannelData)channels.get(i)).getItems();
			// Each addChannelItem call re-checks the header, so its final visibility reflects all
			// items added.
			for (int j = 0; j < list.size(); j++) {
				addChannelItem( headerLayout, (HashMap) list.get(j), callback);
			}
		}
    }
    
    /**
     * Reveals the item whose tag matches the map's key, together with its header, and collapses
     * its intro panel; only the first match is changed.
     */
    public void showChannel(HashMap map) {
    	messageView.setVisibility(View.GONE);
    	// String concatenation turns a missing value into "null", so a map lacking a field matches
    	// only a tag built with the same field missing; e.g. id "5", type "0", name "Diet" gives
    	// "50Diet".
    	String mapKey = (String) map.get("channel_id") + (String) map.get("relevant_type")
                + (String) map.get("channel_name");
    	for(int i=0;i<groupLayouts.size();i++) {
    		LinearLayout groupLayout = (LinearLayout) groupLayouts.get(i);
    		if (groupLayout == null)
            	continue;
    		for (int j = 0; j < groupLayout.getChildCount(); j++) {
    			// Each wrapper holds only its header, so this loop runs once per group; the title
    			// row has no tag and never matches.
    			LinearLayout headerLayout = (LinearLayout) groupLayout.getChildAt(j);
    			int count2 = headerLayout.getChildCount(); 
                for (int k = 0; k < count2; k++) { 
                	// If no tag matches, the only visible effect is that messageView was hidden
                	// above.
                	if (mapKey.equals(headerLayout.getChildAt(k).getTag())) { 
                		headerLayout.setVisibility(View.VISIBLE);
                		LinearLayout linearLayout = (LinearLayout) headerLayout.getChildAt(k);
                		linearLayout.setVisibility(View.VISIBLE);
                		// The container's last child is the intro panel, closed here so the item
                		// reappears collapsed.
                		linearLayout = (LinearLayout) linearLayout.getChildAt(linearLayout.getChildCount()-1);
                		linearLayout.setVisibility(View.GONE);//隐藏下拉简介
                		return;
                	} 
                } 
    		}
    	}
    }
    
	/**
	 * Hides the item matching the map's key, built as in showChannel, then updates its header, the
	 * empty message and the analytics events.
	 */
	public void unsubscribeChannel(HashMap map) {
		String mapKey = (String) map.get("channel_id") + (String) map.get("relevant_type")
                + (String) map.get("channel_name");
		for(int i=0;i<groupLayouts.size();i++) {
			LinearLayout groupLayout = (LinearLayout) groupLayouts.get(i);
    		if (groupLayout == null)
            	continue;
    		for (int j = 0; j < groupLayout.getChildCount(); j++) {
    			LinearLayout headerLayout = (LinearLayout) groupLayout.getChildAt(j);
    			int count2 = headerLayout.getChildCount(); 
                for (int k = 0; k < count2; k++) { 
                	if (mapKey.equals(headerLayout.getChildAt(k).getTag())) { 
                		// The steps after hiding the item mirror SubscribeClickListener.onClick:
                		// reset all click states, re-check the header, then the empty message.
                		headerLayout.getChildAt(k).setVisibility(View.GONE);
                		
                		resetClickStates(clickStates);//重置下拉状态
        				updateVisibility(headerLayout);
        				
        				//如果全部隐藏，显示相应消息
        				if (isAllHidden()) {
        					messageView.setVisibility(View.VISIBLE);
        				}
        				// Both events carry the channel name and the device id joined by "+", and
        				// they are sent only when a match was found.
        				EventHook.getInstance(activity).sendEventMsg("info_subscription", "", (String) map.get("channel_name")+ "+" +DeviceInfoUtil.getInstance(activity).getDeviceUid());
						MobclickAgent.onEvent(activity, "info_subscription", (String) map.get("channel_name")+ "+" +DeviceInfoUtil.getInstance(activity).getDeviceUid());
        				return;
                	} 
                } 
    		}
		}
		
	}

	// 全部折叠起来
	private void collapseAll() {
		// Resets every click state, then hides the intro panel of each header child with id 1,
		// which marks item containers; the title row has no id set.
		resetClickStates(clickStates);
		for (int i = 0; i < groupLayouts.size(); i++) {
			LinearLayout groupLayout = (LinearLayout) groupLayouts.get(i);
			if (groupLayout == null)
				continue;
			// headerLayout
			for (int j = 0; j < groupLayout.getChildCount(); j++) {
				LinearLayout headerLayout = (LinearLayout) groupLayout.getChildAt(j);
				// header and items
				for (int k = 0; k < headerLayout.getChildCount(); k++) {
					int tag = headerLayout.getChildAt(k).getId();
					// item
					if (tag == 1) {
						LinearLayout linearLayout = (LinearLayout) headerLayout.getChildAt(k);
						linearLayout = (LinearLayout) linearLayout.getChildAt(linearLayout.getChildCount()-1);
						linearLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// 增加订阅的频道项
	private void addChannelItem(LinearLayout linear, HashMap map, final ChannelAdapter callback) {
		// 用于标记子项
		final LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Id 1 marks item containers for collapseAll.
		linearLayout.setId(1);

		// The display name is the title when relevance is "0" and the name otherwise; it serves
		// both as the visible label and as part of the key.
		String channel = "";//增加订阅项时也加入，item标签
		if ("0".equals(map.get("relevance")))
			channel = (String) map.get("title");
		else {
			channel = (String) map.get("name");
		}
		// e.g. id "12", relevance "1" and name "Yoga" give the tag "121Yoga".
		String channelKey = (String) map.get("id") + (String) map.get("relevance") + channel;
		linearLayout.setTag(channelKey);
		
		// 检查是否已经被订阅加入过,默认列表中不显示订阅的item
		for (int i = 0; i < subscribedChannels.size(); i++) {
			// Subscribed entries use different key names but the same order, so a subscribed
			// channel produces the same string as its item's tag.
			String mapKey = (String) ((HashMap)subscribedChannels.get(i)).get("channel_id") + (String) ((HashMap)subscribedChannels.get(i)).get("relevant_type")
	                + (String) ((HashMap)subscribedChannels.get(i)).get("channel_name");
			
			if ((mapKey).equals(channelKey)) {
				// The item is still built and counted, only hidden, so showChannel can reveal it
				// later.
				linearLayout.setVisibility(View.GONE);
				break;
			}
		}
		
		// 添加分隔
		View separator = new View(activity);
		separator.setBackgroundColor(0xffc4c4c4);
		// Child 0 of the container is a 1dp divider.
		linearLayout.addView( separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx( activity, 1)));

		// 主界面items
		RelativeLayout itemLayout = new RelativeLayout( activity);
		// 左边部分
		LinearLayout contentLinear = new LinearLayout( activity);
		contentLinear.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentParams.leftMargin = DensityUtil.dpToPx( activity, 20);

		TextView textView = new TextView(activity);
		textView.setText(channel);
		textView.setTextSize(16);
		if("1".equals(PrefUtil.getString(activity, "pref_night_mode", "0")))
			textView.setTextColor(0xff747474);
		else
			textView.setTextColor(0xff2c4456);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.gravity = Gravity.CENTER_VERTICAL;
		contentLinear.addView(textView, textViewParams);
		
		ImageView imageView = new ImageView(activity);
	        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageViewParams.gravity = Gravity.CENTER_VERTICAL;
			imageViewParams.leftMargin = DensityUtil.dpToPx(activity, 10);
	        // The xin badge wins when both flags are "1"; when neither is set, the badge is GONE
	        // and takes no space.
	        if ("1".equals(map.get("xin"))) {
				imageView.setImageResource(R.drawable.xin);
				imageView.setVisibility(View.VISIBLE);
			} else if ("1".equals(map.get("you"))) {
				imageView.setImageResource(R.drawable.you);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
	        contentLinear.addView(imageView, imageViewParams);
		itemLayout.addView(contentLinear, contentParams);

		// 右边部分
		LinearLayout numberLinear = new LinearLayout(activity); 
		numberLinear.setOrientation(LinearLayout.HORIZONTAL);
		
		RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		numberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		numberParams.addRule(RelativeLayout.CENTER_VERTICAL);
		numberParams.rightMargin = DensityUtil.dpToPx( activity, 10);

		TextView numberTextView = new TextView(activity);
		numberTextView.setText(AppUtils.formatCount((String) map.get("subscribe_count")) + "订阅");
		numberTextView.setTextColor(0xff999fa5);
		numberTextView.setTextSize(14);
		LinearLayout.LayoutParams numberTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		numberTextViewParams.gravity = Gravity.CENTER_VERTICAL;
		numberTextViewParams.rightMargin = DensityUtil.dpToPx( activity, 14);
		numberLinear.addView(numberTextView, numberTextViewParams);

		final LinearLayout subscribeLayout = new LinearLayout( activity);
		LinearLayout.LayoutParams subscribeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 订阅号
		ImageView subscribeImage = new ImageView( activity);
		subscribeImage.setBackgroundResource(R.drawable.subscrib);
		final LinearLayout.LayoutParams subscribeImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, unlike the dp-converted values elsewhere.
		subscribeImageParams.setMargins(10, 10, 10, 10);
		subscribeLayout.addView(subscribeImage, subscribeImageParams);
		subscribeImageParams.gravity = Gravity.CENTER_VERTICAL;
		numberLinear.addView(subscribeLayout, subscribeLayoutParams);

		itemLayout.addView(numberLinear, numberParams);

		// Child 1 is the 45dp row that carries both click targets.
		linearLayout.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx( activity, 45)));

		// 子列表界面：添加内容
		final LinearLayout introLinear = new LinearLayout( activity);
		introLinear.setOrientation(LinearLayout.VERTICAL);
		View upHead = new View( activity);
		upHead.setBackgroundColor(0xffc4c4c4);
		LinearLayout.LayoutParams upHeadParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		introLinear.addView(upHead, upHeadParams);

		RelativeLayout messageLayout = new RelativeLayout( activity);
		// 添加简介message
		final TextView messageTextView = new TextView( activity);
		messageTextView.setText((CharSequence) map.get("intro"));
		messageTextView.setTextColor(0xffffffff);
		messageTextView.setTextSize(14);
		final RelativeLayout.LayoutParams messageTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageTextViewParams.leftMargin = DensityUtil.dpToPx( activity, 20);
		messageTextViewParams.rightMargin = DensityUtil.dpToPx( activity, 20);
		messageTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		messageLayout.addView(messageTextView, messageTextViewParams);
		introLinear.addView(messageLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx( activity, 45)));
		// Added last, so getChildCount()-1 reaches this intro panel in the listeners, showChannel
		// and collapseAll.
		linearLayout.addView(introLinear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		introLinear.setVisibility(View.GONE);// 默认隐藏下拉菜单
		introLinear.setBackgroundColor(0xff999fa5);
		// The tag and the clickStates entry are written together; e.g. the third item created gets
		// tag 2 and reads clickStates.get(2).
		introLinear.setTag(itemCount);//设置下拉菜单tag
		clickStates.add(false);//并将初始状态保存到集合
		itemCount ++;
		
		// 添加订阅按钮响应
		subscribeLayout.setOnClickListener(new SubscribeClickListener(this,
				map, callback, linearLayout, linear));

		// 频道（展开）
		itemLayout.setOnClickListener(new ChannelClickListener(this,
				itemLayout, map));

		linear.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The header is re-checked after every item, so it becomes visible as soon as one visible
		// item is present.
		updateVisibility(linear);
	}
	
	/**
	 * Sets every entry to false but keeps the size, so indices still match intro tags.
	 */
	void resetClickStates(ArrayList arrayList) {
		for(int i=0;i<arrayList.size();i++){
			arrayList.set(i, false);
		}
	}
	
	/**
	 * Hides the layout when at most one child is not GONE, which for a header means only the title
	 * row is left; e.g. a title plus 3 items with 3 GONE gives 3 >= 3 and the header is hidden,
	 * while 2 GONE gives 2 >= 3 and it stays visible. A null layout is ignored.
	 */
	final void updateVisibility(LinearLayout layout){
		if (layout != null) {
		int count = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).getVisibility() == View.GONE) {
				count++;
			}

		}
		if (count >= layout.getChildCount()-1)//不计标题栏
			layout.setVisibility(View.GONE);
		else
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * True when no header is VISIBLE, including when there are no headers at all, as after a null
	 * channel list.
	 */
	final boolean isAllHidden() {
		for (int i = 0; i < headerLayouts.size(); i++) {
			if (((LinearLayout) headerLayouts.get(i)).getVisibility() == View.VISIBLE) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Scans from the last child backwards and returns the first VISIBLE one as a LinearLayout;
	 * returns null for a null layout or when no child is VISIBLE.
	 */
	private LinearLayout getLastVisibleChild(LinearLayout linear) {
		if (linear != null) {
			int count = linear.getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				if (linear.getChildAt(i).getVisibility() == View.VISIBLE) {
					return (LinearLayout) linear.getChildAt(i);
				}

			}
		}
		return null;
	}

}
