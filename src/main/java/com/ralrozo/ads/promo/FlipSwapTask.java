/*
 * Incoming half of the rotation flip, run from the container's queue after FlipEndListener sees
 * the outgoing 0-to-90 flip end. It settles which screen is current, refreshes it, and makes the
 * other FlipView the visible, focused one. It then rotates the container from 270 to 360 degrees
 * over 500 ms with deceleration.
 */
package com.ralrozo.ads.promo;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipSwapTask implements Runnable {
	final FlipEndListener owner;

	FlipSwapTask(FlipEndListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FlipAnimation animation;
		// The pivot is recomputed from the container's present size: for example, 320 by 50 gives
		// (160, 25).
		float midx = FlipScreen.container.getWidth() / 2.0f;
		float midy = FlipScreen.container.getHeight() / 2.0f;

		if (FlipScreen.frontView.getVisibility() == View.VISIBLE) {

			// Switch to the banner screen when it has something to show, else back to the fallback
			if (FlipScreen.menuScreen.shouldShow()) {
				// Switching to the banner clears AdBanner.currentAd; a banner that is already
				// current is left as is.
				if (FlipScreen.current == FlipScreen.fallback) {
					FlipScreen.current = FlipScreen.menuScreen;
					AdBanner.currentAd = null;
				}
			} else {
				if (FlipScreen.current == FlipScreen.menuScreen)
					FlipScreen.current = FlipScreen.fallback;
			}
			FlipScreen.current.update();
			FlipScreen.frontView.setVisibility(View.GONE);
			FlipScreen.backView.setVisibility(View.VISIBLE);
			FlipScreen.backView.requestFocus();
			animation = new FlipAnimation(270, 360, midx, midy, false);
			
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
			animation = new FlipAnimation(270, 360, midx, midy, false);
		}

		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		FlipScreen.container.startAnimation(animation);
	}
}
