package com.ralrozo.an.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The sprite cache as the promo theme classes use it.
 */
public class Renderer extends BitmapCache
{
	public static void drawScaled(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height, boolean filtered)
	{
		drawBitmapRect(canvas, bitmap, x, y, width, height, filtered);
	}

	/**
	 * Called by PromoScreen while the scores row bounces; the shared cache keeps the game's bitmaps, so nothing is cleared.
	 */
	public static void refresh()
	{
	}
}
