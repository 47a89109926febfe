/*
 * Shows a full-screen loading image until startGame has built the menu (LevelManager) and the
 * GameScreen. After that, each draw applies any pending navigation request, measures the frame
 * time, and passes drawing and touches to whichever of the two is the current controller.
 * processState reads Navigable.navigation.value: 302 selects the game, opening the theme panel at
 * most once a day, and 303 selects the menu. It then sets 301, so each request is acted on once. A
 * GameThread is started when the surface is created and stopped and joined when the surface is
 * destroyed, and touches wake that thread while it sleeps.
 */
package com.ralrozo.wordswipe2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.SlideAnimator;
import com.ralrozo.an.sprite.ToastOverlay;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Navigable {

	/**
	 * Set after the loading bitmap is recycled, so draw recycles it only once.
	 */
	private static boolean recycled = false;

	GameThread renderThread = null;

	LevelManager screen;
	
	static boolean busy;

	long lastFrameTime;

	boolean readySent;

	GameEngine touchController;
	GameScreen game;
	Navigable listener;
	
	static int topMargin;
	
	/**
	 * Milliseconds between the last two non-loading draws; passed to the controller's updateFps
	 * and to SlideAnimator.
	 */
	static long elapsedTime;
	
	float[] xOffsetsLeft = new float[3];
	float[] xOffsetsRight = new float[3];

	public boolean loading;
	
	Bitmap loadingImage;
	
	Paint textPaint;
	
	boolean firstDrawDone;
	
	long previousTime;

	public GameView(Context context) {
		super(context);
		getHolder().addCallback(this);
		GameScreen.loading = false;
		loadingImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_loading);
		loadingImage = Bitmap.createScaledBitmap(loadingImage, (int)WordSwipe2Activity.screenWidth, 
				(int)WordSwipe2Activity.screenHeight, true);
		loading = true;
		firstDrawDone = false;
		readySent = false;
		
		ThemePanel.lastShownTime = 0;
		
		textPaint = new Paint();
	}
	
	public final void startGame(Context context) {
		busy = true;
		lastFrameTime = System.currentTimeMillis();
		textPaint.setTextSize(GameEngine.roundScaleX(25));
		textPaint.setColor(Color.BLACK);
		screen = new LevelManager(context);
		game = new GameScreen(context);
		
		listener = this;
		screen.setListener(listener);
		topMargin = GameEngine.roundScaleY(160);
		
		// Left offsets step back by 256 scaled units from 10 and right ones step forward: if
		// roundScaleX returns its argument unchanged, left is 10, -246, -502 and right is 10, 266,
		// 522.
		int offset = Math.round(GameEngine.roundScaleX(10));
		for (int l=0; l<xOffsetsLeft.length; l++) {
			xOffsetsLeft[l] = offset;
			offset -= GameEngine.roundScaleX(256);
		}
		
		offset = GameEngine.roundScaleX(10);
		for (int l=0; l<xOffsetsRight.length; l++) {
			xOffsetsRight[l] = offset;
			offset += GameEngine.roundScaleX(256);
		}
		ToastOverlay.init();
		Navigable.navigation.value = 303;
		// Run here directly with 303, so the menu is the controller before loading is cleared and
		// draw starts using it.
		processState();
		loading = false;
		GameEngine.setCurrentScreen(0);
	}

	private void processState() {
		switch (Navigable.navigation.value) {
		case 302:
			// Cleared first so onTouchEvent, which skips a null controller, sends no touches to a
			// screen being swapped.
			touchController = null;
			System.gc();
			screen.unloadTextures();
			//Show the settings panel if it's been 24 hours since last shown OR user just launched app:
			game.settingsOpen = System.currentTimeMillis() - ThemePanel.lastShownTime > 86400000;
			if (game.settingsOpen) {
				game.settingsPanel = new ThemePanel(getContext());
				//Preload images for the main menu:
				ThemePanel panel = game.settingsPanel;
				BitmapCache.loadBitmap(R.drawable.m_pack_bg_hd, 320, 480, false, false);
				BitmapCache.loadBitmap(R.drawable.g_selecttheme_frame, 320, 86, false, true);
				BitmapCache.loadBitmap(R.drawable.g_bg_themes_hd, 320, 480, false, false);
				BitmapCache.loadBitmap(R.drawable.g_select_theme_bottom_text, 237, 59, false, false);
				// Unlike the else branch, init is not called on the game here.
				touchController = game;
				ThemePanel.lastShownTime = System.currentTimeMillis();
			} else {
				if (game.settingsPanel != null) {
					ThemePanel panel = game.settingsPanel;
				}
				GameScreen.preloadLevelImages();
				touchController = game;
				touchController.init(getContext());
			}
			// Message 4 is the code ActivityHandler maps to updateKeepScreenOn.
			WordSwipe2Activity.getGameLoader().sendEmptyMessage(4);
			break;
		case 303:
			touchController = null;
			screen.release();
			GameScreen.preloadImages();
			touchController = screen;
			WordSwipe2Activity.getGameLoader().sendEmptyMessage(4);
			if(busy)
				busy = false;
			break;
		}
		// 301 matches no case, so later frames pass through until a new value is set.
		Navigable.navigation.value = 301;
	}

	@Override
	public final void update() {
	}

	@Override
	public final void draw(Canvas canvas) {
		if (loading) {
			canvas.drawBitmap(loadingImage, 0, 0, null);
			//Send loaded message on second frame:
			if (firstDrawDone) {
				// readySent limits message 5 to a single send, even though loading frames keep
				// drawing.
				if (!readySent) {
					WordSwipe2Activity.uiHandler.sendEmptyMessage(5);
					readySent = true;
				}
			}
			firstDrawDone = true;
		} else {
			//Do this here, since nothing can draw until the image is loaded anyway:
			if (!recycled) {
				loadingImage.recycle();
				recycled = true;
			}
			previousTime = lastFrameTime;
			lastFrameTime = System.currentTimeMillis();
			GameView.elapsedTime = lastFrameTime - previousTime;
			// Runs any pending state change before drawing, so this frame uses the new controller.
			processState();
			touchController.updateFps(elapsedTime);
			SlideAnimator.setFrameTime(GameView.elapsedTime);
			getContext();
			touchController.draw(canvas);
			ToastOverlay.draw(canvas);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!loading) {
			if (touchController != null) {
				touchController.onTouch(event);
			}
		}
		//Wake the render thread if it is sleeping:
		if (renderThread != null)
			if (renderThread.getState() == Thread.State.TIMED_WAITING) {
				renderThread.interrupt();
			}
		// Returning true consumes the event, so Android keeps sending the rest of the gesture to
		// this view.
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		System.out.println("-----set running surface created called...");
		// A new thread each time the surface is created; surfaceDestroyed stops the old one and
		// waits for it.
		renderThread = new GameThread(holder, this);
		renderThread.holder = holder;
		renderThread.setPaused(false);
		renderThread.setRunning(true);
		renderThread.start();
		
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		renderThread.setPaused(true);
		renderThread.setRunning(false);
		// Waits for the frame in progress, so nothing draws on the destroyed surface.
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
