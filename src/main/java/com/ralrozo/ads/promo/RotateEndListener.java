/*
 * Completes the outgoing 360-to-270 rotation: when it ends and the screen is running, it posts a
 * RotateSwapTask with the same pivot, so both halves turn around one point.
 */
package com.ralrozo.ads.promo;

import android.view.animation.Animation;

final class RotateEndListener implements Animation.AnimationListener {
	private final float centerX, centerY;

	RotateEndListener(float cx, float cy) {
		centerX = cx;
		centerY = cy;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (FlipScreen.running)
			FlipScreen.container.post(new RotateSwapTask(this, centerX,
					centerY));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
