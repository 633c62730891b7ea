/*
 * Adapts an ArrayList of channel HashMaps to an adapter view, drawing each as a channel_item
 * labelled with channel_name. The first headerCount positions get a fixed style, and the rest are
 * coloured by the night-mode preference. addItem, removeAt and move change the list held by
 * reference, which getChannels returns, and set flags read by the next getView calls: animateLast
 * plays an entry animation on the last item once, while movedPosition and lastAction hide the
 * moved item.
 */
package com.zalnelix.phone.android.healthnews.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationHelper;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationType;
import com.zalnelix.phone.android.healthnews.info.widget.MyTextView;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelAdapter extends BaseAdapter
{
  private TextView channelView;
  /**
   * Target index of the last move, compared with each position in getView.
   */
  private int movedPosition;
  /**
   * Set by every add, remove or move and never cleared in this class.
   */
  private boolean dirty = false;
  private boolean noAnimation = false;
  private boolean animateLast = false;
  private int headerCount = 0;
  /**
   * 0 after move, 1 after addItem or removeAt; only 0 lets getView hide the moved item.
   */
  private int lastAction = 0;
  private Context context;
  private ArrayList channels;

  public ChannelAdapter(Context context, ArrayList channels, int headerCount)
  {
    this.context = context;
    this.channels = channels;
    this.headerCount = headerCount;
  }

  public void addItem(HashMap channel)
  {
    this.lastAction = 1;
    this.channels.add(channel);
    this.dirty = true;
    this.animateLast = true;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.channels.size();
  }

  public HashMap getChannel(int position)
  {
    return (HashMap)this.channels.get(position);
  }

  public ArrayList getChannels()
  {
    return this.channels;
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are positions, so an item's id changes whenever move or removeAt shifts it.
    return position;
  }

  @Override
  public Object getItem(int position)
  {
    return getChannel(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new view is inflated on every call and convertView is not reused; channelView only refers
    // to the view made most recently.
    View view = LayoutInflater.from(this.context).inflate(R.layout.channel_item, null);
    this.channelView = ((MyTextView)view.findViewById(R.id.channel));
    this.channelView.setText((CharSequence)((HashMap)this.channels.get(position)).get("channel_name"));
    String nightMode = PrefUtil.getString(this.context, "pref_night_mode", "0");
    // Header positions use the same text colour in both modes; only their background drawable
    // switches with night mode.
    if (position < this.headerCount)
    {
      if ("1".equals(nightMode))
      {
        this.channelView.setTextColor(-3881788);
        this.channelView.setBackgroundResource(R.drawable.channel_bg_grey);
      }
      else
      {
        this.channelView.setTextColor(-3881788);
        this.channelView.setBackgroundResource(R.drawable.channel_bg);
      }
    }
    else if ("1".equals(nightMode))
    {
      this.channelView.setTextColor(-4209722);
      this.channelView.setBackgroundResource(R.drawable.channel_bg_grey);
    }
    else
    {
      this.channelView.setTextColor(-11579569);
      this.channelView.setBackgroundResource(R.drawable.channel_bg_plus);
    }
    // Plays once: the flag is cleared on the first draw of the last position after addItem.
    if ((this.animateLast) && (position == -1 + this.channels.size()))
    {
      this.channelView.startAnimation(AnimationHelper.getAnimation(AnimationType.VIEW_IN_ANIMATION));
      this.animateLast = false;
    }
    // the moved item stays hidden until its drag animation ends
    if ((this.dirty) && (position == this.movedPosition) && (!this.noAnimation) && (this.lastAction == 0))
      view.setVisibility(View.INVISIBLE);
    return view;
  }

  public void move(int from, int to)
  {
    this.lastAction = 0;
    this.movedPosition = to;
    HashMap channel = getChannel(from);
    // The removal index depends on direction because the insert shifts items. For [A,B,C,D],
    // move(0,2) adds A at 3 giving [A,B,C,A,D], then removes index 0 giving [B,C,A,D]; move(3,1)
    // adds D at 1 giving [A,D,B,C,D], then removes index 4 giving [A,D,B,C]. Either way the item
    // ends at index to.
    if (from < to)
    {
      this.channels.add(to + 1, channel);
      this.channels.remove(from);
    }
    else
    {
      this.channels.add(to, channel);
      this.channels.remove(from + 1);
    }
    this.dirty = true;
    notifyDataSetChanged();
  }

  public void removeAt(int position)
  {
    // Setting lastAction to 1 stops getView hiding the moved item on later draws; an out-of-range
    // position throws from ArrayList.remove.
    this.lastAction = 1;
    this.channels.remove(position);
    this.dirty = true;
    notifyDataSetChanged();
  }

  public void setNoAnimation(boolean noAnimation)
  {
    // When true, getView never hides the moved item.
    this.noAnimation = noAnimation;
  }
}
