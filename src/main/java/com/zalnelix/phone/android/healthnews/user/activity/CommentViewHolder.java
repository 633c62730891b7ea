/*
 * Binds one row of the list of replies to the user's comments: bindView looks up the child views
 * once, and bindData fills them from a map with keys such as nickname, uname, content, add_time,
 * to_delete_flag, to_comment_reply, gender and avatar. Both steps reread the night-mode
 * preference, with "1" meaning dark colours. The reply line always names the user as "我", and
 * usernameView takes its name from UserCenter rather than from the item. The avatar URL and gender
 * are kept so getImageUrl and hasPlaceholder can report them to the base holder.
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
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.holder.AbstractItemViewHolder;
import com.zalnelix.phone.android.healthnews.user.util.CityListBuilder;

import java.util.HashMap;

public class CommentViewHolder extends AbstractItemViewHolder<HashMap<String, Object>> {

    /**
     * Set on each bind: false only when the item's gender is "0"; returned by hasPlaceholder.
     */
    private boolean male;
    private String avatarUrl;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView usernameView;
    private TextView contentView;
    private TextView timeView;
    private TextView replyView;
    private int position;
    private View backgroundView;

    /**
     * male starts true so hasPlaceholder answers true before the first bindData.
     */
    public CommentViewHolder(UserCenter userCenter, Context context, View itemView) {
        super(context, itemView);
        this.userCenter = userCenter;
        male = true;
    }

    @Override
    protected void bindView(View v) {
        avatarView = (ImageView) v.findViewById(R.id.user_comment_item_avatar);
        nicknameView = (TextView) v.findViewById(R.id.user_comment_item_nickname);
        usernameView = (TextView) v.findViewById(R.id.user_comment_item_username);
        contentView = (TextView) v.findViewById(R.id.user_comment_item_content);
        timeView = (TextView) v.findViewById(R.id.user_comment_item_time);
        replyView = (TextView) v.findViewById(R.id.user_comment_item_reply);
        backgroundView=(View) v.findViewById(R.id.comment_item_background);
        // These colours are applied again in bindData, so a mode change takes effect when a
        // recycled row is rebound.
        if("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))){
        	backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
        	usernameView.setTextColor(Color.parseColor("#474747"));
            contentView.setTextColor(Color.parseColor("#474747"));
            nicknameView.setTextColor(Color.parseColor("#474747"));
            replyView.setTextColor(Color.parseColor("#474747"));
		}else{
			backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
			usernameView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#000000"));
            nicknameView.setTextColor(Color.parseColor("#000000"));
            replyView.setTextColor(Color.parseColor("#c4c4c4"));
		}
    }

    @Override
    public void bindData(HashMap<String, Object> myCommentItem, int position) {
        this.position = position;
    	if("1".equals(PrefUtil.getString(userCenter.context, "pref_night_mode", "0"))){
    		backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
        	usernameView.setTextColor(Color.parseColor("#474747"));
            contentView.setTextColor(Color.parseColor("#474747"));
            nicknameView.setTextColor(Color.parseColor("#474747"));
            replyView.setTextColor(Color.parseColor("#474747"));
		}else{
			backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
			usernameView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#000000"));
            nicknameView.setTextColor(Color.parseColor("#000000"));
            replyView.setTextColor(Color.parseColor("#c4c4c4"));
		}
    	// usernameView shows the logged-in user's nickname, falling back to the account name when
    	// StringUtil2 reports the nickname empty.
    	if(StringUtil2.isNotEmpty(userCenter.getNickname(), true)){
    	usernameView.setText(userCenter.getNickname());    		
    	}else{
		usernameView.setText(userCenter.getUname());
		}
		// The commenter's name comes from the item, using uname when nickname is empty.
		if(StringUtil2.isNotEmpty((String) myCommentItem.get("nickname"), true)) {
			nicknameView.setText((String) myCommentItem.get("nickname"));
		}else {
			nicknameView.setText((String) myCommentItem.get("uname"));
		}
		contentView.setText((String) myCommentItem.get("content"));
		timeView.setText(CityListBuilder.formatTime((String) myCommentItem.get("add_time")));
		
		
		// A deleted target comment has its text replaced with a fixed notice. In "回复 我 的评论: " the
		// character "我" sits at index 3, so span 3..4 colours and underlines it; the prefix is 10
		// characters long, so span 10..end colours the whole notice.
		if("1".equals(myCommentItem.get("to_delete_flag"))){
			replyView.setTextColor(0xffc4c4c4);
        	String preStr = "回复 我 的评论: ";
    		String questStr = "该评论已删除!";
    		String str = preStr + questStr;
    		SpannableStringBuilder style = new SpannableStringBuilder(str);
    		style.setSpan(new ForegroundColorSpan(0xff267ec2), 3,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		style.setSpan(new ForegroundColorSpan(0xff267ec2), 10,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		style.setSpan(new UnderlineSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		replyView.setText(style);
        }else{
        	replyView.setTextColor(0xffc4c4c4);
        	String preStr = "回复 我 的评论: ";
    		// Otherwise the target's text follows the prefix uncoloured, and only "我" at 3..4 is
    		// highlighted.
    		String questStr = (String) myCommentItem.get("to_comment_reply");
    		String str = preStr + questStr;
    		SpannableStringBuilder style = new SpannableStringBuilder(str);
    		style.setSpan(new ForegroundColorSpan(0xff267ec2), 3,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		style.setSpan(new UnderlineSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		replyView.setText(style);
        }
		
		
		// Any gender value other than "0", including a missing one, counts as male.
		if("0".equals(myCommentItem.get("gender"))){
			male = false;
		}else{
			male = true;
		}
		
		// avatarUrl is null when the map has no avatar key; the check below blanks only the one
		// default URL.
		avatarUrl = (String) myCommentItem.get("avatar");
        // the server's default avatar counts as no avatar
        if("http://image.newsapp.example/image/application/defaulthead/48px.jpg".equals(avatarUrl)){
        	avatarUrl = "";
        }
    }

    @Override
    public int getIndex() {
        return position;
    }

    @Override
    public ImageView getImageView() {
        return avatarView;
    }

    @Override
    public boolean hasPlaceholder() {
        // Returns the gender flag from the last bindData.
        return male;
    }
    
    @Override
	public String getImageUrl() {
		return avatarUrl;
	}

    final UserCenter userCenter;
}
