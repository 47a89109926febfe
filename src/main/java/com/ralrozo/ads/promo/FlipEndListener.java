/*
 * When the outgoing 0-to-90 flip ends and the screen is running, posts a FlipSwapTask that swaps
 * views and plays the incoming half.
 */
package com.ralrozo.ads.promo;

import android.view.animation.Animation;

final class FlipEndListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (FlipScreen.running)
			FlipScreen.container.post(new FlipSwapTask(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
