package com.ralrozo.wordswipe2;

import android.graphics.Paint;

/**
 * State of the zoom-and-fade praise splash; GameScreen.draw grows and fades it, then clears
 * splashRunning.
 */
public final class AlphaFader {
	/**
	 * True while a splash is running.
	 */
	static boolean splashRunning;
	float scaleX = 1, scaleY = 1;
	int alpha = 255;
	Paint paint = new Paint();

	/**
	 * Starts a new splash from scale 1 and full alpha.
	 */
	public final void fadeIn() {
		scaleX = 1;
		scaleY = 1;
		alpha = 255;
		paint.setAlpha(alpha);
		splashRunning = true;
	}
}
