/*
 * Shared static state and control for a two-view transition banner. initialize builds a container
 * holding a front and a back FlipView, and resume and stop toggle running and send visibility
 * changes through a handler. playRandomFlip starts the outgoing half of one of four transitions,
 * and that transition's end listener posts a swap task. The task picks current between menuScreen
 * and fallback, swaps the visible view and plays the incoming half. Both views draw and route
 * touches to whichever screen is current, and subclasses supply draw, update and handleTouch.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;

import java.util.Random;

public abstract class FlipScreen {

	/**
	 * Becomes current at a swap whenever its shouldShow() is true, and fallback takes over when it
	 * is false; both must be set before any transition ends.
	 */
	protected static AdBanner menuScreen;
	protected static FlipScreen fallback;

	public static FlipScreen current;

	// Holds the two views that are swapped on each transition
	static AbsoluteLayout container;
	static FlipView frontView;
	static FlipView backView;

	/**
	 * Gates new flips in FlipView.onDraw and the swap each end listener posts; false from
	 * initialize until resume.
	 */
	static boolean running;

	protected static int originX, originY, width, height;
	
	/**
	 * FlipView clears this on each ACTION_UP touch.
	 */
	private static boolean inputLocked;
	
	public static FlipScreen getCurrent() {
		return current;
	}

	/**
	 * Call on a Looper thread before resume, stop or drawing; the handler made here applies
	 * visibility changes on that thread.
	 */
	public static void initialize(Context context, int localOriginX,
			int localOriginY, int localWidth, int localHeight) {

		// Starts stopped, so no transition plays until resume() is called.
		running = false;
		FlipScreen.context = context;

		originX = localOriginX;
		originY = localOriginY;
		width = localWidth;
		height = localHeight;

		container = new AbsoluteLayout(context);
		frontView = new FlipView(context);
		backView = new FlipView(context);

		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				localWidth, localHeight, localOriginX, localOriginY);

		// Lays the container out at once at the given bounds: for example, origin (10, 20) and
		// size 300x50 give left 10, top 20, right 310 and bottom 70.
		container.layout(localOriginX, localOriginY, localOriginX + localWidth,
				localOriginY + localHeight);

		container.addView(frontView, 0, layoutParams);
		container.addView(backView, 1, layoutParams);
		// Front starts visible and back hidden, and swap tasks test the front's visibility to pick
		// the direction.
		backView.setVisibility(View.GONE);
		frontView.setVisibility(View.VISIBLE);

		handler = new VisibilityHandler();
	}

	public static void setInputLocked(boolean locked) {
		inputLocked = locked;
	}

	public static boolean isInputLocked() {
		return inputLocked;
	}
	
	public static AbsoluteLayout getContainer() {
		return container;
	}

	static Handler handler;

	/**
	 * Clearing running stops new flips at once, and the message hides the views on the handler's
	 * thread; before initialize there is no handler, so only the flag changes.
	 */
	public static void stop() {
		running = false;
		if (handler != null)
			handler.sendEmptyMessage(0);
	}

	public static void resume() {
		running = true;
		if (handler != null)
			handler.sendEmptyMessage(1);
	}

	public static boolean isRunning() {
		return running;
	}

	protected static Random random = new Random();
	public static Context context = null;

	// Starts the outgoing half of a randomly chosen transition; its listener swaps the views
	static void playRandomFlip(Context context) {

		// nextInt(4) returns 0 to 3, so each of the four transitions is equally likely.
		switch (random.nextInt(4)) {

		case 0: {
			// The pivot is the container's centre: for example, 480 by 80 pixels gives (240, 40).
			float midx = container.getWidth() / 2.0f;
			float midy = container.getHeight() / 2.0f;
			FlipAnimation flipAnimation = new FlipAnimation(0, 90, midx, midy,
					true);
			flipAnimation.setDuration(500);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(new FlipEndListener());
			container.startAnimation(flipAnimation);
			break;
		}
		case 1: {
			float midx = container.getWidth() / 2.0f;
			float midy = container.getHeight() / 2.0f;
			// Runs from 360 down to 270 degrees, and RotateEndListener carries the same pivot into
			// the incoming half.
			FlipAnimation flipAnimation = new FlipAnimation(360, 270, midx,
					midy, true);
			flipAnimation.setDuration(500);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(new RotateEndListener(midx, midy));
			container.startAnimation(flipAnimation);
			break;
		}
		case 2: {
			Animation flipAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
			flipAnimation.setDuration(500);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(new FadeEndListener(context));
			container.startAnimation(flipAnimation);
			break;
		}
		case 3: {
			Animation flipAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
			flipAnimation.setDuration(500);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(new SlideEndListener(context));
			container.startAnimation(flipAnimation);
			break;
		}
		}
	}

	public abstract void draw(Canvas canvas);

	public abstract void update();

	public abstract void handleTouch(MotionEvent event);
}
