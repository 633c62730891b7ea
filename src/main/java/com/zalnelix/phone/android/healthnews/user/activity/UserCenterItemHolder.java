/*
 * Binds one list row, given as a HashMap of string values, to a title, HTML content, a comment
 * count, a badge and an image URL, and colours the row for night or day mode. bindView looks up
 * the views once and applies the theme. applyInfo runs on every bind and applies the theme again,
 * because a holder is reused across rows and the mode preference can change between binds. The
 * stored position, image URL and image view are exposed through the overridden getters.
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

public class UserCenterItemHolder extends AbstractViewHolder {
	final UserCenter center;
	private ImageView badgeView;
	private ImageView imageView;
	private TextView titleView;
	private TextView contentView;
	private TextView commentCountView;
	private View rootView;
	private int position;
	private String imageUrl;

	@Override
	public void bind(Object paramObject, int paramInt) {
		// The object must be a HashMap, or the cast throws ClassCastException.
		applyInfo((HashMap) paramObject, paramInt);
	}

	public UserCenterItemHolder(UserCenter UserCenter, Context paramContext,
			View paramView) {
		super(paramContext, paramView);
		this.center = UserCenter;
	}

	@Override
	protected void bindView(View paramView) {
		this.badgeView = ((ImageView) paramView.findViewById(R.id.cache_rc_item_badge_img));
		this.imageView = ((ImageView) paramView.findViewById(R.id.cache_rc_item_image_img));
		this.titleView = ((TextView) paramView.findViewById(R.id.cache_rc_item_title_tv));
		this.contentView = ((TextView) paramView.findViewById(R.id.cache_rc_item_content_tv));
		this.commentCountView = ((TextView) paramView
				.findViewById(R.id.cache_rc_item_commentscount_tv));
		this.rootView = paramView.findViewById(R.id.cache_rc_item_rl);
		// The preference value "1" means night mode. A missing value defaults to "0", which gives
		// the day colours.
		if ("1".equals(PrefUtil.getString(this.context,
				"pref_night_mode", "0"))) {
			this.rootView
					.setBackgroundColor(Color.parseColor("#1A1A1A"));
			this.titleView.setTextColor(Color.parseColor("#474747"));
		} else {
			this.rootView
					.setBackgroundColor(Color.parseColor("#ffffffff"));
			this.titleView.setTextColor(Color.parseColor("#2e4558"));
		}
	}

	public void applyInfo(HashMap infoObj, int paramInt) {
		// This repeats the bindView theming on every bind. It reads the preference through the
		// owning UserCenter's context rather than the holder's own.
		if ("1".equals(PrefUtil.getString(this.center.context,
				"pref_night_mode", "0"))) {
			this.rootView
					.setBackgroundColor(Color.parseColor("#1A1A1A"));
			this.titleView.setTextColor(Color.parseColor("#474747"));
		} else {
			this.rootView
					.setBackgroundColor(Color.parseColor("#ffffffff"));
			this.titleView.setTextColor(Color.parseColor("#2e4558"));
		}
		this.position = paramInt;
		this.titleView.setText((CharSequence) infoObj
				.get("infoTitle"));
		this.contentView
				.setText(Html.fromHtml("" + (String) infoObj
						.get("infoContent")));
		this.commentCountView
				.setText((String) infoObj.get("infoCommentCount") + "评论");

		// The URL is only formatted and stored here, not loaded. Callers read it back through
		// getImageUrl together with getImageView.
		this.imageUrl =

				ImageUrlUtil
						.formatUrl((String) infoObj
								.get("imgUrl"));

		// "xin" takes precedence over "you". With both set to "1", only the new tag shows. With
		// neither set, the badge is hidden with GONE, so a reused holder drops a badge left over
		// from its previous row.
		if ("1".equals(infoObj.get("xin"))) {
			badgeView.setImageResource(R.drawable.cache_tag_new);

			badgeView.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(infoObj.get("you"))) {
				badgeView.setImageResource(R.drawable.cache_tag_recommend);

				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

}
