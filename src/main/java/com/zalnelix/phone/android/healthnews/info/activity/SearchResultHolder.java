/*
 * Binds one search result, given as a HashMap, into a list row: the title, HTML content, comment
 * count, a badge and the image address. A "pref_night_mode" value of "1" selects dark colours; any
 * other value gives a light grey background. getPosition, getUrl and getImageView expose the last
 * bound position, the image address and the image view through the BaseNewsView contract.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.BaseNewsView;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.HashMap;

public class SearchResultHolder extends BaseNewsView
{
	
	private ImageView flagView;
	private ImageView imageView;
	private TextView titleView;
	private TextView contentView;
	private TextView commentCountView;
	
	private View backgroundView;
	
	private String imageUrl;
	private int position;

	@Override
	public void bind(Object data, int pos)
	{
		//传入的新闻内容（包括图片地址）以及条目位置
		bindData((HashMap)data, pos);
	}

	public SearchResultHolder(InfoSearchResult infoSearchResult, Context context, View view)
	{
		super(context, view);
		searchResult = infoSearchResult;
	}

	@Override
	protected void initView(View view)
	{
		flagView = (ImageView) view.findViewById(R.id.flagView);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		titleView = (TextView) view.findViewById(R.id.titleView);
		contentView = (TextView) view.findViewById(R.id.contentView);
		commentCountView = (TextView) view.findViewById(R.id.commentCountView);
		// initView themes the row once, when the views are found. bindData repeats this on every
		// bind, so reused rows follow a changed preference.
		backgroundView = view.findViewById(R.id.rootContainer);
		
		if("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))) {
			backgroundView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			titleView.setTextColor(Color.parseColor("#BFC3C6"));
		} else {
			backgroundView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
		}
	}
	
	public void bindData(HashMap data, int pos) {
		
		if("1".equals(PrefUtil.getString(searchResult.context, "pref_night_mode", "0"))) {
			backgroundView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			titleView.setTextColor(Color.parseColor("#BFC3C6"));
		} else {
			backgroundView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
		}
		
		position = pos;
		
		// Values come from the keys "infoTitle", "infoContent", "infoCommentCount", "xin", "you"
		// and "imgUrl". The title must be a CharSequence, and the content, comment count and image
		// address must be Strings, or the casts fail.
		titleView.setText((CharSequence) data.get("infoTitle"));
		if(data.get("infoContent") != null) {
			// Content is parsed as HTML without the whitespace stripping that channel rows apply.
			// A missing value clears the view, so a reused row does not keep old text.
			contentView.setText(Html.fromHtml((String) data.get("infoContent")));
		} else {
			contentView.setText("");
		}
		if(data.get("infoCommentCount") == null) {
			commentCountView.setText("0评论");
		} else {
			commentCountView.setText((String)data.get("infoCommentCount") + "评论");
		}
		
		// "xin" is checked before "you", so a result with both set shows the xin badge;
		// ChannelEntityHolder uses the opposite order.
		if ("1".equals(data.get("xin"))) {
			flagView.setImageResource(R.drawable.xin);
			flagView.setVisibility(View.VISIBLE);
		} else if ("1".equals(data.get("you"))) {
			flagView.setImageResource(R.drawable.you);
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}
		// Stored for getUrl only; nothing is loaded here.
		imageUrl = ImageUrlUtil.getFullUrl((String) data.get("imgUrl"));
	}

	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public String getUrl()
	{
		return imageUrl;
	}

	@Override
	public ImageView getImageView()
	{
		return imageView;
	}

	final InfoSearchResult searchResult;
}
