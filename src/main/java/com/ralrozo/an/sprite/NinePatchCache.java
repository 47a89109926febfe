/*
 * Caches nine-patch drawables by resource id, loading each once through the Context held by
 * BitmapCache, so BitmapCache.init must run first. load must run before draw for the same id.
 */
package com.ralrozo.an.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

import java.util.HashMap;

final public class NinePatchCache {
	private static HashMap<Integer,NinePatchDrawable> drawables = new HashMap<Integer,NinePatchDrawable>();
	
	public static void load(int resId) {
		if (!drawables.containsKey(resId)){
			NinePatchDrawable drawable = (NinePatchDrawable) BitmapCache.getContext().getResources().getDrawable(resId);
			drawables.put(resId, drawable);
		}
	}
	
	public static void draw(Canvas canvas, int resId,float screenX,float screenY, float screenSX, float screenSY) {
		NinePatchDrawable drawable = drawables.get(resId);
		// Each draw resets the shared drawable's bounds to these rounded pixel edges.
		drawable.setBounds(Math.round(screenX), Math.round(screenY), Math.round(screenX + screenSX), Math.round(screenY + screenSY));
		drawable.draw(canvas);
	}
}
