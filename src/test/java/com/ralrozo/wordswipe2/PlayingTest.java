package com.ralrozo.wordswipe2;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.LevelResultScreen;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.sprite.SoundManager;
import com.ralrozo.an.sprite.ToastOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The playing jobs as a player meets them: the pack carousel (screen 1), the level grid (screen 2),
 * a level on the board (screen 65) from the first swipe to its end, and pack generation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayingTest
{
	Play host = new Play();

	@Test
	public void carouselDragsAndFlingsToWholeSlots() throws Exception
	{
		toCarousel();
		assertEquals(80, scrollPos(), 0);
		// Dragged 100 of the 160 between slots and let go: it runs on to the next pack's slot.
		drag(250, 150);
		host.frames(20);
		assertEquals(-80, scrollPos(), 0);
		// Dragged back 50: short of half a slot, it returns.
		drag(150, 200);
		host.frames(20);
		assertEquals(-80, scrollPos(), 0);
		// A fast swipe to the right flings back to the first pack.
		host.swipe(100, 240, 220, 240);
		host.frames(60);
		assertEquals(80, scrollPos(), 0);
		host.shot("carousel");
	}

	@Test
	public void tappingTheCentredPackOpensItsLevelGrid() throws Exception
	{
		// Level 1 holds a best score of 50000: 3.5 stars on the thresholds 20000..80000.
		prefs("scorePref").edit().putInt("Englishpack0level0", 50000).commit();
		toCarousel();
		host.tap(160, 240);
		Bitmap grid = host.frames(10);
		host.shot("levelgrid");
		assertEquals(2, GameEngine.getCurrentScreen());
		assertEquals(0, LevelManager.getSelectedIndex());
		// Cell 1 (20,100 to 100,180) shows its label "1", light grey on green, at its middle
		// above its star bar, whose gold part (50 wide from x 35, y 162..174) ends half-way
		// through the fourth star.
		int label = 0, besideLabel = 0, goldRight = 0;
		for (int x = 22; x < 120; x++)
			for (int y = 120; y < 176; y++)
			{
				int c = grid.getPixel(x, y);
				if (y < 155 && x < 98 && Color.red(c) > 150 && Color.blue(c) > 150)
				{
					if (x >= 50 && x < 70)
						label++;
					else
						besideLabel++;
				}
				if (y >= 162 && Color.red(c) > 200 && Color.green(c) > 150 && Color.blue(c) < 100)
					goldRight = x;
			}
		assertTrue(label > 10 && besideLabel == 0);
		assertTrue("gold up to " + goldRight, goldRight > 66 && goldRight < 72);
	}

	@Test
	public void aLockedPackShowsItsLockMessage() throws Exception
	{
		toCarousel();
		drag(250, 90);
		host.frames(20);
		host.tap(160, 240);
		host.frames(2);
		host.shot("lockedpack");
		assertTrue(ToastOverlay.isVisible());
		assertEquals(1, GameEngine.getCurrentScreen());
	}

	@Test
	public void theStoreSlotsOpenTheirMarketPages() throws Exception
	{
		toCarousel();
		for (int i = 0; i < 2; i++)
		{
			drag(250, 90);
			host.frames(20);
		}
		host.tap(160, 240);
		Intent details = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		assertEquals("market://details?id=com.ralrozo.wordswipe2", details.getDataString());
		drag(250, 90);
		host.frames(20);
		host.tap(160, 240);
		Intent search = shadowOf(host.game).getNextStartedActivity();
		assertEquals("market://search?q=pub:Example Studio", search.getDataString());
		// With no app for market links the tap opens nothing and the carousel stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host.tap(160, 240);
		host.frames(2);
		assertEquals(1, GameEngine.getCurrentScreen());
	}

	@Test
	public void anUnlockedLevelStartsTheGameALockedOneDoesNot() throws Exception
	{
		toCarousel();
		host.tap(160, 240);
		host.frames(10);
		host.tap(160, 140); // level 2, locked
		host.frames(5);
		assertEquals(2, GameEngine.getCurrentScreen());
		host.tap(60, 140); // level 1
		host.frames(5);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(0, LevelManager.getLevelIndex());
		// GameView has taken the 302 request and handed the touches to the game screen.
		assertEquals(301, Navigable.navigation.value);
		assertSame(host.game.gameView.game, host.game.gameView.touchController);
	}

	@Test
	public void aLevelsGridIsBuiltFromItsWords() throws Exception
	{
		toBoard(0, 0);
		host.shot("board");
		List<String> words = Files.readAllLines(new File("src/main/assets/English/pack0/level0.txt").toPath());
		assertTrue(WordPuzzle.placedWords.size() >= 2);
		for (WordCell w : WordPuzzle.placedWords)
		{
			assertTrue(w.text, words.contains(w.text));
			assertEquals(w.text, read(w));
		}
		// A level of two words with one first letter: both random tries of a pass, from one cell,
		// may place a word.
		for (int run = 0; run < 40; run++)
		{
			for (LetterCell[] row : GameScreen.letterGrid)
				for (int c = 0; c < row.length; c++)
					row[c] = new LetterCell();
			WordPuzzle.levelEntries.clear();
			for (String word : new String[] { "CAT", "CUP" })
			{
				WordMeaning entry = new WordMeaning();
				entry.word = word;
				WordPuzzle.levelEntries.add(entry);
			}
			new WordPlacer().generateGrid(WordPuzzle.wordList);
			for (WordCell w : WordPuzzle.placedWords)
				assertEquals(w.text, read(w));
		}
	}

	@Test
	public void swipingAListedWordMarksItFound() throws Exception
	{
		toBoard(0, 0);
		ShadowSoundPool sounds = shadowOf(soundPool());
		sounds.clearPlayed();
		WordCell word = WordPuzzle.placedWords.get(0);
		swipe(word);
		host.shot("found");
		assertTrue(word.found);
		assertEquals(1, GameScreen.activeLines.size());
		StrokePaint line = GameScreen.activeLines.get(0);
		assertArrayEquals(new int[] { word.row, word.column, word.endRow, word.endColumn },
				new int[] { line.startRow, line.startCol, line.endRow, line.endCol });
		int[] swipeSounds = { R.raw.swipe_a_sud, R.raw.swipe_b_sud, R.raw.swipe_c_sud, R.raw.swipe_cm_sud,
				R.raw.swipe_d_sud, R.raw.swipe_e_sud, R.raw.swipe_fs_sud, R.raw.swipe_g_sud };
		assertTrue(java.util.Arrays.stream(swipeSounds).anyMatch(sounds::wasResourcePlayed));
		assertTrue(ScoreBoard.score > 0);
		assertTrue(GameScreen.floatingTextVisible);
		assertEquals(word.text, host.game.gameView.game.board.getCurrentWord());
	}

	@Test
	public void theTimerCountsDownAndTheLastSecondsWarn() throws Exception
	{
		toBoard(0, 0);
		int start = GameTimer.getRemainingSeconds();
		assertEquals(GameTimer.durationSeconds, start, 2);
		ShadowSoundPool sounds = shadowOf(soundPool());
		host.frames(2);
		assertFalse(sounds.wasResourcePlayed(R.raw.timeout_sud));
		// The clock is the wall clock: the time passed is given by moving the start back.
		GameTimer.startSeconds -= start - 4;
		host.frames(2);
		assertTrue(GameTimer.getRemainingSeconds() <= 4);
		assertTrue(sounds.wasResourcePlayed(R.raw.timeout_sud));
	}

	@Test
	public void theHintHandShowsOnTheFirstLevelOfTheFirstPack() throws Exception
	{
		toBoard(0, 0);
		host.frames(2);
		assertTrue(GameScreen.hintFirstFrame);
		// After 17 s without a word the hand starts moving along the first word.
		GameTimer.startSeconds -= 18;
		host.frames(3);
		host.shot("hint");
		assertFalse(GameScreen.hintFirstFrame);
	}

	@Test
	public void findingEveryWordWinsTheLevel() throws Exception
	{
		toBoard(0, 0);
		win();
		host.shot("won");
		assertEquals(7, GameEngine.getCurrentScreen());
		assertEquals(0, result());
		assertEquals(ScoreBoard.score, prefs("scorePref").getInt("Englishpack0level0", 0));
		assertFalse(prefs("packLockPref").getBoolean("Englishlockpack0level1", true));
	}

	@Test
	public void runningOutOfTimeLosesTheLevel() throws Exception
	{
		toBoard(0, 0);
		GameTimer.startSeconds -= GameTimer.durationSeconds + 1;
		LetterGridRenderer end = host.game.gameView.game.gridRenderer;
		waitFor(() -> end.isComplete && !end.needsRedraw);
		host.shot("timeout");
		host.tap(160, 300);
		host.frames(5);
		assertEquals(7, GameEngine.getCurrentScreen());
		assertEquals(1, result());
		assertEquals(0, prefs("scorePref").getInt("Englishpack0level0", 0));
		assertEquals(1, prefs("scorePref").getInt("LEVEL_FAILED_COUNT00", 0));
		assertTrue(prefs("packLockPref").getBoolean("Englishlockpack0level1", true));
	}

	@Test
	public void winningThePacksLastLevelUnlocksTheNextPack() throws Exception
	{
		SharedPreferences.Editor locks = prefs("packLockPref").edit();
		for (int l = 1; l < 9; l++)
			locks.putBoolean("Englishlockpack0level" + l, false);
		locks.commit();
		toBoard(0, 8);
		win();
		host.shot("packdone");
		assertFalse(prefs("packLockPref").getBoolean("EnglishpackLock1", true));
		assertEquals(14, GameEngine.getCurrentScreen());
	}

	@Test
	public void passingALevelOfTheLastPackGeneratesPacks() throws Exception
	{
		prefs("packLockPref").edit().putBoolean("EnglishpackLock1", false).commit();
		toBoard(1, 0);
		assertEquals(2, GameData.packs.length);
		win();
		File data = new File(GameData.dataDir(host.game), "English");
		assertTrue(new File(data, "packinfo.txt").exists());
		assertEquals(4, GameData.packs.length);
		assertTrue(new File(data, "pack3/level8.txt").exists());
		// Main menu, then back to the carousel (still at pack 2): the slot after it, the store
		// slot before, now holds a new, locked pack.
		host.frames(10);
		host.tap(50, 380);
		host.frames(10);
		host.tap(113, 367);
		host.frames(10);
		host.tap(160, 225);
		host.frames(15);
		drag(250, 90);
		host.frames(20);
		host.shot("newpacks");
		host.tap(160, 240);
		host.frames(2);
		assertTrue(ToastOverlay.isVisible());
		assertNull(shadowOf(host.game).getNextStartedActivity());
	}

	// ---- the player's moves

	void toCarousel() throws Exception
	{
		host.start();
		host.tap(113, 367); // PLAY
		host.frames(10);
		host.tap(160, 225); // GAME PACKS
		host.frames(15);
	}

	/** From the main menu to the board of the given pack and level. */
	void toBoard(int pack, int level) throws Exception
	{
		toCarousel();
		for (int i = 0; i < pack; i++)
		{
			drag(250, 90);
			host.frames(20);
		}
		host.tap(160, 240);
		host.frames(10);
		host.tap(60 + 100 * (level % 3), 140 + 110 * (level / 3));
		host.frames(5);
		host.tap(235, 325); // play on the theme panel
		host.frames(5);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(level, LevelManager.getLevelIndex());
	}

	/** Presses at x1, drags slowly to x2 across the carousel, holds still, releases. */
	void drag(float x1, float x2)
	{
		long down = SystemClock.uptimeMillis();
		host.touch(down, MotionEvent.ACTION_DOWN, x1, 240);
		for (int i = 1; i <= 5; i++)
			host.touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, 240);
		for (int i = 0; i < 5; i++)
			host.touch(down, MotionEvent.ACTION_MOVE, x2, 240);
		host.touch(down, MotionEvent.ACTION_UP, x2, 240);
	}

	/** Swipes from the first letter's cell to the last letter's cell. */
	void swipe(WordCell w)
	{
		host.swipe(x(w.column), y(w.row), x(w.endColumn), y(w.endRow));
	}

	static float x(int col)
	{
		return (col + 0.5F) * GameScreen.cellWidth;
	}

	static float y(int row)
	{
		return GameScreen.boardTop + (row + 0.5F) * GameScreen.cellHeight;
	}

	/** Finds every word, taps the stamp away and skips the results. */
	void win() throws Exception
	{
		for (WordCell w : WordPuzzle.placedWords.toArray(new WordCell[0]))
			swipe(w);
		LetterGridRenderer end = host.game.gameView.game.gridRenderer;
		waitFor(() -> end.isComplete && !end.needsRedraw);
		host.tap(160, 300);
		waitFor(() -> end.resultsPanel.boardOpened);
		host.frames(5);
		host.tap(160, 410); // Skip
		host.frames(5);
	}

	/** Draws frames until done, for at most 10 s (the found-word pulse runs on the wall clock). */
	void waitFor(java.util.function.BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !done.getAsBoolean())
			host.frames(1);
		assertTrue(done.getAsBoolean());
	}

	/** The letters on the grid from a word's first cell to its last. */
	static String read(WordCell w)
	{
		int dr = Integer.signum(w.endRow - w.row), dc = Integer.signum(w.endColumn - w.column);
		int n = Math.max(Math.abs(w.endRow - w.row), Math.abs(w.endColumn - w.column)) + 1;
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			s.append(GameScreen.letterGrid[w.row + i * dr][w.column + i * dc].letter);
		return s.toString();
	}

	static int result() throws Exception
	{
		return getStaticField(LevelResultScreen.class, "result");
	}

	static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static SoundPool soundPool() throws Exception
	{
		return getStaticField(SoundManager.class, "soundPool");
	}

	float scrollPos() throws Exception
	{
		Object packs = getField(host.game.gameView.screen, "packScreen");
		return (Float) getField(getField(packs, "controller"), "scrollPos");
	}

}
