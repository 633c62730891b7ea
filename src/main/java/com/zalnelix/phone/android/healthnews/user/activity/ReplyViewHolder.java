/*
 * Binds one row of the user's own comments list in UserCenter. bindView looks up the views once;
 * bindData reapplies night-mode colours, shows the user's avatar and name from UserCenter, fills
 * the time and content from the item map, and then shows either the item's title or a reply line
 * naming the comment's target, depending on comment_type. getIndex, getImageView and getImageUrl
 * expose the bound position, avatarView and avatarUrl to the base holder.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.holder.AbstractItemViewHolder;
import com.zalnelix.phone.android.healthnews.user.util.CityListBuilder;

import java.util.HashMap;

/**
*
* 我的评论的adapter的items
*
*/
public class ReplyViewHolder extends AbstractItemViewHolder<HashMap<String, Object>> {

/**
 * Position from the latest bindData, returned by getIndex.
 */
private int position;
private String avatarUrl;
private LinearLayout titleLayout;
private LinearLayout replyLayout;
private ImageView iconView;
private ImageView avatarView;
private TextView titleView;
private TextView toNameView;
private TextView replyView;
private TextView nameView;
private TextView timeView;
private TextView contentView;
private View backgroundView;

/**
 * Keeps the UserCenter for its context, avatar URL, gender and names, which are read on every
 * bind.
 */
public ReplyViewHolder(UserCenter usercenter, Context context, View itemView) {
super(context, itemView);
this.usercenter = usercenter;
}

@Override
protected void bindView(View v) {
iconView = (ImageView) v.findViewById(R.id.discovery_category_selected);
avatarView = (ImageView) v.findViewById(R.id.user_comment_item_avatar);
titleLayout = (LinearLayout) v.findViewById(R.id.user_comment_item_title_layout);
replyLayout = (LinearLayout) v.findViewById(R.id.user_comment_item_reply_layout);
nameView = (TextView) v.findViewById(R.id.user_comment_item_nickname);
toNameView = (TextView) v.findViewById(R.id.user_comment_item_to_nickname);
contentView = (TextView) v.findViewById(R.id.user_comment_item_content);
timeView = (TextView) v.findViewById(R.id.user_comment_item_time);
titleView = (TextView) v.findViewById(R.id.user_comment_item_title);
replyView = (TextView) v.findViewById(R.id.user_comment_item_reply);
backgroundView=(View) v.findViewById(R.id.user_comment_item_bg);

// Dark colours apply when the night-mode preference is "1"; bindData repeats this so that
// rebinding a recycled row follows a changed setting.
if("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))){
	backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
	nameView.setTextColor(Color.parseColor("#474747"));
    contentView.setTextColor(Color.parseColor("#474747"));
    titleView.setTextColor(Color.parseColor("#474747"));
}else{
	backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
	nameView.setTextColor(Color.parseColor("#000000"));
    contentView.setTextColor(Color.parseColor("#000000"));
    titleView.setTextColor(Color.parseColor("#000000"));
}

}

@Override
public void bindData(HashMap<String, Object> item, int position) {
this.position = position;
String toName;

if("1".equals(PrefUtil.getString(usercenter.context, "pref_night_mode", "0"))){
	backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
	nameView.setTextColor(Color.parseColor("#474747"));
    contentView.setTextColor(Color.parseColor("#474747"));
    titleView.setTextColor(Color.parseColor("#474747"));
}else{
	backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
	nameView.setTextColor(Color.parseColor("#000000"));
    contentView.setTextColor(Color.parseColor("#000000"));
    titleView.setTextColor(Color.parseColor("#000000"));
}

	

   // The row's icon is the logged-in user's avatar: when ImageLoader.getBitmap returns a bitmap it
   // is set directly, otherwise an AvatarLoadTask2 is started with the URL and iconView.
   if(StringUtil2.isNotEmpty(usercenter.avatarUrl, true)){
		if(ImageLoader.getInstance().getBitmap(usercenter.avatarUrl, false)!=null){
		iconView.setImageBitmap(ImageLoader.getInstance().getBitmap(usercenter.avatarUrl, false));
		}else{
		new AvatarLoadTask2(usercenter, usercenter.avatarUrl, iconView).execute(new Void[0]);
		}
		}else{
		// Without an avatar URL, gender "f" picks share_head1 and any other value picks
		// share_head.
		if("f".equals(usercenter.gender)) {
		iconView.setImageResource(R.drawable.share_head1);
		}else {
		iconView.setImageResource(R.drawable.share_head);
		}
		}
		
		
		// The name shown is the user's nickname, or the account name when the nickname is empty.
		if(StringUtil2.isNotEmpty(usercenter.getNickname(), true)){
		nameView.setText(usercenter.getNickname());
		}else{
		nameView.setText(usercenter.getUname());
		}

timeView.setText(CityListBuilder.formatTime((String) item.get("add_time")));
contentView.setText((String) item.get("content"));

// comment_type "zixun" shows the item's title and hides the reply line; every other type shows the
// reply line and hides the title.
if("zixun".equals(item.get("comment_type"))) {
titleLayout.setVisibility(View.VISIBLE);
replyLayout.setVisibility(View.GONE);
titleView.setText((String) item.get("title"));
} else {
replyLayout.setVisibility(View.VISIBLE);
titleLayout.setVisibility(View.GONE);

// The target is named by to_nickname, or by to_uname when that is empty.
if(StringUtil2.isNotEmpty((String) item.get("to_nickname"), true)) {
toName = (String) item.get("to_nickname");
} else {
toName = (String) item.get("to_uname");
}
toNameView.setText(toName);
// The prefix "回复 " is 3 characters, so the name spans 3 to 3 plus its length; for example, a
// 4-character name is coloured and underlined over 3..7.
String preStr = "回复 " + toName + " 的评论: ";
String questStr = (String) item.get("to_comment_reply");
String str = preStr + questStr;
int nameLength = toName.length();

// An empty name gets no span, leaving the line as plain text.
if(nameLength != 0){
	SpannableStringBuilder style = new SpannableStringBuilder(str);
	style.setSpan(new ForegroundColorSpan(0xff267ec2), 3,nameLength+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	style.setSpan(new UnderlineSpan(), 3, nameLength+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	replyView.setText(style);
}else {
	replyView.setText(str);
}
}
}

@Override
public int getIndex() {
// Returns the position saved by bindData.
return position;
}

@Override
public ImageView getImageView() {
return avatarView;
}

@Override
public String getImageUrl() {
return avatarUrl;
}

	final UserCenter usercenter;
}
