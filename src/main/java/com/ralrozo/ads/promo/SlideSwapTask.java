/*
 * Incoming half of the slide transition, run from the container's queue after SlideEndListener
 * fires. It settles which screen is current, refreshes it, swaps which FlipView is visible and
 * focused, then animates the container in over 500 ms. The entering animation depends on
 * direction: a fade-in when the back view comes up, and a slide in from the left when the front
 * returns.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

final class SlideSwapTask implements Runnable 
{
	final SlideEndListener owner;
	private final Context context;
	
	SlideSwapTask(SlideEndListener slideEndListener, Context context) 
	{
		owner = slideEndListener;
		this.context = context;
	}
	
	@Override
	public final void run() 
	{
		Animation animation;
		
		if (FlipScreen.frontView.getVisibility() == View.VISIBLE) 
		{
			if (FlipScreen.menuScreen.shouldShow()) 
			{
				// Only a switch from the fallback to the banner clears AdBanner.currentAd.
				if (FlipScreen.current == FlipScreen.fallback) 
				{
					FlipScreen.current = FlipScreen.menuScreen;
					AdBanner.currentAd = null;
				}
			} 
			else 
			{
				if (FlipScreen.current == FlipScreen.menuScreen)
					FlipScreen.current = FlipScreen.fallback;
			}
			
			// Refreshed before the swap, so the newly visible view draws current state.
			FlipScreen.current.update();
			FlipScreen.frontView.setVisibility(View.GONE);
			FlipScreen.backView.setVisibility(View.VISIBLE);
			FlipScreen.backView.requestFocus();
            
			animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			
		} 
		else 
		{
			if (FlipScreen.menuScreen.shouldShow()) 
			{
				if (FlipScreen.current == FlipScreen.fallback) {
					FlipScreen.current = FlipScreen.menuScreen;
					AdBanner.currentAd = null;
				}
			} 
			else 
			{
				if (FlipScreen.current == FlipScreen.menuScreen)
					FlipScreen.current = FlipScreen.fallback;
			}
			FlipScreen.current.update();
			FlipScreen.backView.setVisibility(View.GONE);
			FlipScreen.frontView.setVisibility(View.VISIBLE);
			FlipScreen.frontView.requestFocus();
			
			animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
		}

		// setFillAfter keeps the final frame applied after the animation ends.
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		FlipScreen.container.startAnimation(animation);
	}
	
}
