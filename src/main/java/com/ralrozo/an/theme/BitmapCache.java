package com.ralrozo.an.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Iterator;

/** A bitmap cache that exposes a storeScaled method, useful for storing bitmaps 
 * that are larger than required on the current screen. */
public final class BitmapCache extends com.ralrozo.an.sprite.Renderer {
	/**
	 * Holds at most one bitmap per resource id.
	 */
	static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/** Deletes all bitmaps stored */
	public static void recycleAll() {
		// Each bitmap is recycled before the map is cleared. Any id drawn afterwards must be
		// stored again, otherwise draws of it are skipped.
		Iterator<Integer> i = bitmaps.keySet().iterator();
		while (i.hasNext()) {
			Integer id = i.next();
			Bitmap dead = bitmaps.get(id);
			dead.recycle();
		}
		bitmaps.clear();
	}

	/** Loads the bitmap specified and scales it down to the desired dimensions
	 * prior to storing it.
	 * @param id android resource id
	 * @param w width in design units - pass zero for both w and h to store full size
	 * @param h height in design units */
	public static void storeScaled(int id, int w, int h) {
		// An id that is already stored keeps its first size. Call recycleAll before storing it at
		// a different size.
		if (bitmaps.containsKey(id))
			return;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at raw pixel size with no density scaling, so the only resizing is the explicit
		// step below.
		opts.inPurgeable = true;
		opts.inSampleSize = 1;
		opts.inScaled = false;
		opts.inDensity = 0;

		Bitmap decoded = BitmapFactory.decodeResource(resources, id, opts);
		// A failed decode stores nothing, and later draws of that id do nothing.
		if (decoded == null)
			return;

		// Only scales down, and only when both the width and the height exceed the target
		// converted from design units.
		if (w > 0 && h > 0)
			if (roundToScreenX((float) w) < decoded.getWidth()
					&& roundToScreenY(h) < decoded.getHeight()) {
				decoded = Bitmap.createScaledBitmap(decoded, roundToScreenX((float) w),
						roundToScreenY(h), true);
			}
		bitmaps.put(id, decoded);
	}

	/** Draws a stored bitmap scaled to the given rectangle.
	 * 
	 * @param canvas
	 *            Graphics object to draw on
	 * @param id
	 *            android resource ID
	 * @param x
	 *            position on a virtual canvas starting at zero in the top-left
	 *            corner
	 * @param y
	 *            destination y offset on the canvas
	 * @param w
	 *            width in design resolution
	 * @param h
	 *            height in design resolution */
	public static void drawBitmap(Canvas canvas, int id, float x, float y, float w,
			float h) {
		// Draws of ids that were never stored are skipped.
		if (bitmaps.containsKey(id) == false)
			return;

		Bitmap a = bitmaps.get(id);
		if (a != null)
			canvas.drawBitmap(a, new Rect(0, 0, a.getWidth(), a.getHeight()),
					new RectF(toScreenX(x), toScreenY(y), toScreenX(x + w),
							toScreenY(y + h)), filteredPaint);
	}

	/** Draws a region of a bitmap from a stored resource ID to the specified
	 * coordinates. For general purpose bitmap drawing use the drawBitmap method
	 * 
	 * @param canvas
	 *            Graphics object to draw on
	 * @param id
	 *            android resource ID
	 * @param x
	 *            position on a virtual canvas starting at zero in the top-left
	 *            corner
	 * @param y
	 *            destination y offset on the canvas
	 * @param w
	 *            width on canvas in virtual coordinates
	 * @param h
	 *            height in virtual coordinates
	 * @param ua
	 *            source left edge as a fraction from 0 to 1
	 * @param va
	 *            source top edge as a fraction from 0 to 1
	 * @param ub
	 *            source right edge as a fraction from 0 to 1
	 * @param vb
	 *            source bottom edge as a fraction from 0 to 1 */
	public static void drawRegion(Canvas canvas, int id, float x, float y,
			float w, float h, float ua, float va, float ub, float vb) {
		Bitmap a = bitmaps.get(id);

		if (a != null) {
			int r = a.getWidth();
			int c = a.getHeight();

			Rect source = new Rect();
			// Fractions are multiplied by the pixel size and truncated. For example, a 200 px
			// bitmap with ua 0.15 starts at 30.
			source.left = (int) (r * ua);
			source.right = (int) (r * ub);
			source.top = (int) (c * va);
			source.bottom = (int) (c * vb);

			canvas.drawBitmap(a, source, new RectF(toScreenX(x), toScreenY(y),
					toScreenX(x + w), toScreenY(y + h)), filteredPaint);
		}
	}
}
