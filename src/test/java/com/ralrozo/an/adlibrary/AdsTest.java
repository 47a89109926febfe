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
		host.tap(160, 225); // PLAY
		host.tap(160, 225); // GAME PACKS
		host.tap(160, 240); // the centred pack: its level grid, without the banner
		host.frames(10);
		assertEquals(2, GameEngine.getPreviousScreen());
		assertEquals(View.GONE, banner.getVisibility());
		host.tap(35, 25); // BACK to the packs
		host.frames(10);
		assertEquals(1, GameEngine.getPreviousScreen());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialIsLoadedWhenTheIntervalAllows() throws Exception
	{
		host.start();
		countLoads(host.game);
		host.tap(160, 225); // PLAY
		host.tap(160, 225); // GAME PACKS
		host.tap(35, 25); // BACK asks for an interstitial: the first one loads
		assertEquals(0, GameEngine.getPreviousScreen());
		assertEquals(1, loads);
		host.tap(160, 225);
		host.tap(160, 225);
		host.tap(35, 25); // within the 3 minutes: none
		assertEquals(0, GameEngine.getPreviousScreen());
		assertEquals(1, loads);
	}

	@Test
	public void trackedPagesReachTheTracker() throws Exception
	{
		host.start();
		GameEngine.getTracker().pages.clear();
		host.tap(160, 225); // PLAY
		host.tap(160, 225); // GAME PACKS
		host.tap(35, 25); // BACK to the main menu
		host.tap(160, 225);
		host.tap(160, 225);
		host.tap(160, 240); // pack 0
		host.tap(60, 140); // level 1
		host.tap(235, 325); // play on the theme panel
		host.frames(10);
		assertEquals(65, GameEngine.getPreviousScreen());
		host.game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.frames(10);
		host.tap(70, 375); // STATUS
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
