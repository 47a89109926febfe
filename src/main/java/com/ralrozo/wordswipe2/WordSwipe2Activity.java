package com.ralrozo.wordswipe2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.adlibrary.IGT_Ad_BannerManger;
import com.ralrozo.an.adlibrary.IGT_Ad_IntsManager;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.theme.PromoScreen;

/**
 * The game activity: sets up the screen scale, the social state, the promo area and the ads, then
 * hosts GameView, which builds the game once its loading image has been drawn.
 */
public final class WordSwipe2Activity extends Activity {
	// Ad unit and Chartboost ids (placeholders).
	private static final String BANNER_ID = "admob-banner-id";
	private static final String BANNER_IAB_ID = "admob-banner-iab-id";
	private static final String LEADERBOARD_ID = "admob-leaderboard-id";
	private static final String INTERSTITIAL_ID = "admob-interstitial-id";
	private static final String CHARTBOOST_APP_ID = "chartboost-app-id";
	private static final String CHARTBOOST_APP_SIGNATURE = "chartboost-app-signature";
	/**
	 * Minutes between two interstitials.
	 */
	private static final int INTERSTITIAL_INTERVAL_MIN = 3;

	/**
	 * Display size in px; set in onCreate before GameView is built.
	 */
	static float screenWidth, screenHeight;
	static Handler uiHandler;
	static Dialog loadingDialog;
	private static Handler gameLoader;
	GameView gameView;
	private IGT_Ad_BannerManger banner;
	private Handler pollHandler;
	private boolean bannerShown;

	/**
	 * Shows the banner only on screens that allow it (GameEngine.bannerVisible), and takes the promo
	 * area away once the main menu is left; LevelManager restarts it on screen 0.
	 */
	private final Runnable visibilityPoll = new Runnable() {
		@Override
		public void run() {
			if (banner.getAdView() != null && GameEngine.bannerVisible != bannerShown) {
				bannerShown = GameEngine.bannerVisible;
				banner.getAdView().setVisibility(bannerShown ? View.VISIBLE : View.GONE);
			}
			if (GameEngine.getCurrentScreen() != 0 && FlipScreen.isRunning()) {
				FlipScreen.stop();
			}
			pollHandler.postDelayed(this, 250);
		}
	};

	public static Handler getGameLoader() {
		return gameLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The scale must be known before anything loads a bitmap or builds a screen.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		BitmapCache.init(this, (int)screenWidth, (int)screenHeight);
		LevelManager.processTap(this, screenWidth, screenHeight);
		// Before startGame: the map screen reads its assets through FacebookManager's context.
		FacebookManager.initialize(savedInstanceState, this);

		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCancelable(false);
		loadingDialog = progress;
		gameLoader = new ActivityHandler(this);
		uiHandler = new RestoreHandler(this, savedInstanceState);
		gameView = new GameView(this);

		FrameLayout root = new FrameLayout(this);
		root.addView(gameView);
		// Promo panels across the top of the main menu, above its buttons.
		int promoHeight = GameEngine.roundScaleY(100.0F);
		PromoScreen.start(this, 0, 0, (int)screenWidth, promoHeight, (int)screenWidth, promoHeight, GameEngine.scaleXFloat(8.0F));
		root.addView(FlipScreen.getContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The banner's params place it in the bottom strip of an AbsoluteLayout.
		banner = new IGT_Ad_BannerManger();
		banner.infoAdMobMediation(this, BANNER_ID, BANNER_IAB_ID, LEADERBOARD_ID, (int)screenWidth, (int)screenHeight);
		if (banner.getAdView() != null) {
			AbsoluteLayout bannerLayer = new AbsoluteLayout(this);
			bannerLayer.addView(banner.getAdView(), banner.getAdParams());
			root.addView(bannerLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			bannerShown = banner.getAdView().getVisibility() == View.VISIBLE;
			banner.requestAd(true);
		}
		IGT_Ad_IntsManager.createIntsDataObj(this);
		IGT_Ad_IntsManager.getIntsDataObj().infoAdMobMedInts(this, INTERSTITIAL_ID, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, INTERSTITIAL_INTERVAL_MIN);
		setContentView(root);

		pollHandler = new Handler(Looper.getMainLooper());
		pollHandler.post(visibilityPoll);
	}

	/**
	 * Called through RestoreHandler once GameView has drawn its loading image; the game is built on
	 * the main thread.
	 */
	void initGame(Bundle savedState) {
		new Handler(Looper.getMainLooper()).post(new LevelLoadTask(this, this));
	}

	/**
	 * The screen stays on while a level is played, not while it is paused or on the menus.
	 */
	void updateKeepScreenOn() {
		if (GameEngine.getCurrentScreen() == 65 && !GameScreen.timerFrozen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * On the board the timer stops and the player is asked whether to leave the level; on the main
	 * menu whether to quit. Other screens have their own back buttons.
	 */
	@Override
	public void onBackPressed() {
		if (GameEngine.getCurrentScreen() == 65) {
			GameScreen.timerFrozen = true;
			new AlertDialog.Builder(this)
					.setMessage("Leave this level and go back to the menu?")
					.setPositiveButton("Yes", new LeaveLevelListener(this))
					.setNegativeButton("No", new KeepPlayingListener(this))
					.setOnCancelListener(new DialogCancelListener(this))
					.show();
		} else if (GameEngine.getCurrentScreen() == 0) {
			new AlertDialog.Builder(this)
					.setMessage("Do you want to quit?")
					.setPositiveButton("Yes", new QuitDialogListener(this))
					.setNegativeButton("No", new DialogDismissListener(this))
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	protected void onDestroy() {
		pollHandler.removeCallbacks(visibilityPoll);
		IGT_Ad_IntsManager.getIntsDataObj().ad_Ints_Destroy(this);
		banner.ad_Ban_Destroy(true);
		super.onDestroy();
	}
}
