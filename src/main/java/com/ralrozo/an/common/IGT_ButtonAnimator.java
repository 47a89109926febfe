/*
 * Animates a button's entry from off-screen or from zero size using an Android Scroller. The calls
 * must come in order: setAnimation copies the target bounds and the entry type, computeOffsets
 * turns them into a start point and a delta, and startAnimation launches an 800 ms scroll. The
 * static lastTime is shared across all instances, and no instance method reads or writes it.
 */
package com.ralrozo.an.common;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Scroller;

public class IGT_ButtonAnimator
{
	public enum AppearAnimConstants
	{
		LEFT_IN, RIGHT_IN, TOP_IN, BOTTOM_IN, ZOOM_IN
	}

	private static long lastTime = 0;
	float startX;
	float startY;
	float deltaX;
	float deltaY;
	AppearAnimConstants animType;
	RectF bounds;
	Scroller scroller;

	public IGT_ButtonAnimator(Context context)
	{
		scroller = new Scroller(context);
		bounds = new RectF();
	}

	/**
	 * animType must already be set by setAnimation; switching on a null enum throws
	 * NullPointerException. Example for LEFT_IN with left 40 and right 140: startX is -100 and
	 * deltaX is 140, so the scroll ends at x 40. For ZOOM_IN, the scroller's values run from 0,0
	 * to the width and height, so they serve as a size rather than a position.
	 */
	public void computeOffsets()
	{
		switch (animType)
		{
		case LEFT_IN:
			startX = 0 - (bounds.right - bounds.left);
			startY = bounds.top;
			deltaX = bounds.left - startX;
			deltaY = 0;
			break;
		case RIGHT_IN:
			startX = 320;
			startY = bounds.top;
			deltaX = bounds.left - startX;
			deltaY = 0;
			break;
		case TOP_IN:
			startX = bounds.left;
			startY = 0 - (bounds.bottom - bounds.top);
			deltaX = 0;
			deltaY = bounds.top - startY;
			break;
		case BOTTOM_IN:
			startX = bounds.left;
			startY = 480;
			deltaX = 0;
			deltaY = bounds.top - startY;
			break;
		case ZOOM_IN:
			startX = 0;
			startY = 0;
			deltaX = bounds.right - bounds.left;
			deltaY = bounds.bottom - bounds.top;
			break;
		default:
			break;
		}
	}

	public void setAnimation(AppearAnimConstants animation, RectF srcBound)
	{
		animType = animation;
		bounds.left = srcBound.left;
		bounds.top = srcBound.top;
		bounds.right = srcBound.right;
		bounds.bottom = srcBound.bottom;
	}

	public void startAnimation()
	{
		// The float offsets are truncated to int, and the duration is 800 ms.
		scroller.startScroll((int) startX, (int) startY, (int) deltaX, (int) deltaY, 800);
	}

	public static void setLastTime(long lastTime)
	{
		IGT_ButtonAnimator.lastTime = lastTime;
	}

	public static long getLastTime()
	{
		return lastTime;
	}
}
