/*
 * Animation listener that makes the detail screen's like count view visible when the animation
 * ends; start and repeat events do nothing.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ShowLoadingViewListener implements AnimationListener {

    final InfoDetail infoDetail;

	ShowLoadingViewListener(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
        // The count is revealed on the end event, so it appears only after the animation has run.
        infoDetail.likeCountInfo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
