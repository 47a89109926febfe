/*
 * Draws text with an outline underneath, in a font loaded from assets, optionally centered. Each
 * draw renders the outline paint first and the fill paint on top at the same spot. drawFading
 * fades alpha in from 0 to 255 over 2100 ms after any gap of more than a second between calls.
 * When pulsing is enabled, each draw steps the chosen color channels up and down between 40 and
 * 255 based on frame time. The new color applies to the next draw. drawTextFitted shrinks the size
 * temporarily so text fits a pixel width.
 */
package com.ralrozo.an.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.Scroller;

final public class TextPainter{
	/**
	 * outlinePaint uses fill-and-stroke with a round stroke, so its wider glyphs show as a border
	 * around the fill text drawn over it.
	 */
	Paint textPaint,outlinePaint;
	/**
	 * Static, so it holds whether the most recent drawFading call by any instance was still
	 * fading.
	 */
	public static boolean scrolling = false;
	/**
	 * Color channels are kept as floats so fractional pulse steps add up across frames.
	 */
	float red, green, blue;
	boolean pulsing;
	private boolean pulseRed;
	private boolean pulseGreen;
	private boolean pulseBlue;
	private boolean redRising;
	private boolean greenRising;
	private boolean blueRising;
	Scroller scroller;
	/**
	 * Time of the last drawFading call, used to detect a gap of more than a second.
	 */
	long lastTime;

	public TextPainter(TextStyle style,Context context, boolean centered) {
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(style.textSize);
		Typeface newFont = Typeface.createFromAsset(context.getAssets(), style.fontPath);
		 textPaint.setTypeface(newFont);
		 green = Color.green(style.color);
		 red = Color.red(style.color);
		 blue = Color.blue(style.color);
		 // Only the RGB channels of style.color are used, so its alpha is not carried over.
		 this.textPaint.setColor(Color.rgb((int)red , (int)green, (int)blue));
		 
		 outlinePaint = new Paint();
		 outlinePaint.setAntiAlias(true);
		 outlinePaint.setTextSize(style.textSize);
		 newFont = Typeface.createFromAsset(context.getAssets(), style.fontPath);
		 outlinePaint.setTypeface(newFont);
		 outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		 outlinePaint.setStrokeCap(Paint.Cap.ROUND);       // set the paint's line cap style
		 outlinePaint.setStrokeJoin(Paint.Join.ROUND);     // set the paint's Join style for mitred and round joins.
		 outlinePaint.setStrokeMiter(10);  // set the paint's miter limit for Miter joins.
		 outlinePaint.setColor(style.outlineColor);
		 outlinePaint.setStrokeWidth(style.outlineWidth);
		 
		 if (centered) {
			 this.textPaint.setTextAlign(Paint.Align.CENTER);
			 outlinePaint.setTextAlign(Paint.Align.CENTER);
		 }
		 this.pulsing = false;
		 scroller = new Scroller(context);
	}
	
	/**
	 * Each call moves every pulsing channel by 8 * frameTime / 25, which is 8 per call at a frame
	 * time of 25. A channel turns around when it passes 255 or drops below 40, so it bounces
	 * inside that range.
	 */
	private void stepPulse() {
		float step = 8.0f * SlideAnimator.getFrameTime() / 25.0f;
		if (pulseBlue) {
			if (blueRising) {
				blue += step;
				if (blue > 255) {
					blue = 255;
					blueRising = false;
				}
			} else {
				blue -= step;
				if (blue < 40) {
					blue = 40;
					blueRising = true;
				}
			}
		}
		if (pulseRed) {
			if (redRising) {
				red += step;
				if (red > 255) {
					red = 255;
					redRising = false;
				}
			} else {
				red -= step;
				if (red < 40) {
					red = 40;
					redRising = true;
				}
			}
		}
		if (pulseGreen) {
			if (greenRising) {
				green += step;
				if (green > 255) {
					green = 255;
					greenRising = false;
				}
			} else {
				green -= step;
				if (green < 40) {
					green = 40;
					greenRising = true;
				}
			}
		}
	}
	
	public final float measureWidth(String string) {
		return textPaint.measureText(string);
	}

	public final int getAlpha() {
		return this.textPaint.getAlpha();
	}
	
	public final void setTextSize(float size) {
		this.textPaint.setTextSize(size);
		this.outlinePaint.setTextSize(size);
	}
	
	public final void drawFading(Canvas canvas, String string, float screenX, float screenY) {
		if (string != null) {
			// After more than a second without a call, the fade restarts from alpha 0. Calls
			// arriving within a second continue the current fade.
			if (System.currentTimeMillis() - lastTime > 1000) {
				scroller.startScroll(0, 0, 255, 0, 2100);
			}
			lastTime = System.currentTimeMillis();
			if (scroller.computeScrollOffset()) {	
				int alpha = scroller.getCurrX();
				textPaint.setAlpha(alpha);
				outlinePaint.setAlpha(alpha);
				scrolling = true;
			} else {
				scrolling = false;
			}
			canvas.drawText(string, screenX, screenY, outlinePaint);
			canvas.drawText(string, screenX, screenY, textPaint);
			if (pulsing) {
				stepPulse();
				// The color changes after this draw, so the pulse shows up on the next frame.
				textPaint.setColor(Color.rgb((int)red,(int)green,(int)blue));
			}
		}
	}

	/**
	 * As drawFading, but a string wider than maxWidth (px) is drawn at a size that fits it.
	 */
	public final void drawTextFitted(Canvas canvas, String string, float screenX, float screenY, int maxWidth) {
		if (string != null) {
			float width = measureWidth(string);
			if (width > maxWidth) {
				float size = textPaint.getTextSize();
				// For example, text measuring 300 px with maxWidth 200 is drawn at 2/3 of the
				// size, and the size is restored afterward.
				setTextSize(size * maxWidth / width);
				drawFading(canvas, string, screenX, screenY);
				setTextSize(size);
			} else {
				drawFading(canvas, string, screenX, screenY);
			}
		}
	}

	public final void drawWithAlpha(Canvas canvas, String string, float screenX, float screenY, int alpha) {
		if (string != null) {
			// The alpha remains set on both paints after this call returns.
			textPaint.setAlpha(alpha);
			outlinePaint.setAlpha(alpha);	
			canvas.drawText(string, screenX, screenY, outlinePaint);
			canvas.drawText(string, screenX, screenY, textPaint);
			if (pulsing) {
				stepPulse();
				textPaint.setColor(Color.rgb((int)red,(int)green,(int)blue));
			}
		}
	}

	/**
	 * All selected channels start rising from their current values.
	 */
	public final void enablePulse(boolean red, boolean green, boolean blue) {
		this.pulsing = true;
		this.pulseRed = red;
		this.pulseGreen = green;
		this.pulseBlue = blue;
		this.redRising = true;
		this.greenRising = true;
		this.blueRising = true;
	}

	public final float measureHeight(String sample) {
		Rect bounds = new Rect();
		textPaint.getTextBounds(sample,0,sample.length(),bounds);
		// Height of the tight pixel bounds of sample, which depends on the characters in it.
		return Math.abs(bounds.bottom - bounds.top);
	}

	public final Paint getPaint() {
		return this.textPaint;
	}

	public final void resetTimer() {
		// Zero makes the next drawFading see a long gap and restart the fade.
		lastTime = 0;
	}

}
