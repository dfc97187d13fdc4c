package com.synelor.mebrowser.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of the browser's top and bottom bars.
 */
public final class AnimationManager {

	private static final int DURATION = 250;
	private static final AnimationManager INSTANCE = new AnimationManager();

	private AnimationManager() {
	}

	public static AnimationManager getInstance() {
		return INSTANCE;
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	public Animation getTopBarShowAnimation() {
		return slide(-1, 0);
	}

	public Animation getTopBarHideAnimation() {
		return slide(0, -1);
	}

	public Animation getBottomBarShowAnimation() {
		return slide(1, 0);
	}

	public Animation getBottomBarHideAnimation() {
		return slide(0, 1);
	}
}
