package com.ralrozo.ads.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.facebook.Session;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.facebook.PlayerEntry;
import com.ralrozo.an.facebook.ScoreScreen;
import com.ralrozo.an.facebook.SocialTest;
import com.ralrozo.an.facebook.FriendsLoader;
import com.ralrozo.wordswipe2.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.stream.Collectors;

/** The promo area on the main menu and the promo server's ads, run through the game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoTest
{
	/** The promo's dice: nextInt(4) picks the transition; nextInt(100) gives the rolls in turn. */
	static class Dice extends Random
	{
		final int transition;
		final int[] rolls;
		int next;

		Dice(int transition, int... rolls)
		{
			this.transition = transition;
			this.rolls = rolls;
		}

		@Override
		public int nextInt(int bound)
		{
			return bound == 4 ? transition : rolls[next++ % rolls.length];
		}
	}

	Play host = new Play();

	/**
	 * Starts signed out, lets the menu's buttons finish sliding in and waits for the promo server's
	 * ads to be stored.
	 */
	void start() throws Exception
	{
		Session.setActiveSession(null);
		host.start();
		host.frames(25);
		for (int i = 0; i < 100 && FlipScreen.menuScreen.tableLength < 2; i++)
			Thread.sleep(50);
	}

	/**
	 * The next flip (one is due every 20 s of wall clock) with the given transition, panel roll and
	 * ad draw (the ad replaces the panel when the draw is under the server's percentage, 40).
	 */
	Bitmap flip(int transition, int panelRoll, int adDraw)
	{
		FlipScreen.random = new Dice(transition, panelRoll);
		FlipScreen.menuScreen.bannerRandom = new Dice(0, adDraw);
		FlipView.lastFlipTime = 0;
		return host.frames(20);
	}

	/** A tap as the window delivers it: the promo area lies over the game view. */
	void touch(float x, float y)
	{
		View window = host.game.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			window.dispatchTouchEvent(e);
			e.recycle();
		}
		host.frames(2);
	}

	/** Back to the main menu between two panel taps. */
	void menu()
	{
		GameEngine.setCurrentScreen(0);
		host.frames(3);
	}

	@Test
	public void promoAreaShowsOnMenuAndHidesForSettings() throws Exception
	{
		start();
		Bitmap frame = host.frames(1);
		assertEquals(View.VISIBLE, FlipScreen.container.getVisibility());
		assertNotEquals(frame.getPixel(160, 120), frame.getPixel(40, 20));
		host.tap(34, 449); // SETTINGS opens the panel
		frame = host.frames(1);
		assertEquals(View.GONE, FlipScreen.container.getVisibility());
		assertEquals(frame.getPixel(160, 120), frame.getPixel(40, 20));
		host.tap(34, 449); // and closes it
		for (int i = 0; i < 100 && FlipScreen.container.getVisibility() != View.VISIBLE; i++)
			host.frames(1);
		assertEquals(View.VISIBLE, FlipScreen.container.getVisibility());
	}

	@Test
	public void panelsRotateWithEachTransition() throws Exception
	{
		start();
		// flip, rotate, fade, slide; to the sign-in banner (scores panel signed out), the map ad,
		// the game status and the sign-in banner again
		int[] rolls = { 10, 60, 90, 10 };
		int[] colours = { 0xff38599a, 0xff128b8b, 0xff1d3b3e, 0xff38599a };
		for (int transition = 0; transition < 4; transition++)
		{
			boolean frontShown = FlipScreen.frontView.getVisibility() == View.VISIBLE;
			Bitmap frame = flip(transition, rolls[transition], 99);
			assertEquals(!frontShown, FlipScreen.frontView.getVisibility() == View.VISIBLE);
			assertSame(FlipScreen.fallback, FlipScreen.current);
			assertEquals(colours[transition], frame.getPixel(40, 20));
		}
	}

	@Test
	public void panelTapsDoWhatPromoScreenSays() throws Exception
	{
		start();
		flip(0, 90, 99); // game status
		touch(160, 50);
		assertEquals(8, GameEngine.getCurrentScreen());
		menu();
		flip(0, 60, 99); // map ad
		touch(160, 50);
		assertEquals(12, GameEngine.getCurrentScreen());
		menu();
		flip(0, 10, 99); // friends' scores: signed out it signs in, signed in it opens the home
		touch(160, 50);
		host.frames(3);
		assertTrue(FacebookManager.isLoggedIn());
		assertEquals(0, GameEngine.getCurrentScreen());
		touch(160, 50);
		assertEquals(9, GameEngine.getCurrentScreen());
		menu();
		for (int i = 0; i < 100 && FriendsLoader.friends.isEmpty(); i++)
			host.frames(1);
		flip(0, 40, 99); // invite friends (signed in with friends); a roll under 50 invites
		touch(100, 50);
		Intent chooser = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		FlipScreen.random = new Dice(0, 90); // else it shares the score
		touch(100, 50);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Posted story"));
	}

	@Test
	public void scoresPanelTurnsItsOwnRowAndLeavesTheRanking() throws Exception
	{
		start();
		// The score server holds the players' scores (id, score, levels).
		SocialTest.serverHas("1000", 0, 0);
		SocialTest.serverHas("1001", 2500, 12);
		SocialTest.serverHas("1002", 1800, 9);
		SocialTest.serverHas("1003", 900, 4);
		flip(0, 10, 99); // the scores panel signs in
		touch(160, 50);
		host.await(() -> FacebookScores.entries.size() == 4 && FacebookScores.entries.get(0).score == 2500 && !FacebookScores.fetchingFriends && !FacebookScores.fetchingScores);
		ReflectionHelpers.setField(MenuScreen.items[3], "checked", true); // settings: post scores
		LevelManager.setSelectedIndex(0);
		LevelManager.setLevelIndex(0);
		PlayerEntry first = FacebookScores.entries.get(0);
		host.await(() -> FacebookScores.entries.get(3) == first); // the row of four runs left: its first player goes round
		host.shot("promo_scores_panel");

		GameData.saveLevelResult(1000); // passes Cara (900)
		host.await(() -> GameEngine.getCurrentScreen() == 13);
		assertEquals("1003", ReflectionHelpers.getStaticField(ScoreScreen.class, "beatenPlayerId"));
		GameEngine.setCurrentScreen(0);
		host.frames(80);
		GameData.saveLevelResult(1100); // passes nobody
		host.await(() -> FacebookScores.players.stream().anyMatch(p -> p.id.equals("1000") && p.score == 1100));
		host.frames(10);
		assertEquals(0, GameEngine.getCurrentScreen());
		assertEquals("[1001, 1002, 1000, 1003]", FacebookScores.players.stream().map(p -> p.id).collect(Collectors.toList()).toString());
	}

	@Test
	public void serverAdIsStoredDrawnAndOpensItsLink() throws Exception
	{
		start();
		assertEquals(Arrays.asList("com.example.a 60", "com.example.b 40"), ads(host.game));
		flip(0, 90, 99); // from a panel
		flip(0, 90, 30); // 30 is under the server's 40 %: the ad replaces the panel
		for (int i = 0; i < 100 && AdBanner.currentAd == null; i++)
			Thread.sleep(50);
		Bitmap frame = host.frames(1);
		assertSame(FlipScreen.menuScreen, FlipScreen.current);
		assertEquals("com.example.a", AdBanner.currentAd.packageName); // 30 falls in a's 0-59
		assertEquals(0xff466eaa, frame.getPixel(160, 50)); // the server's image
		touch(160, 50);
		Intent view = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.a", view.getDataString());
	}

	/** The stored ads, "package weight", heaviest first. */
	static java.util.List<String> ads(Context ctx)
	{
		java.util.List<String> rows = new java.util.ArrayList<String>();
		SQLiteDatabase db = ctx.openOrCreateDatabase("igt_Ads_DataBase_v2", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT package, percentage FROM igt_ads_table_v2 ORDER BY percentage DESC", null);
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getInt(1));
		c.close();
		db.close();
		return rows;
	}

	/** A banner on stored ads (loaded within the hour, so it fetches nothing). */
	static AdBanner banner(Context ctx, Object... ads)
	{
		ctx.getSharedPreferences("adsPref", Context.MODE_PRIVATE).edit()
				.putLong("ads_last_loaded_time_v2", System.currentTimeMillis()).commit();
		AdBanner banner = new AdBanner(ctx, "http://unused", 32, 10, 2f);
		Bitmap image = Bitmap.createBitmap(32, 10, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		java.util.List<AdEntry> entries = new java.util.ArrayList<AdEntry>();
		for (int i = 0; i < ads.length; i += 2)
		{
			AdEntry entry = new AdEntry(banner, "market://details?id=" + ads[i], "unused", (Integer) ads[i + 1], (String) ads[i]);
			entry.imageBytes = png.toByteArray();
			entries.add(entry);
		}
		banner.saveAds(ctx, entries);
		AdBanner.currentAd = null;
		return banner;
	}

	@Test
	public void weightedDrawPicksTheBandItFallsInAndAvoidsARepeat()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		AdBanner banner = banner(ctx, "com.example.a", 40, "com.example.b", 60);
		// bands by weight, heaviest first: b 0-59, a 60-99
		banner.bannerRandom = new Dice(0, 59);
		banner.loadCurrentAd(ctx);
		assertEquals("com.example.b", AdBanner.currentAd.packageName);
		banner.bannerRandom = new Dice(0, 60);
		banner.loadCurrentAd(ctx);
		assertEquals("com.example.a", AdBanner.currentAd.packageName);
		// a draw of the ad already shown is drawn again
		banner.bannerRandom = new Dice(0, 70, 20);
		banner.loadCurrentAd(ctx);
		assertEquals("com.example.b", AdBanner.currentAd.packageName);
		assertEquals("market://details?id=com.example.b", AdBanner.currentAd.link);
	}

	@Test
	public void installedPackagesAreDroppedAndTheirWeightShared()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.ralrozo.wordsearch";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(ctx.getPackageManager()).installPackage(info);
		banner(ctx, "com.ralrozo.wordsearch", 50, "com.example.a", 30, "com.example.b", 20);
		// The next start drops the installed app and shares its 50 among the others.
		new AdBanner(ctx, "http://unused", 32, 10, 2f);
		assertEquals(Arrays.asList("com.example.a 55", "com.example.b 45"), ads(ctx));
		assertNotEquals("com.ralrozo.wordsearch", AdBanner.currentAd.packageName);
	}
}
