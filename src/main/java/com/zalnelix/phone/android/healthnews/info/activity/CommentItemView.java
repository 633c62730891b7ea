/*
 * Row view for one comment held in a HashMap, filled from its nickname or uname, gender, msg and
 * avatar keys. initView looks up the child views and applies night or day colors from the
 * pref_night_mode preference, where "1" means night. bind must run after initView because it
 * writes into those views. bind also stores the position, the avatar address and an anonymous
 * flag, which the getters hand back to the BaseAdView base.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.BaseAdView;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.HashMap;

public class CommentItemView extends BaseAdView {
    final InfoSearchNoResult result;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView messageView;
    private View background;

    private String avatarUrl;
    /**
     * True when the bound comment has no gender or has gender "0". It starts true until the first
     * bind.
     */
    private boolean anonymous = true;
    private int position;

    public CommentItemView(InfoSearchNoResult result, Context context, View itemView) {
        super(context, itemView);
        this.result = result;
    }

    @Override
    public void bindData(Object item, int position) {
        bind((HashMap) item, position);
    }

    @Override
    protected void initView(View itemView) {
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.nickname);
        messageView = (TextView) itemView.findViewById(R.id.message);
        background = itemView.findViewById(R.id.background);

        if ("1".equals(PrefUtil.getString(context, "pref_night_mode", "0"))) {
            nicknameView.setTextColor(Color.parseColor("#747474"));
            background.setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else {
            nicknameView.setTextColor(Color.parseColor("#2e4558"));
            background.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        }
    }

    public void bind(HashMap item, int position) {


        // The nickname color is reapplied on every bind, so a reused row follows the current mode.
        // The background keeps the color set in initView.
        if ("1".equals(PrefUtil.getString(result.context, "pref_night_mode", "0"))) {
            nicknameView.setTextColor(Color.parseColor("#747474"));
        } else {
            nicknameView.setTextColor(Color.parseColor("#2e4558"));
        }
        this.position = position;
        // Names are masked to their first character plus a star, so "Alice" shows as "A*".
        // Nickname wins over uname. If both are empty or missing, the raw uname is shown, which is
        // null or "".
        if (item.get("nickname") != null && !"".equals(item.get("nickname"))) {
            nicknameView.setText(((String) item.get("nickname")).charAt(0) + "*");
        } else if (item.get("uname") != null && !"".equals(item.get("uname"))) {
            nicknameView.setText(((String) item.get("uname")).charAt(0) + "*");
        } else {
            nicknameView.setText((CharSequence) item.get("uname"));
        }

        if (item.get("gender") != null && !"0".equals(item.get("gender"))) {
            anonymous = false;
        } else {
            anonymous = true;
        }

        messageView.setText((CharSequence) item.get("msg"));

        avatarUrl = (String) item.get("avatar");
        // the default placeholder avatar is treated as having no avatar
        if ("http://image.newsapp.example/image/application/defaulthead/48px.jpg".equals(avatarUrl)) {
            avatarUrl = "";
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getUrl() {
        return avatarUrl;
    }

    @Override
    public ImageView getImageView() {
        return avatarView;
    }

    /**
     * Reports the anonymous flag set in bind.
     */
    @Override
    public boolean isLoading() {
        return anonymous;
    }
}
