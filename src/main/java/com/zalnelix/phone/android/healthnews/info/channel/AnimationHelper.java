/*
 * Supplies view animations in two ways: init loads an in and an out animation from resources into
 * shared static fields, and the create methods build a new slide, show or hide animation on each
 * call. Call init with a Context before getAnimation. Every caller of getAnimation receives the
 * same two shared instances.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

public class AnimationHelper {
	public static Animation viewOutAnimation = null;
	public static Animation viewInAnimation = null;

	public static void init(Context context) {

		viewInAnimation = AnimationUtils.loadAnimation(context, R.anim.info_subscription_item_anim_in);
		viewOutAnimation = AnimationUtils.loadAnimation(context, R.anim.info_subscription_item_anim_out);
	}

	public static Animation getAnimation(AnimationType type) {
		// Before init has run, this only logs and carries on, so the returned field may be null.
		if (viewInAnimation == null || viewOutAnimation == null) {
			try {
				throw new NullPointerException("动画池没有初始化");
			} catch (Exception e) {
				Logger2.f("动画池没有初始化");
			}
		}

		// Any other type, including null, yields the out animation.
		if (type == AnimationType.VIEW_IN_ANIMATION)
			return viewInAnimation;
		else
			return viewOutAnimation;
	}

	/**
	 * 频道移动的动画
	 * 
	 * @param toX
	 *            结束X（相对自身）
	 * @param toY
	 *            结束Y（相对自身）
	 * @return 动画
	 */
	public static Animation createSlideAnimation(float toX, float toY) {
		// Values are fractions of the view's own size, so toX = 1.0 moves it right by one full
		// width.
		Animation am = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toY);
		// Keeps the view drawn at its end position once the 200 ms run finishes.
		am.setFillAfter(true);
		am.setDuration(200);

		return am;
	}

	/**
	 * 由中心放大并淡入的显示动画
	 * 
	 * @param duration
	 *            动画时长
	 * @return 动画
	 */
	public static AnimationSet createShowAnimation(final int duration) {
		// Grows from nothing to full size around the view's own centre, at 0.5 of its width and
		// height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// Passing false lets each child keep its own interpolator, while setDuration on the set
		// gives both children one length.
		AnimationSet animationSet2 = new AnimationSet(false);
		animationSet2.addAnimation(alphaAnimation);
		animationSet2.addAnimation(scaleAnimation);
		
		animationSet2.setDuration(duration);
		return animationSet2;
	}

	public static AnimationSet createHideAnimation(final int duration) {
		// The pivot is relative to the parent, so the view shrinks toward the parent's centre
		// rather than its own.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
				Animation.RELATIVE_TO_PARENT, 0.5f);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet animationSet1 = new AnimationSet(false);
		animationSet1.addAnimation(scaleAnimation);
		animationSet1.addAnimation(alphaAnimation);

		animationSet1.setDuration(duration);
		return animationSet1;

	}
}
