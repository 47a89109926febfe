/*
 * Incoming half of the rotation transition, run from the container's queue after RotateEndListener
 * fires. It settles which screen is current, refreshes it, hides the view that was showing, and
 * shows and focuses the other. It then rotates the container from 90 to 0 degrees over 500 ms
 * around the pivot captured when the outgoing half started.
 */
package com.ralrozo.ads.promo;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class RotateSwapTask implements Runnable {
	/**
	 * Captured at the start, so a resize between the two halves does not move the pivot.
	 */
	private final float centerX, centerY;

	final RotateEndListener owner;

	RotateSwapTask(RotateEndListener owner, float cx, float cy) {
		this.owner = owner;
		centerX = cx;
		centerY = cy;
	}

	@Override
	public final void run() {
		FlipAnimation animation;
		if (FlipScreen.frontView.getVisibility() == View.VISIBLE) {
			if (FlipScreen.menuScreen.shouldShow()) {
				// Clearing AdBanner.currentAd happens only when switching from the fallback to the
				// banner.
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
			animation = new FlipAnimation(90, 0, centerX, centerY, false);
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
			animation = new FlipAnimation(90, 0, centerX, centerY, false);
		}

		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		FlipScreen.container.startAnimation(animation);
	}
}
