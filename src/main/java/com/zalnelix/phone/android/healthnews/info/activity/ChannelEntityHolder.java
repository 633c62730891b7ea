/*
 * Binds one InfoEntity into a channel list row: the title, an HTML intro, a badge, the comment
 * count and the cover image address. The theme colours follow the "pref_night_mode" preference:
 * "1" selects the dark scheme, and any other value, including an absent one, selects the light
 * scheme. getPosition, getUrl and getImageView expose the last bound position, the image address
 * and the cover view through the BaseNewsView contract.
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
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

public class ChannelEntityHolder extends BaseNewsView
{
	
	private ImageView flagView;
	private ImageView coverView;
	private TextView titleView;
	private TextView introView;
	private TextView commentCountView;
	private View backgroundView;
	
	private String imageUrl;
	private int position;

	@Override
	public void bind(Object data, int pos)
	{
		//传入的新闻内容（包括图片地址）以及条目位置
		bindEntity((InfoEntity) data, pos);
	}

	public ChannelEntityHolder(InfoChannelDetail detail, Context context, View view)
	{
		super(context, view);
		channelDetail = detail;
	}

	@Override
	protected void initView(View view)
	{
		flagView = (ImageView) view.findViewById(R.id.flagView);
		coverView = (ImageView) view.findViewById(R.id.imageView);
		titleView = (TextView) view.findViewById(R.id.titleView);
		introView = (TextView) view.findViewById(R.id.contentView);
		commentCountView = (TextView) view.findViewById(R.id.commentCountView);
		// initView applies the theme once, when the views are looked up. bindEntity applies it
		// again on every bind, so a reused row picks up a changed preference.
		backgroundView = view.findViewById(R.id.channelListBackground);
		
		if("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))) {
			backgroundView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			titleView.setTextColor(Color.parseColor("#BFC3C6"));
		} else {
			backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
		}
	}
	
	public void bindEntity(InfoEntity entity, int pos) {
		if("1".equals(PrefUtil.getString(channelDetail.context, "pref_night_mode", "0"))) {
			backgroundView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			titleView.setTextColor(Color.parseColor("#BFC3C6"));
		} else {
			backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
		}
		
		position = pos;
		
		titleView.setText(entity.getTitle());
		if(entity.getIntro() != null) {
			// The intro goes through channelDetail.stripWhitespace before HTML parsing. A null
			// intro clears the text, so a reused row does not keep the previous article's intro.
			introView.setText(Html.fromHtml(channelDetail.stripWhitespace(entity.getIntro())));
		} else {
			introView.setText("");
		}
		
		// isGood wins over isNew, so an entity with both set shows the "you" badge. With neither
		// set, the badge is removed from the layout.
		if (entity.isGood()) {
			flagView.setImageResource(R.drawable.you);
			flagView.setVisibility(View.VISIBLE);
		} else if (entity.isNew()) {
			flagView.setImageResource(R.drawable.xin);
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}
		
		// A null count shows "0评论". Otherwise the count goes in front of the suffix, so 12 becomes
		// "12评论".
		if(entity.getCommentCount() == null) {
			commentCountView.setText("0评论");
		} else {
			commentCountView.setText(entity.getCommentCount() + "评论");
		}
		
		// Stored for getUrl only; no image is loaded here.
		imageUrl = ImageUrlUtil.getFullUrl(entity.getImg());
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
		return coverView;
	}

	final InfoChannelDetail channelDetail;
}
