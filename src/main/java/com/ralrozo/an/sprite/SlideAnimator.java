/*
 * Holds the state of one slide or zoom animation that Tile creates and drives: a Scroller, the
 * target rectangle, the start point and the travel. It also keeps one frame duration shared by
 * every tile.
 */
package com.ralrozo.an.sprite;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Scroller;

public final class SlideAnimator
{
	Anim direction;
	RectF bounds;
	Scroller scroller;
	float startX;
	float startY;
	float deltaX;
	float deltaY;
	private static long frameTime;
	
	public SlideAnimator(final Context context)
	{
		scroller = new Scroller(context);
		bounds = new RectF();
	}
	
	public static long getFrameTime() 
	{
		return frameTime;
	}
	
	public static void setFrameTime(long frameTime) 
	{
		SlideAnimator.frameTime = frameTime;
	}
}
