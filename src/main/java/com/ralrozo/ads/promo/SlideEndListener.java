/*
 * Completes the slide-out-right animation: when it ends and the screen is running, it posts a
 * SlideSwapTask to the container, passing the context needed to load the incoming animation.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.view.animation.Animation;

final class SlideEndListener implements Animation.AnimationListener {
	
	private final Context context;
	SlideEndListener(Context context) {
		this.context = context;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (FlipScreen.running)
			FlipScreen.container.post(new SlideSwapTask(this, context));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
