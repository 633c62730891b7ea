/*
 * Binds one offline article to a list row: title, HTML-rendered intro, comment count, a new/good
 * badge and the row colours for night mode. The adapter creates one holder per item view and calls
 * bind for each position. The stored position, image URL and image view are returned through the
 * overridden getters of the base news view.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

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

public class InfoItemHolder extends BaseNewsView {

    private ImageView mIvFlag;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvIntro;
    private TextView mTvCommentCount;
    private View rlParent;

    /**
     * 当前view的位置(在listview中的位置)
     */
    private int mPosition;

    /**
     * 当前view的图片url
     */
    private String mStrUrl;

    /**
     * Supplies the Context used in bindData to read the night-mode preference.
     */
    final OffLineReadInfoResult result;

    @Override
    public void bind(Object data, int position) {
        bindData((InfoEntity) data, position);
    }

    public InfoItemHolder(OffLineReadInfoResult offLineReadInfoResult, Context context,
            View itemView) {
        super(context, itemView);
        result = offLineReadInfoResult;
    }

    @Override
    protected void initView(View itemView) {
        mIvFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
        mIvImage = (ImageView) itemView.findViewById(R.id.iv_image);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
        mTvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        rlParent = itemView.findViewById(R.id.rl_parent);
        // Night mode is on only when the stored value is "1", and any other value, including the
        // default "0", uses the dark title colour. Both branches set the same background.
        String nightMode = PrefUtil.getString(itemView.getContext(), "pref_night_mode", "0");
        if ("1".equals(nightMode)) {
            rlParent.setBackgroundResource(R.drawable.more_about_main_part_bg_shape);
            mTvTitle.setTextColor(Color.parseColor("#BFC3C6"));
        } else {
            rlParent.setBackgroundResource(R.drawable.more_about_main_part_bg_shape);
            mTvTitle.setTextColor(Color.parseColor("#2e4558"));
        }

    }

    public void bindData(InfoEntity infoEntity, int position) {
        // The preference is read again on every bind because rows are reused, so a row created
        // before night mode changed still gets the current colours.
        final String nightMode = PrefUtil.getString(result.context, "pref_night_mode", "0");
        if ("1".equals(nightMode)) {
            rlParent.setBackgroundResource(R.drawable.more_about_main_part_bg_shape);
            mTvTitle.setTextColor(Color.parseColor("#BFC3C6"));
        } else {
            rlParent.setBackgroundResource(R.drawable.more_about_main_part_bg_shape);
            mTvTitle.setTextColor(Color.parseColor("#2e4558"));
        }
        mPosition = position;
        mTvTitle.setText(infoEntity.getTitle());
        if (infoEntity.getIntro() != null) {
            mTvIntro.setText(Html.fromHtml(infoEntity.getIntro()));
        } else {
            mTvIntro.setText("");
        }

        // A null count shows as "0评论". Otherwise the count is concatenated with the suffix, e.g.
        // 12 becomes "12评论".
        if (infoEntity.getCommentCount() == null) {
            mTvCommentCount.setText("0评论");
        } else {
            mTvCommentCount.setText(infoEntity.getCommentCount() + "评论");
        }

        // The new badge takes precedence: an item that is both new and good shows only the new
        // tag. With neither, the flag view is removed from layout.
        if (infoEntity.isNew()) {
            mIvFlag.setImageResource(R.drawable.tag_new);
            mIvFlag.setVisibility(View.VISIBLE);
        } else if (infoEntity.isGood()) {
            mIvFlag.setImageResource(R.drawable.tag_good);
            mIvFlag.setVisibility(View.VISIBLE);
        } else {
            mIvFlag.setVisibility(View.GONE);
        }

        // 信息图片地址
        mStrUrl = ImageUrlUtil.buildUrl(infoEntity.getImg());

    }

    /**
     * Returns the row position recorded by the last bindData call.
     */
    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public String getUrl() {
        return mStrUrl;
    }

    @Override
    public ImageView getImageView() {
        return mIvImage;
    }

}
