/*
 * Incoming half of the fade transition, run from the container's queue after FadeEndListener sees
 * the fade-out end. It settles which screen is current, refreshes it, hides whichever FlipView was
 * showing, shows and focuses the other, then fades the container back in over 500 ms. It reads and
 * writes FlipScreen's shared statics, so menuScreen, fallback and current must already be set.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

final class FadeSwapTask implements Runnable {

	final FadeEndListener owner;
	private final Context context;
	
	FadeSwapTask(FadeEndListener fadeEndListener, Context context) {
		owner = fadeEndListener;
		this.context = context;
	}
	
	@Override
	public final void run() {
		Animation animation;
		
		// Front visible means the front is the outgoing view and the back becomes the incoming
		// one.
		if (FlipScreen.frontView.getVisibility() == View.VISIBLE) {
			if (FlipScreen.menuScreen.shouldShow()) {
				// A switch happens only from the fallback, and only that switch clears
				// AdBanner.currentAd; a banner that is already current is left alone.
				if (FlipScreen.current == FlipScreen.fallback) {
					FlipScreen.current = FlipScreen.menuScreen;
					AdBanner.currentAd = null;
				}
			} else {
				if (FlipScreen.current == FlipScreen.menuScreen)
					FlipScreen.current = FlipScreen.fallback;
			}
			// Updated before the views are swapped, so the newly shown view draws fresh state.
			FlipScreen.current.update();
			FlipScreen.frontView.setVisibility(View.GONE);
			FlipScreen.backView.setVisibility(View.VISIBLE);
			FlipScreen.backView.requestFocus();
            
			animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			
		} else {
			if (FlipScreen.menuScreen.shouldShow()) {
				if (FlipScreen.current == FlipScreen.fallback) {
					FlipScreen.current = FlipScreen.menuScreen;
					AdBanner.currentAd = null;
				}
			} else {
				if (FlipScreen.current == FlipScreen.menuScreen)
					FlipScreen.current = FlipScreen.fallback;
			}
			FlipScreen.current.update();
			FlipScreen.backView.setVisibility(View.GONE);
			FlipScreen.frontView.setVisibility(View.VISIBLE);
			FlipScreen.frontView.requestFocus();
			animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		}

		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		FlipScreen.container.startAnimation(animation);
	}
	
}
