package com.ralrozo.wordswipe2;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the playing jobs rest on: swipe snapping and word matching on the board, the score of
 * a found word, the level's time, the countdown, star ratings, best scores and level unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRulesTest
{
	@Test
	public void aSwipeSnapsToItsLineAndMatchesOnlyAnUnfoundWordForwards() throws Exception
	{
		PlayingTest play = new PlayingTest();
		play.toBoard(0, 0);
		Play host = play.host;
		int lines = 0;
		for (WordCell w : WordPuzzle.placedWords.toArray(new WordCell[0]))
		{
			// Backwards it reads the word reversed: no match.
			host.swipe(PlayingTest.x(w.endColumn), PlayingTest.y(w.endRow), PlayingTest.x(w.column), PlayingTest.y(w.row));
			assertFalse(w.text, w.found);
			assertEquals(lines, GameScreen.activeLines.size());
			// Ending one cell off the word's line still selects the word.
			int endRow = w.endRow, endCol = w.endColumn;
			if (w.row == w.endRow)
				endRow += endRow + 1 < GameScreen.boardWidth ? 1 : -1;
			else if (w.column == w.endColumn)
				endCol += endCol + 1 < GameScreen.boardHeight ? 1 : -1;
			else
				endRow -= Integer.signum(w.endRow - w.row);
			host.swipe(PlayingTest.x(w.column), PlayingTest.y(w.row), PlayingTest.x(endCol), PlayingTest.y(endRow));
			assertTrue(w.text, w.found);
			assertEquals(++lines, GameScreen.activeLines.size());
			// Found words count once.
			int score = ScoreBoard.score;
			play.swipe(w);
			assertEquals(score, ScoreBoard.score);
			assertEquals(lines, GameScreen.activeLines.size());
		}
	}

	@Test
	public void aWordScoresByLettersTimeLeftAndSpeed()
	{
		GameScreen.timerFrozen = false;
		GameTimer.paused = true; // the countdown holds at remainingSeconds
		GameTimer.needsStart = false;
		WordPuzzle.placedWords.clear();
		WordPuzzle.totalSeconds = 100;
		GameTimer.remainingSeconds = 100;
		assertEquals(30, ScoreBoard.computeMultiplier());
		GameTimer.remainingSeconds = 0;
		assertEquals(10, ScoreBoard.computeMultiplier());
		WordPuzzle.totalSeconds = 1000;
		assertEquals(1, ScoreBoard.computeMultiplier());
		// 42 s gone: one step down from 30 for every 5 s.
		WordPuzzle.totalSeconds = 100;
		GameTimer.remainingSeconds = 58;
		assertEquals(22, ScoreBoard.computeMultiplier());
		ScoreBoard board = new ScoreBoard();
		// Found 3 s after the previous word: (60 - 2 x 3) x 5 letters x 22 x 1.5.
		board.updateScore(1.5F, "HORSE", 3);
		assertEquals(8910, ScoreBoard.score);
		assertEquals("22 x 405", board.scoreText);
		// A slow find keeps at least 30 a letter, on top of the score so far.
		board.updateScore(1F, "LION", 40);
		assertEquals(8910 + 30 * 4 * 22, ScoreBoard.score);
	}

	@Test
	public void aLevelsTimeFollowsDifficultyBoardLevelAndWords()
	{
		assertEquals(17 * 7, TimeLimit.computeSeconds(1, 10, 0, 7));
		assertEquals(17 * 9 - 14, TimeLimit.computeSeconds(2, 12, 3, 9));
		assertEquals(17 * 10 - 36, TimeLimit.computeSeconds(4, 14, 8, 10));
	}

	@Test
	public void theCountdownHoldsWhilePausedOrSolvingAndStopsAtZero()
	{
		GameScreen.timerFrozen = false;
		GameTimer.paused = false;
		GameTimer.needsStart = true;
		GameTimer.durationSeconds = 60;
		assertEquals(60, GameTimer.getRemainingSeconds(), 1);
		GameTimer.startSeconds -= 15;
		assertEquals(45, GameTimer.getRemainingSeconds(), 1);
		GameTimer.paused = true;
		GameTimer.startSeconds -= 10;
		assertEquals(45, GameTimer.getRemainingSeconds(), 1);
		// While solving, the time left is kept and counting starts again from it.
		GameTimer.paused = false;
		GameScreen.timerFrozen = true;
		assertEquals(45, GameTimer.getRemainingSeconds(), 1);
		GameScreen.timerFrozen = false;
		assertEquals(45, GameTimer.getRemainingSeconds(), 1);
		GameTimer.startSeconds -= 100;
		assertEquals(0, GameTimer.getRemainingSeconds());
	}

	@Test
	public void starsRiseThroughThePackThresholds()
	{
		int[] up = { 20000, 40000, 60000, 80000 };
		assertEquals(0F, GameData.starRating(0, up), 0);
		assertEquals(1F, GameData.starRating(20000, up), 0);
		assertEquals(2.5F, GameData.starRating(30000, up), 0);
		assertEquals(3.5F, GameData.starRating(50000, up), 0);
		assertEquals(4.75F, GameData.starRating(75000, up), 0);
		assertEquals(5F, GameData.starRating(80001, up), 0);
		// Descending thresholds: lower is better.
		int[] down = { 80000, 60000, 40000, 20000 };
		assertEquals(1F, GameData.starRating(90000, down), 0);
		assertEquals(3.5F, GameData.starRating(50000, down), 0);
		assertEquals(5F, GameData.starRating(10000, down), 0);
	}

	@Test
	public void onlyABetterScoreIsKeptAndThePacksLastLevelUnlocksNoMore() throws Exception
	{
		new Play().start();
		LevelManager.setSelectedIndex(0);
		LevelManager.setLevelIndex(8);
		GameData.saveLevelResult(50000);
		GameData.saveLevelResult(30000);
		assertEquals(50000, prefs("scorePref").getInt("Englishpack0level8", 0));
		assertEquals(50000, GameData.getPackTotal(0));
		GameData.unlockNextLevel();
		assertFalse(prefs("packLockPref").contains("Englishlockpack0level9"));
	}

	static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
