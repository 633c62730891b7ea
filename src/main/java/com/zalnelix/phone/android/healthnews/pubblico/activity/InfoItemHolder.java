/*
 * Holds one article row in a list. initView finds the row's views, and bind fills them from an
 * InfoEntity and records the row position and the full image URL. Both methods reread
 * pref_night_mode and choose between the same two colour sets, so a reused row is repainted on
 * each bind. The BaseNewsView overrides return the stored position and URL and the icon view; the
 * untyped bind casts its argument and delegates to the typed one.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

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
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

public class InfoItemHolder extends BaseNewsView{

	@Override
	protected void initView(View convertView) {
        // A missing preference defaults to "0", which takes the else branch.
        String nightMode = PrefUtil.getString(convertView.getContext(), "pref_night_mode", "0");
		itemView=convertView;
		titleView = (TextView)convertView.findViewById(R.id.info_list_item_name);
		introView = (TextView)convertView.findViewById(R.id.info_list_item_intro);
		commentView = (TextView)convertView.findViewById(R.id.comment_icon_desc);
		commentView = (TextView)convertView.findViewById(R.id.comment_icon_desc);
		imageView = (ImageView)convertView.findViewById(R.id.list_logo);
		divider=convertView.findViewById(R.id.info_list_divider);
		if ("1".equals(nightMode)) {
	        itemView.setBackgroundColor(Color.parseColor("#1A1A1A"));
	        titleView.setTextColor(Color.parseColor("#BFC3C6"));
			divider.setBackgroundResource(R.drawable.home_divider_read);
		} else {
			itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
			divider.setBackgroundResource(R.drawable.home_divider);
		}
	}
	public void bind(InfoEntity entity , int pos){
		position = pos;
        // Reads the preference through home.context and applies the same two colour sets as
        // initView, so both methods must be changed together.
        String nightMode = PrefUtil.getString(home.context, "pref_night_mode", "0");
		if ("1".equals(nightMode)) {
	        itemView.setBackgroundColor(Color.parseColor("#1A1A1A"));
	        titleView.setTextColor(Color.parseColor("#BFC3C6"));
	        divider.setBackgroundResource(R.drawable.home_divider_read);
		} else {
			itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			titleView.setTextColor(Color.parseColor("#2e4558"));
			divider.setBackgroundResource(R.drawable.home_divider);
		}
		
		titleView.setText(entity.getTitle());
		
		// The intro goes through home.removeWhitespace before HTML parsing, so markup in the intro
		// is rendered as styled text.
		introView.setText(Html.fromHtml(home.removeWhitespace(entity.getIntro())));
		// The count is joined to a fixed suffix; for example, a count of 3 gives "3评论".
		commentView.setText(entity.getCommentCount() + "评论");
		// The good flag is checked first, so an entity that is both good and new shows only the
		// list_smile badge.
		if(entity.isGood()){
			imageView.setImageResource(R.drawable.list_smile);
			imageView.setVisibility(View.VISIBLE);
		}else if (entity.isNew()){
			imageView.setImageResource(R.drawable.list_new);
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		// Only the URL is stored here and logged; bind itself loads no image.
		imageUrl = ImageUrlUtil.toFullUrl(entity.getImg());
		Logger2.info("image_url" + imageUrl);
	}
	@Override
	public int getPosition() {
		return position;
	}
	@Override
	public String getUrl() {
		return imageUrl;
	}
	@Override
	public ImageView getImageView(){
		return (ImageView) itemView.findViewById(R.id.list_item_bottom_left_icon);

    }

	final Home home;

	/**
	 * bind reads home.context and home.removeWhitespace, so home must be non-null before bind
	 * runs.
	 */
	public InfoItemHolder(Home home,Context context, View view) {
		super(context, view);
		this.home = home;
	}

	private  TextView titleView;

	private  TextView introView;
	private  TextView commentView;

	private ImageView imageView;
    private View itemView;
    private View divider;
	private int position;
	private String imageUrl = null;
    /**
     * The cast is unchecked, so any object other than an InfoEntity throws ClassCastException.
     */
    @Override
    public void bind(Object object, int postition) {

    	this.bind((InfoEntity)object,postition);
	}

}
