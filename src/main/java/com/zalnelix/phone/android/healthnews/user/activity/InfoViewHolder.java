/*
 * Binds one article row for UserCenter from a map holding infoTitle, infoContent,
 * infoCommentCount, imgUrl and the flags xin and you. bindView finds the views and applies
 * night-mode colours; bindData reapplies them, fills the texts and stores the converted image URL,
 * which getImageUrl exposes alongside iconView.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.user.holder.AbstractViewHolder;

import java.util.HashMap;

public class InfoViewHolder extends AbstractViewHolder<HashMap<String, Object>> {

  private int position;
  private ImageView iconView;
  private ImageView flagView;
  private TextView titleView;
  private TextView contentView;
  private TextView commentCountView;
  private String imageUrl;
  private View backgroundView;
  
  public InfoViewHolder(UserCenter usercenter, Context context, View itemView) {
      super(context, itemView);
      this.usercenter = usercenter;
  }

  @Override
  protected void bindView(View v) {
	  flagView = (ImageView) v.findViewById(R.id.discovery_list_item_flag);	  
      iconView = (ImageView) v.findViewById(R.id.discovery_category_selected);
      titleView = (TextView) v.findViewById(R.id.discovery_list_item_title);
      contentView = (TextView) v.findViewById(R.id.discovery_list_item_content);
      commentCountView = (TextView) v.findViewById(R.id.discovery_list_item_comment_count);
      backgroundView=(View) v.findViewById(R.id.discovery_listview_item_background);
      // Only the background and title follow the night-mode setting "1"; the content and comment
      // count keep their layout colours.
      if("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))){
      	backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
      	titleView.setTextColor(Color.parseColor("#474747"));
  	}else{
  		backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
  		titleView.setTextColor(Color.parseColor("#2e4558"));
  	}
  }

  @Override
  public void bindData(HashMap<String, Object> item, int position) {
      // Reread on every bind so a recycled row reflects the current mode.
      if("1".equals(PrefUtil.getString(usercenter.context, "pref_night_mode", "0"))){
      	backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
      	titleView.setTextColor(Color.parseColor("#474747"));
  	}else{
  		backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
  		titleView.setTextColor(Color.parseColor("#2e4558"));
  	}

      this.position = position;
      titleView.setText((String) item.get("infoTitle"));
      // A missing infoContent binds an empty HTML string instead of passing null to Html.fromHtml.
      if(item.get("infoContent") == null){
          contentView.setText(Html.fromHtml(""));
      }else{
      	contentView.setText(Html.fromHtml((String) item.get("infoContent")));
      }

      // The count is joined to "评论" (comments), so "12" becomes "12评论"; a missing count shows
      // "0评论".
      if(item.get("infoCommentCount") == null){
          commentCountView.setText("0评论");
      }else{
      	commentCountView.setText((String) item.get("infoCommentCount") + "评论");
      }
      // imgUrl is passed through ImageUrlUtil.toImageUrl before it is stored.
      imageUrl = ImageUrlUtil.toImageUrl((String) item.get("imgUrl"));
      // xin takes priority over you; with neither set to "1" the flag is hidden, so a recycled row
      // never keeps an earlier item's flag.
      if("1".equals(item.get("xin"))) {
    	  flagView.setImageResource(R.drawable.flag_xin);
    	  flagView.setVisibility(View.VISIBLE);
      }else if("1".equals(item.get("you"))){
    	  flagView.setImageResource(R.drawable.flag_you);
    	  flagView.setVisibility(View.VISIBLE);
      }else {
    	  flagView.setVisibility(View.GONE);
      }
  }

  @Override
  public int getPosition() {
      // Returns the position saved by the latest bindData.
      return position;
  }

  @Override
  public ImageView getImageView() {
      return iconView;
  }

  @Override
  public String getImageUrl() {
      return imageUrl;
  }
  
  final UserCenter usercenter;
}
