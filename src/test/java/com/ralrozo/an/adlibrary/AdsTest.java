package com.ralrozo.an.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.wordswipe2.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Banner, interstitial and analytics, run through the game activity, and the interstitial rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest
{
	Play host = new Play();
	int loads;

	/** Counts the interstitial loads the rule lets through (the stand-in never fills). */
	void countLoads(Activity activity)
	{
		IGT_Ad_IntsData.adMobMedInts = new InterstitialAd(activity, "id")
		{
			@Override
			public void loadAd(AdRequest request)
			{
				loads++;
			}
		};
	}

	/**
	 * A tap that enters a screen, then a second of frames: a screen's buttons slide in again when
	 * more than a second of wall clock passed since they were last drawn.
	 */
	void go(float x, float y)
	{
		host.tap(x, y);
		host.frames(25);
	}

	static View find(View view, Class<?> type)
	{
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void bannerShowsOrHidesPerScreen() throws Exception
	{
		host.start();
		View banner = find(host.game.getWindow().getDecorView(), AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		go(113, 367); // PLAY
		go(160, 225); // GAME PACKS
		go(160, 240); // the centred pack: its level grid, without the banner
		assertEquals(2, GameEngine.getCurrentScreen());
		assertEquals(View.GONE, banner.getVisibility());
		go(35, 25); // BACK to the packs
		assertEquals(1, GameEngine.getCurrentScreen());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialIsLoadedWhenTheIntervalAllows() throws Exception
	{
		host.start();
		countLoads(host.game);
		go(113, 367); // PLAY
		go(160, 225); // GAME PACKS
		go(35, 25); // BACK asks for an interstitial: the first one loads
		assertEquals(0, GameEngine.getCurrentScreen());
		assertEquals(1, loads);
		go(160, 225);
		go(160, 225);
		go(35, 25); // within the 3 minutes: none
		assertEquals(0, GameEngine.getCurrentScreen());
		assertEquals(1, loads);
	}

	@Test
	public void trackedPagesReachTheTracker() throws Exception
	{
		host.start();
		GameEngine.getTracker().pages.clear();
		go(113, 367); // PLAY
		go(160, 225); // GAME PACKS
		go(35, 25); // BACK to the main menu
		go(113, 367);
		go(160, 225);
		go(160, 240); // pack 0
		go(60, 140); // level 1
		go(235, 325); // play on the theme panel
		assertEquals(65, GameEngine.getCurrentScreen());
		host.game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.frames(25);
		go(113, 430); // STATUS
		assertEquals(Arrays.asList("/MAINMENU", "/Game-P-0-L0", "/GAMESTATUS"), GameEngine.getTracker().pages);
	}

	@Test
	public void intervalRuleDecidesEachLoad()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IGT_Ad_IntsData ints = new IGT_Ad_IntsData();
		ints.infoAdMobMedInts(activity, "id", "cb", "sig", 3);
		countLoads(activity);
		long now = System.currentTimeMillis() / 1000;
		IGT_Ad_IntsData.lastIntsAdDisplayedTime = now;
		ints.requestAdMobMedInts(); // the first request after setup loads at once
		assertEquals(1, loads);
		assertFalse(ints.bIsFirstTime);
		IGT_Ad_IntsData.lastIntsAdDisplayedTime = now - 170;
		ints.requestAdMobMedInts();
		assertEquals(1, loads);
		IGT_Ad_IntsData.lastIntsAdDisplayedTime = now - 180;
		ints.requestAdMobMedInts();
		assertEquals(2, loads);
		// hidden ads (the banner manager's message 0) stop interstitials too
		IGT_Ad_BannerManger banner = new IGT_Ad_BannerManger();
		banner.makeViewGone();
		ints.requestAdMobMedInts();
		assertEquals(2, loads);
		IGT_Ad_BannerManger.makeViewVisible();
		ints.requestAdMobMedInts();
		assertEquals(3, loads);
	}
}
