package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.google.analytics.tracking.android.Tracker;
import com.ralrozo.an.adlibrary.IGT_Ad_IntsManager;

/**
 * Base of the two screen controllers (the menus and the board) that GameView drives, and the
 * static engine state every screen reads: screen size and the 320 × 480 design scale, the current
 * screen and the pending screen request, frame time, the relax-mode flag and the tracker.
 */
public abstract class GameEngine
{
	private static volatile float screenWidth, screenHeight;
	private static volatile int currentScreen;
	/**
	 * Screen whose bitmaps LevelManager.draw loads on its next frame; -1 when nothing is pending.
	 */
	static volatile int pendingScreen = -1;
	public static volatile boolean bannerVisible;
	private static volatile boolean relaxMode;
	private static volatile long frameTime;
	private static volatile float fps;
	private static Context appContext;
	public static Tracker tracker = new Tracker();

	protected MenuScreen menuScreen;
	protected AboutScreen aboutScreen;
	/**
	 * Set while something on the board still animates; otherwise the board sleeps between frames.
	 */
	protected boolean animating;

	public abstract void init(Context context);

	public abstract void draw(Canvas canvas);

	public abstract void onTouch(MotionEvent event);

	public void updateFps(long elapsed)
	{
		frameTime = elapsed;
		if (elapsed > 0)
			fps = 1000f / elapsed;
	}

	public static void setScreenSize(float width, float height)
	{
		screenWidth = width;
		screenHeight = height;
	}

	public static void setAppContext(Context context)
	{
		appContext = context;
	}

	public static float getScreenWidth()
	{
		return screenWidth;
	}

	public static float getScreenHeight()
	{
		return screenHeight;
	}

	public static int roundScaleX(float value)
	{
		return Math.round(value / 320f * screenWidth);
	}

	public static int roundScaleY(float value)
	{
		return Math.round(value / 480f * screenHeight);
	}

	public static float scaleXFloat(float value)
	{
		return value / 320f * screenWidth;
	}

	public static float scaleYFloat(float value)
	{
		return value / 480f * screenHeight;
	}

	public static void setCurrentScreen(int screen)
	{
		currentScreen = screen;
		pendingScreen = screen;
	}

	/**
	 * The screen now shown.
	 */
	public static int getCurrentScreen()
	{
		return currentScreen;
	}

	public static long getFrameTime()
	{
		return frameTime;
	}

	public static float getFps()
	{
		return fps;
	}

	public static boolean isRelaxMode()
	{
		return relaxMode;
	}

	public static void setRelaxMode(boolean relax)
	{
		relaxMode = relax;
	}

	public static Tracker getTracker()
	{
		return tracker;
	}

	public static void requestInterstitial()
	{
		if (IGT_Ad_IntsManager.getIntsDataObj() != null)
			IGT_Ad_IntsManager.getIntsDataObj().requestAdMobMedInts();
	}
}
