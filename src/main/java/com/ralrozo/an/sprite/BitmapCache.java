/*
 * Keeps a static cache of bitmaps keyed by resource id. Each bitmap is loaded once and sized from
 * a 320 by 480 design space to the real screen, then drawn from design or pixel coordinates. init
 * must run first, because it sets the screen size and creates the maps, scratch rectangles and
 * paints that every other method uses. loadBitmap chooses one of three paths: subsample the decode
 * and resize exactly, decode fully and resize bilinearly, or keep the decoded size. It records the
 * choice in filterFlags, and the draw methods read that flag to pick a paint or an unscaled draw.
 * While recording is on, each load adds a CacheEntry, and the first draw of that id fills in its
 * draw fields.
 */
package com.ralrozo.an.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Purpose: Manages Bitmap Image Loading and Unloading.
 */
public class BitmapCache{

	/**
	 * Loaded bitmaps by resource id. When a key is present here, loadBitmap does nothing for that
	 * id.
	 */
	private static HashMap<Integer,Bitmap> bitmaps;
	
	/**
	 * True when the stored bitmap was resized to the screen size requested at load (storeScaled or
	 * the sampling path), and false when it was kept at decoded size. Every id loadBitmap puts
	 * into bitmaps also gets a flag here, so the draw methods can unbox this value once their
	 * bitmap lookup is non-null.
	 */
	protected static HashMap<Integer,Boolean> filterFlags;
	
	// for CacheEntry's
	protected static ArrayList<CacheEntry> entries;

	protected static Resources resources;
	
	/**
	 * filteredPaint draws with bilinear filtering. unfilteredPaint draws without it and is used
	 * for bitmaps already resized to screen size, where filtering gains little.
	 */
	protected static Paint filteredPaint, unfilteredPaint;
	
	/**
	 * Screen size in pixels, set by init. Every design-to-screen conversion depends on these
	 * values, so any load or draw before init gives wrong sizes.
	 */
	public static int screenWidth,screenHeight;

	/**
	 * init sets this to false. While it is true, loads append CacheEntry records and draws fill
	 * them in.
	 */
	protected static boolean recording;

	static Context context;
	
	/**
	 * Scratch source rectangle that each draw and scaleDecoded overwrite. Sharing it is why the
	 * drawing methods are synchronized on the class.
	 */
	private static Rect srcRect;
	
	/**
	 * Scratch destination rectangle in screen pixels, filled by setDestRect or set directly by the
	 * pixel-unit draw methods.
	 */
	private static RectF dstRect;
	
	/**
	 * Hands the full-resolution decode from loadBitmap to storeScaled, storeDecoded and
	 * scaleDecoded. It must be non-null when those helpers run.
	 */
	private static Bitmap decodedBitmap = null;
	
	/**
	 * Design units map to pixels by the factors screenWidth/320 and screenHeight/480.
	 */
	private static final int DESIGN_WIDTH = 320;
	
	private static final int DESIGN_HEIGHT = 480;
	
	/**
	 * Inverse of toScreenX. With screenWidth 640, a screen x of 320 gives 320 * 320 / 640 = 160
	 * design units.
	 */
	public static float toDesignX(float screenX) {
		return (float)DESIGN_WIDTH * screenX / (float)screenWidth;
	}

	/**
	 * Plain division, for example ratio(640, 320f) is 2.0.
	 */
	public static float ratio(int width, float designDenominator) {
		return (float)width / designDenominator;
	}

	/**
	 * Byte size of the pixel data. Below API 12 it is computed as row bytes times height, because
	 * getByteCount only exists from API 12 on.
	 */
	private static int getBitmapBytes(Bitmap bitmap) {
		int bytes;
		if (Build.VERSION.SDK_INT < 12) {
			bytes = bitmap.getRowBytes() * bitmap.getHeight();
		} else {
			bytes = bitmap.getByteCount();
		}
		return bytes;
	}

	/**
	 * Redraws decodedBitmap into a new bitmap of the given pixel size with bilinear filtering. It
	 * keeps 8888 when the source has alpha and uses the smaller 565 format when it is opaque.
	 * storeDecoded passes the decoded size, so in that case only the format changes.
	 */
	private static Bitmap scaleDecoded(int scaledWidth,int scaledHeight) {
		Bitmap scaled = null;
		if (decodedBitmap.hasAlpha()) {
			scaled = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		} else {
			scaled = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
		}
		Canvas bitmapCanvas = new Canvas(scaled);
		// The source rectangle covers the whole decoded bitmap, so all of the image is fitted into
		// the new size.
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = decodedBitmap.getWidth();
		srcRect.bottom = decodedBitmap.getHeight();
        Rect dstRect = new Rect(0,0,scaledWidth,scaledHeight);
		bitmapCanvas.drawBitmap(decodedBitmap, srcRect, dstRect, filteredPaint);
		return scaled;
	}

	/**
	 * Returns a new ARGB copy of bitmap with corners rounded by radius pixels; the input is left
	 * unchanged. The rounded rectangle is drawn first as an opaque mask, and the bitmap is then
	 * composited with SRC_IN so only pixels inside the mask survive.
	 */
	public static Bitmap roundCorners(Bitmap bitmap,float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		Paint strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setFilterBitmap(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.toScreenX(1.5f));
		strokePaint.setColor(Color.rgb(200, 200, 200));
		strokePaint.setShadowLayer(BitmapCache.toScreenX(1.0f), BitmapCache.toScreenX(1.0f),
				BitmapCache.toScreenX(1.0f), Color.BLACK);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Starts fully transparent, so everything outside the rounded rectangle keeps zero alpha.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the mask's alpha matters under SRC_IN. Its color never reaches the output.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// SRC_IN keeps source pixels only where the destination is already opaque, which here
		// means inside the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Converts a design-unit box to screen edges. Right and bottom are scaled from x + width, not
	 * computed as left plus a scaled width. Because screenX drops the fraction and screenY keeps
	 * it, horizontal edges snap to whole pixels and vertical edges do not.
	 */
	private static void setDestRect(float x, float y, float width, float height) {
		float left = screenX(x);
		float top = screenY(y);
		float right = screenX(x + width);
		float bottom = screenY(y + height);
		dstRect.left = left;
		dstRect.right = right;
		dstRect.top = top;
		dstRect.bottom = bottom;
	}

	/**
	 * Recycles the bitmap and drops it from the map, so a later loadBitmap for this id decodes it
	 * again. An unknown id does nothing.
	 */
	public static void release(int resId) {
		if (bitmaps.containsKey(resId)) {
			bitmaps.get(resId).recycle();
			bitmaps.remove(resId);
		}
	}

	/**
	 * Resizes decodedBitmap to the design size rounded to pixels, caches it with flag true, then
	 * recycles the full decode. The CacheEntry records the decoded byte size with the resized
	 * dimensions.
	 */
	private static void storeScaled(int resId, int designWidth,
			int designHeight) {
		int scaledHeight = roundScreenY(designHeight);
		int scaledWidth = roundScreenX(designWidth);
		Bitmap scaledBitmap = scaleDecoded(scaledWidth, scaledHeight);
		if (recording) {
			entries.add(new CacheEntry(resId, getBitmapBytes(decodedBitmap), scaledBitmap.getWidth(),
					scaledBitmap.getHeight()));
		}
		bitmaps.put(resId, scaledBitmap);
		filterFlags.put(resId, true);
		decodedBitmap.recycle();
		decodedBitmap = null;
	}
	
	/**
	 * Loads resId once; later calls for a cached id return at once. For example, a 640 by 960
	 * screen doubles design sizes, so design 100 by 50 targets 200 by 100 pixels. If only a
	 * smaller sample is needed, the image is decoded at inSampleSize of 2 or more and resized
	 * exactly. Otherwise it is decoded in full, then either resized or kept. neverScale skips the
	 * sampling step and keeps the full decode. Synchronized so concurrent loads don't share
	 * decodedBitmap.
	 */
	public synchronized static void loadBitmap(int resId,Integer designWidth, Integer designHeight,boolean forceScaledWhenBig, boolean neverScale) {
		boolean onceReduced = false;
		// A null width or height sets both to 0. With neverScale these sizes are not used
		// afterward.
		if (designWidth == null || designHeight == null){
			designWidth = 0;
			designHeight = 0;
		}
		int scaledHeight = roundScreenY(designHeight);
		int scaledWidth = roundScreenX(designWidth);
		// Already loaded, so the bitmap is neither decoded again nor replaced.
		if (!bitmaps.containsKey(resId)) {
			if (!neverScale) {
				scaledHeight = roundScreenY(designHeight);
				scaledWidth = roundScreenX(designWidth);
				BitmapFactory.Options jpgOptions = new BitmapFactory.Options();
				jpgOptions.inPurgeable = true;
				// With inScaled false the decoder does not density-scale the resource, so the
				// sizes read here are the stored pixel sizes.
				jpgOptions.inScaled = false;
				jpgOptions.inDensity = 0;
				jpgOptions.inDither = false;
				jpgOptions.inSampleSize = 1;
				jpgOptions.inJustDecodeBounds = true;
				// only reads the image bounds
				BitmapFactory.decodeResource(BitmapCache.resources,resId,jpgOptions);
				int decodedWidth = jpgOptions.outWidth;
				int decodedHeight = jpgOptions.outHeight;
				// The image is smaller on both axes than the target, so sampling cannot help. The
				// full decode path below handles it.
				if (decodedHeight < scaledHeight && decodedWidth < scaledWidth) {
					// means a scaleup, cannot use this technique
					jpgOptions.inJustDecodeBounds = false;
				} else {
					int sampleSize = 1;
					// Each sample factor is the floored ratio, and the smaller of the two is used
					// so neither axis is sampled below its target. Decoded 1000 by 400 against 200
					// by 100 gives width 5 and height 4, so the sample size is 4.
					if (decodedHeight > scaledHeight || decodedWidth > scaledWidth) {
						// scale down needed, sample by the smaller factor
						int heightSampleSize = (int) Math.floor((float) decodedHeight / scaledHeight);
						int widthSampleSize = (int) Math.floor((float) decodedWidth / scaledWidth);
						sampleSize = heightSampleSize;
						if (sampleSize >= widthSampleSize) {
							sampleSize = widthSampleSize;
						}
					}
					jpgOptions.inSampleSize = sampleSize;
					jpgOptions.inJustDecodeBounds = false;
					// A factor of 0 or 1 gives no reduction, so the full decode below runs
					// instead. For example, decoded 300 by 80 against 200 by 100 gives factors 1
					// and 0.
					if (jpgOptions.inSampleSize >= 2) {
						Bitmap sampledBitmap = BitmapFactory.decodeResource(BitmapCache.resources, resId, jpgOptions);
						// now scale edges to match precise
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, scaledWidth, scaledHeight,true);
						if (recording) {
							// This path records the resized bitmap's bytes with the decoded
							// dimensions.
							entries.add(new CacheEntry(resId, getBitmapBytes(scaledBitmap), decodedWidth, decodedHeight));
						}
						bitmaps.put(resId, scaledBitmap);
						filterFlags.put(resId, true);
						onceReduced = true;
					} else {
						jpgOptions.inJustDecodeBounds = false;
					}
				}
			}
			// Reached for neverScale, for upscaling, and when the sample factor was below 2.
			if (!onceReduced) {
				// decode at original resolution, then store it scaled or as is
				BitmapFactory.Options jpgOptions = new BitmapFactory.Options();
				jpgOptions.inPurgeable = true;
				jpgOptions.inScaled = false;
				jpgOptions.inDensity = 0;
				jpgOptions.inDither = false;
				jpgOptions.inSampleSize = 1;
				// Stored in the shared field because storeScaled, storeDecoded and scaleDecoded
				// read it from there.
				BitmapCache.decodedBitmap = BitmapFactory.decodeResource(BitmapCache.resources,resId,jpgOptions);
				
				int decodedWidth, decodedHeight;
				decodedWidth = BitmapCache.decodedBitmap.getWidth();
				decodedHeight = BitmapCache.decodedBitmap.getHeight();
				
				if (neverScale) {
					storeDecoded(resId);
				} else {
					// The image is larger on both axes, so it is resized down to the target. In
					// the 300 by 80 case only the width is larger, so forceScaledWhenBig decides
					// whether it is resized or kept at decoded size.
					if (decodedHeight > scaledHeight && decodedWidth > scaledWidth) {
						// no choice, have to do full on bilinear scaling here
						storeScaled(resId, designWidth, designHeight);
					} else {
						if (forceScaledWhenBig) {
							// no choice, have to do full on bilinear scaling here
							storeScaled(resId, designWidth, designHeight);
						} else {
							storeDecoded(resId);
						}
					}
				}
			}
		}
		
	}

	/**
	 * Must run before any other call. It resets the screen size, empties all maps and entries, and
	 * turns recording off.
	 */
	public static void init(Context activityContext, int initScreenWidth, int initScreenHeight) {
		BitmapCache.context = activityContext;
		BitmapCache.screenWidth = initScreenWidth;
		BitmapCache.screenHeight = initScreenHeight;
		bitmaps = new HashMap<Integer, Bitmap>();
		filterFlags = new HashMap<Integer, Boolean>();
		entries = new ArrayList<CacheEntry>();
		BitmapCache.resources = activityContext.getResources();
		srcRect = new Rect();
		dstRect = new RectF();
		filteredPaint = new Paint();
		filteredPaint.setFilterBitmap(true);
		unfilteredPaint = new Paint();
		unfilteredPaint.setTextSize(16f);
		unfilteredPaint.setColor(Color.WHITE);
		unfilteredPaint.setFilterBitmap(false);
		recording = false;
	}
	
	/**
	 * Draws part of a cached bitmap; an id that is not loaded draws nothing. The source edges are
	 * fractions of the bitmap size, and the position and size go through setDestRect, so they are
	 * read as design units. For a flagged bitmap the given paint is ignored and unfilteredPaint is
	 * used.
	 */
	public synchronized static void drawClippedBitmap(Canvas canvas, int resId, float screenX, float screenY, float screenWidth, float screenHeight, 
			float sourceLeft, float sourceTop, float sourceRight, float sourceBottom, Paint paint) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Fractions are truncated to pixels, for example 0.25 of a 200-pixel width gives left
			// 50.
			srcRect.left = (int) (bitmapWidth * sourceLeft);
			srcRect.right = (int) (bitmapWidth * sourceRight);
			srcRect.top = (int) (bitmapHeight * sourceTop);
			srcRect.bottom = (int) (bitmapHeight * sourceBottom);
			setDestRect(screenX, screenY, screenWidth, screenHeight);
			if (filterFlags.get(resId) == true) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
				// Only the first draw of a recorded id updates its entry, because drawn then stays
				// true.
				if(recording) {
					if (hasEntry(resId)) {
						int entryIndex = indexOfEntry(resId);
						if (entries.get(entryIndex).drawn == false) {
							entries.get(entryIndex).drawMode = 3;
							entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
							entries.get(entryIndex).drawWidth = (int) dstRect.width();
							entries.get(entryIndex).drawHeight = (int) dstRect.height();
							entries.get(entryIndex).drawn = true;
						}
					}
				}
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect,paint);
				if(recording) {
					if (hasEntry(resId)) {
						int entryIndex = indexOfEntry(resId);
						if (entries.get(entryIndex).drawn == false) {
							entries.get(entryIndex).drawMode = 4;
							entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
							entries.get(entryIndex).drawWidth = (int) dstRect.width();
							entries.get(entryIndex).drawHeight = (int) dstRect.height();
							entries.get(entryIndex).drawn = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Same as drawClippedBitmap, except a bitmap that is not flagged is drawn with filteredPaint
	 * or unfilteredPaint as the filtered argument picks, instead of with a caller's paint.
	 */
	public synchronized static void drawClippedBitmapMode(Canvas canvas, int resId, float screenX, float screenY, float widthPixels, float heightPixels, 
			float sl, float st, float sr, float sbot, boolean filtered) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			srcRect.left = (int) (bitmapWidth * sl);
			srcRect.right = (int) (bitmapWidth * sr);
			srcRect.top = (int) (bitmapHeight * st);
			srcRect.bottom = (int) (bitmapHeight * sbot);
			setDestRect(screenX, screenY, widthPixels, heightPixels);
			if (filterFlags.get(resId) == true) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
				if (recording) {
					if (hasEntry(resId)) {
						int entryIndex = indexOfEntry(resId);
						if (entries.get(entryIndex).drawn == false) {
							entries.get(entryIndex).drawMode = 3;
							entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
							entries.get(entryIndex).drawWidth = (int) dstRect.width();
							entries.get(entryIndex).drawHeight = (int) dstRect.height();
							entries.get(entryIndex).drawn = true;
						}
					}
				}
			} else {
				if (filtered) {
					canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
				} else {
					canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
				}
				if (recording) {
					if (hasEntry(resId)) {
						int entryIndex = indexOfEntry(resId);
						if (entries.get(entryIndex).drawn == false) {
							entries.get(entryIndex).drawMode = 4;
							entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
							entries.get(entryIndex).drawWidth = (int) dstRect.width();
							entries.get(entryIndex).drawHeight = (int) dstRect.height();
							entries.get(entryIndex).drawn = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the whole bitmap into a rectangle given in screen pixels, rounded, with no design
	 * conversion and with the caller's paint.
	 */
	public synchronized static void drawBitmapInRect(Canvas canvas, int resId, float screenX, float screenY, float screenWidth, float screenHeight,Paint paint) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			dstRect.set(Math.round(screenX),Math.round(screenY),Math.round(screenX+screenWidth),Math.round(screenY+screenHeight));
			canvas.drawBitmap(bitmap, srcRect, dstRect,paint);
		}
	}

	/**
	 * Draws the whole bitmap into a design-unit box. A flagged bitmap whose size is within 2
	 * pixels of the box's rounded pixel size is drawn unscaled at the rounded position. Any other
	 * bitmap is stretched into the box.
	 */
	public synchronized static void drawBitmapFitted(Canvas canvas, int resId, float screenX, float screenY, float screenWidth, float screenHeight, boolean filtered) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			if (filterFlags.get(resId) == true) {
				boolean canFit = false;
				float bmW = (float) bitmapWidth;
				float bmH = (float) bitmapHeight;
				int screenH = BitmapCache.roundScreenY(screenHeight);
				int screenW = BitmapCache.roundScreenX(screenWidth);
				// For example, a flagged 200 by 100 bitmap in a box of 199 by 101 pixels fits and
				// is drawn without scaling.
				if (bmW <= screenW + 2 && bmH <= screenH + 2) {
					if (bmW >= screenW - 2 && bmH >= screenH - 2) {
						canFit = true;
					}
				}
				if (canFit) {
					canvas.drawBitmap(bitmap, BitmapCache.roundScreenX(screenX), BitmapCache.roundScreenY(screenY),unfilteredPaint);				
					if (recording) {
						if (hasEntry(resId)) {
							int entryIndex = BitmapCache.indexOfEntry(resId);
							if (entries.get(entryIndex).drawn == false) {
								entries.get(entryIndex).drawMode = 1;
								entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
								entries.get(entryIndex).drawWidth = bitmapWidth;
								entries.get(entryIndex).drawHeight = bitmapHeight;
								entries.get(entryIndex).drawn = true;
							}
						}
					}
				} else {
					srcRect.left = 0;
					srcRect.right = bitmapWidth;
					srcRect.top = 0;
					srcRect.bottom = bitmapHeight;
					setDestRect(screenX, screenY, screenWidth, screenHeight);
					if (filtered) {
						canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
					} else {
						canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
					}
					if (recording) {
						if (hasEntry(resId)) {
							int entryIndex = BitmapCache.indexOfEntry(resId);
							if (entries.get(entryIndex).drawn == false) {
								entries.get(entryIndex).drawMode = 5;
								entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
								entries.get(entryIndex).drawWidth = (int) dstRect.width();
								entries.get(entryIndex).drawHeight = (int) dstRect.height();
								entries.get(entryIndex).drawn = true;
							}
						}
					}
				}			
			} else {
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;
				setDestRect(screenX, screenY, screenWidth, screenHeight);
				if (filtered) {
					canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
				} else {
					canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
				}
				if (recording) {
					if (hasEntry(resId)) {
						int entryIndex = BitmapCache.indexOfEntry(resId);
						if (entries.get(entryIndex).drawn == false) {
							entries.get(entryIndex).drawMode = 2;
							entries.get(entryIndex).bytes = getBitmapBytes(bitmap);
							entries.get(entryIndex).drawWidth = (int) dstRect.width();
							entries.get(entryIndex).drawHeight = (int) dstRect.height();
							entries.get(entryIndex).drawn = true;
						}
					}
				}
			}
		}
	}

	/**
	 * The matrix is applied as given, so its units are screen pixels.
	 */
	public synchronized static void drawBitmapMatrix(Canvas canvas, int resId, Matrix screenMatrix, boolean filtered) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap != null) {
			Matrix matrix = screenMatrix;
			if (filtered) {
				canvas.drawBitmap(bitmap, matrix, filteredPaint);
			} else {
				canvas.drawBitmap(bitmap, matrix, unfilteredPaint);
			}
		}
	}

	/**
	 * Draws the given bitmap, not a cached one, unscaled at a design position rounded to pixels.
	 */
	public synchronized static void drawBitmapPoint(Canvas canvas,Bitmap bitmap,float screenX, float screenY) {		
		canvas.drawBitmap(bitmap,BitmapCache.roundScreenX(screenX), BitmapCache.roundScreenY(screenY),filteredPaint);		
	}

	/**
	 * Stretches the given bitmap, not a cached one, into a box in design units.
	 */
	public synchronized static void drawBitmapRect(Canvas canvas, Bitmap bitmap, float screenX, float screenY,float screenWidth, float screenHeight, boolean filtered) {		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;
		setDestRect(screenX, screenY, screenWidth, screenHeight);
		if (filtered) {
			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		} else {
			canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
		}
	}

	public static float toDesignY(float screenY) {
		return (float)DESIGN_HEIGHT * screenY / (float)BitmapCache.screenHeight;
	}

	/**
	 * Returns null when the id is not loaded or has been released.
	 */
	public static Bitmap getBitmap(int resourceId) {
		return bitmaps.get(resourceId);
	}
	
	/**
	 * Recycles and removes every cached bitmap. filterFlags and entries keep their contents.
	 */
	public synchronized static void clear() {
		for (Integer key : bitmaps.keySet()) {
			bitmaps.get(key).recycle();
		}
		bitmaps.clear();
	}

	/**
	 * Like drawBitmapInRect, with pixel units, but the paint is chosen by the filtered flag.
	 */
	public synchronized static void drawBitmapScaled(Canvas canvas, int resourceId, float screenX,
			float screenY, float screenWidth, float screenHeight, boolean filtered) {
		Bitmap bitmap = bitmaps.get(resourceId);
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			dstRect.set(Math.round(screenX), Math.round(screenY), Math.round(screenX + screenWidth), Math.round(screenY	+ screenHeight));
			if (filtered) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
			}
		}
	}
	
	public static int designWidth() {
		return DESIGN_WIDTH;
	}

	/**
	 * Rounds half up, for example 100 design units on a 480-pixel screen width gives 150.0 + 0.5,
	 * which truncates to 150.
	 */
	public static int roundToScreenX(float x) {
		return (int)((x / (float)DESIGN_WIDTH * (float)screenWidth) + 0.5f);
	}

	/**
	 * An id that is not loaded also counts as recycled.
	 */
	public static boolean isRecycled(int resId) {
		Bitmap target = bitmaps.get(resId);
		if (target == null) {
			return true;
		} else {
			return target.isRecycled();
		}
	}

	public static int designHeight() {
		return DESIGN_HEIGHT;
	}

	public static int roundToScreenY(float y) {
		return (int)((y / (float)DESIGN_HEIGHT * (float)screenHeight) + 0.5f);
	}

	/**
	 * Caches decodedBitmap at its decoded size with flag false. An opaque image is first copied
	 * into 565 format and the original decode is recycled. An image with alpha is cached as the
	 * decode itself.
	 */
	private static void storeDecoded(int resId) {
		if (!decodedBitmap.hasAlpha()) {
			Bitmap scaledBitmap = scaleDecoded(decodedBitmap.getWidth(),decodedBitmap.getHeight());
			if (recording) {
				entries.add(new CacheEntry(resId, getBitmapBytes(decodedBitmap), scaledBitmap.getWidth(),					
				scaledBitmap.getHeight()));
			}
			bitmaps.put(resId,scaledBitmap);
			filterFlags.put(resId, false);
			if (decodedBitmap != null) {
				decodedBitmap.recycle();
			}
			decodedBitmap = null;
		} else {
			// decoded has alpha, keep it as decoded
			if (recording) {
				entries.add(new CacheEntry(resId, getBitmapBytes(decodedBitmap), decodedBitmap.getWidth(),decodedBitmap.getHeight()));
			}
			// The cached object is the decode itself, so it is not recycled here.
			bitmaps.put(resId,BitmapCache.decodedBitmap);
			filterFlags.put(resId, false);
		}
	}

	/**
	 * Unrounded design-to-screen conversion, for example 1.5 design units on a 640-pixel width
	 * gives 3.0.
	 */
	public static float toScreenX(float designX) {
		return designX / (float)DESIGN_WIDTH * (float)screenWidth;
	}

	/**
	 * Linear scan for the first matching entry. It returns 0 when none matches, which is why
	 * callers check hasEntry first.
	 */
	private static int indexOfEntry(int resId) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).resId == resId) {
				return i;
			}
		}
		return 0;
	}

	public static Context getContext() {
		return context;
	}

	public static float toScreenY(float designY) {
		return designY / DESIGN_HEIGHT * (float)screenHeight;
	}

	/**
	 * Linear scan over entries, so its cost grows with the number of recorded loads.
	 */
	private static boolean hasEntry(int resId) {
		boolean hasEntry = false;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).resId == resId) {
				hasEntry = true;
				break;
			}
		}
		return hasEntry;
	}

	/**
	 * Same formula as roundToScreenX, rounding half up to a whole pixel.
	 */
	private static int roundScreenX(float designX) {
		return (int)(((float)screenWidth * designX / (float)DESIGN_WIDTH) + 0.5f);
	}

	private static int roundScreenY(float designY) {
		return (int)((float)screenHeight * designY / (float)DESIGN_HEIGHT + 0.5f);
	}

	/**
	 * The int cast truncates toward zero, so the result is always a whole pixel.
	 */
	private static float screenX(float designX) {
		return (int)((float)screenWidth * designX / (float)DESIGN_WIDTH);
	}

	/**
	 * Keeps the fractional pixel, unlike screenX.
	 */
	private static float screenY(float designY) {
		return (float)screenHeight * designY / (float)DESIGN_HEIGHT;
	}

	static int loadSerial = 0;

}
