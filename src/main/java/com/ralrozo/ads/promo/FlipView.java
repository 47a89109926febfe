/*
 * Both the front and back slots use this view. Each draw delegates to the current FlipScreen and
 * requests another draw, and every 20 seconds it starts a random transition; touches also go to
 * the current screen.
 */
package com.ralrozo.ads.promo;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public final class FlipView extends View {

	static long lastFlipTime;

	@Override
	protected final void onDraw(Canvas canvas) {
		// Trigger a new transition every 20 seconds while running
		if ((System.currentTimeMillis() - lastFlipTime) > 20000) {
			if (FlipScreen.running) {
				if (FlipScreen.context != null)
					FlipScreen.playRandomFlip(FlipScreen.context);
				
				lastFlipTime = System.currentTimeMillis();
			}
		}

		FlipScreen.getCurrent().draw(canvas);
		// Keeps redrawing continuously, which also drives the 20-second check.
		invalidate();
		super.onDraw(canvas);
	}

	public FlipView(Context context) {
		super(context);

		// Static and shared by both views, so 0 makes the first running draw flip at once, as the
		// elapsed time exceeds 20000.
		lastFlipTime = 0;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// FlipScreen.current must be non-null before any touch or draw, since both go through it
		// without a check.
		FlipScreen.getCurrent().handleTouch(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (FlipScreen.getCurrent().isInputLocked()) {
				FlipScreen.getCurrent().setInputLocked(false);
			}
		}
		return true;
	}
}
