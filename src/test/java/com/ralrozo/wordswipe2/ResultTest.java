/*
 * Drives the level result screen (screen 7) through the Play host. Each test starts the game,
 * reaches a level's board through the OverlaysTest helpers, and then wins it or lets it time out.
 * It then taps result buttons at fixed 320 x 480 coordinates and checks the current screen number,
 * the level and pack indexes, the texts shown and the stored preferences. The tests share static
 * game state (GameTimer, ScoreBoard, GameScreen, LevelManager) and the "scorePref" and
 * "packLockPref" preferences. Preferences a test relies on are committed before host.start().
 */
package com.ralrozo.wordswipe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.facebook.FacebookManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The level result (screen 7): its texts and score, and where each of its buttons leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest
{
	/** Finds every word and skips the meanings board: the level is won. */
	static void win(Play host, GameScreen game)
	{
		OverlaysTest.results(host, game);
		host.tap(160, 410);
		// Twenty-five frames let the result screen settle before the caller taps any of its
		// buttons.
		host.frames(25);
	}

	/** Lets the countdown run out (it reads the wall clock, so its start is moved back) and taps. */
	static void timeOut(Play host, GameScreen game)
	{
		// The remaining time is the duration minus the time since startSeconds, so moving the
		// start back by the whole duration leaves none: for a 60 s level, 60 - 60 gives 0.
		GameTimer.startSeconds -= GameTimer.durationSeconds;
		LetterGridRenderer grid = game.gridRenderer;
		// The tap waits for the end animation to finish as well as for the grid to stop redrawing;
		// a tap before that would not reach the result screen.
		OverlaysTest.until(host, () -> grid.isComplete && !grid.needsRedraw && grid.completionAnim.finished);
		host.tap(160, 300);
		host.frames(25);
	}

	static SharedPreferences prefs(String name)
	{
		// MODE_PRIVATE is 0, the same mode PlayingTest opens these preferences with.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void wonLevelShowsScoreThenNextLevelFailsToMainMenu() throws Exception
	{
		Play host = new Play();
		host.start();
		GameScreen game = OverlaysTest.play(host);
		win(host, game);
		assertEquals(7, GameEngine.getCurrentScreen());
		List<String> shown = OverlaysTest.texts(host, 0);
		assertTrue(shown.contains("Level Completed"));
		assertTrue(shown.contains("SCORE"));
		assertTrue(shown.contains("" + ScoreBoard.score));
		assertTrue(shown.contains("1 - Easy"));
		// contains compares whole list entries, so this text must match exactly, including its
		// double spaces and trailing space.
		assertTrue(shown.contains("1  of  9 levels "));
		assertTrue(ScoreBoard.score > 0);

		host.tap(270, 380);
		host.frames(25);
		assertEquals(65, GameEngine.getCurrentScreen());
		// Next level from a win moves to index 1 and goes straight back to the board.
		assertEquals(1, LevelManager.getLevelIndex());
		// The same GameScreen object is reused for the next level, so the helper can keep using
		// it.
		timeOut(host, game);
		assertEquals(7, GameEngine.getCurrentScreen());
		shown = OverlaysTest.texts(host, 0);
		assertTrue(shown.contains("Level Failed"));
		assertFalse(shown.contains("SCORE"));
		// The failed count is keyed by pack and level digits, here pack 0 and level 1.
		assertEquals(1, GameData.scorePrefs.getInt("LEVEL_FAILED_COUNT01", 0));
		// Level 3 is still locked: next level stays here.
		host.tap(270, 380);
		host.frames(2);
		assertEquals(7, GameEngine.getCurrentScreen());
		assertTrue(String.join("|", OverlaysTest.texts(host, 0)).contains("Unlock"));
		// The menu button leads to screen 0.
		host.tap(50, 380);
		host.frames(2);
		assertEquals(0, GameEngine.getCurrentScreen());
	}

	@Test
	public void retryPlaysTheLevelAgainWonOrFailed() throws Exception
	{
		Play host = new Play();
		host.start();
		GameScreen game = OverlaysTest.play(host);
		win(host, game);
		// Keeping a reference to the old array lets assertNotSame prove that retry builds a new
		// grid instead of reusing the old one.
		LetterCell[][] before = GameScreen.letterGrid;
		host.tap(160, 380);
		host.frames(25);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(0, LevelManager.getLevelIndex());
		assertNotSame(before, GameScreen.letterGrid);
		timeOut(host, game);
		before = GameScreen.letterGrid;
		host.tap(160, 380);
		host.frames(25);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertNotSame(before, GameScreen.letterGrid);
	}

	@Test
	public void facebookSignsInAndMapOpens() throws Exception
	{
		Play host = new Play();
		host.start();
		GameScreen game = OverlaysTest.play(host);
		timeOut(host, game);
		// Sign-in is off at first; the button at 215,435 turns it on while the result screen
		// stays.
		assertFalse(FacebookManager.isLoggedIn());
		host.tap(215, 435);
		host.frames(5);
		assertTrue(FacebookManager.isLoggedIn());
		assertEquals(7, GameEngine.getCurrentScreen());
		host.tap(105, 435);
		host.frames(2);
		assertEquals(12, GameEngine.getCurrentScreen());
	}

	@Test
	public void continueAfterThePacksLastLevelOpensTheNextPack() throws Exception
	{
		// Unlocking the ninth level lets openLevel reach its cell, by the grid formula 60 + 100 x
		// (8 % 3) = 260 and 140 + 110 x (8 / 3) = 360.
		prefs("packLockPref").edit().putBoolean("Englishlockpack0level8", false).commit();
		Play host = new Play();
		host.start();
		GameScreen game = OverlaysTest.openLevel(host, 260, 360);
		host.tap(235, 325);
		host.frames(25);
		assertEquals(8, LevelManager.getLevelIndex());
		win(host, game);
		host.tap(270, 380);
		host.frames(25);
		// After a pack's last level, next level leaves the result screen in place; the tap at
		// 160,240 then opens the next pack.
		assertEquals(7, GameEngine.getCurrentScreen());
		host.tap(160, 240);
		host.frames(25);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(1, LevelManager.getSelectedIndex());
		assertEquals(0, LevelManager.getLevelIndex());
	}

	@Test
	public void rateDialogOnceEightLevelsArePassed() throws Exception
	{
		// Seven levels of pack 1 passed before: winning this one makes eight.
		SharedPreferences.Editor scores = prefs("scorePref").edit();
		for (int level = 0; level < 7; level++)
			scores.putInt("Englishpack1level" + level, 30000);
		scores.commit();
		Play host = new Play();
		host.start();
		GameScreen game = OverlaysTest.play(host);
		win(host, game);
		// A timestamp above 0 shows that the rate dialog was shown.
		assertTrue(GameData.scorePrefs.getLong("igt_rate_it_last_shown_time", 0) > 0);
		// The result buttons wait for the dialog: the menu button does nothing.
		host.tap(50, 380);
		// No frames are drawn between the tap and the check.
		assertEquals(7, GameEngine.getCurrentScreen());
		host.tap(100, 300);
		Intent store = shadowOf(host.game).getNextStartedActivity();
		assertEquals("market://details?id=com.ralrozo.wordswipe2", store.getDataString());
		assertTrue(GameData.scorePrefs.getBoolean("igt_is_rate_it_clicked", false));
		// Once the rate link is tapped, these frames let the dialog close, after which the menu
		// button works again.
		host.frames(25);
		host.tap(50, 380);
		host.frames(2);
		assertEquals(0, GameEngine.getCurrentScreen());
	}
}
