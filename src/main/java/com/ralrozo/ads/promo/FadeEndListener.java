/*
 * Completion listener for the fade-out half of a transition: when it ends and the screen is still
 * running, it posts a FadeSwapTask to the container to swap views.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.view.animation.Animation;

final class FadeEndListener implements Animation.AnimationListener {
	
	private final Context context;
	FadeEndListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (FlipScreen.running)
			FlipScreen.container.post(new FadeSwapTask(this, context));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
