package com.ralrozo.wordswipe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.webkit.WebView;

import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * The panels around a level: the first-start theme panel, pause (67), in-game settings (68), the
 * meanings board and relax mode. The game times its animations by the wall clock while the
 * host's frames move the looper clock, so a tile that slid away is given 25 frames to come back
 * before it is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest
{
	/** Main menu → PLAY → GAME PACKS → the centred pack → level cell (x, y): the first-start panel. */
	static GameScreen openLevel(Play host, float x, float y)
	{
		host.tap(113, 367);
		host.frames(5);
		host.tap(160, 225);
		host.frames(10);
		host.tap(160, 240);
		host.frames(10);
		host.tap(x, y);
		host.frames(25);
		return host.game.gameView.game;
	}

	/** The board of level 1, past the first-start panel's play button. */
	static GameScreen play(Play host)
	{
		GameScreen game = openLevel(host, 60, 140);
		host.tap(235, 325);
		host.frames(25);
		return game;
	}

	/** Draws frames until done holds, for at most 20 s of wall clock. */
	static void until(Play host, BooleanSupplier done)
	{
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			host.frames(1);
	}

	/** Swipes every word not yet found, cell centre to cell centre, as placed on the board. */
	static void findAll(Play host)
	{
		for (WordCell w : new ArrayList<>(WordPuzzle.placedWords))
			if (!w.found)
				host.swipe((w.column + 0.5f) * GameScreen.cellWidth, GameScreen.boardTop + (w.row + 0.5f) * GameScreen.cellHeight,
						(w.endColumn + 0.5f) * GameScreen.cellWidth, GameScreen.boardTop + (w.endRow + 0.5f) * GameScreen.cellHeight);
	}

	/** Finds every word, waits for the stamp, taps, and waits for the meanings board to open. */
	static MeaningScreen results(Play host, GameScreen game)
	{
		findAll(host);
		LetterGridRenderer grid = game.gridRenderer;
		until(host, () -> GameTimer.paused && grid.isComplete && !grid.needsRedraw && grid.completionAnim.finished);
		host.tap(160, 300);
		until(host, () -> grid.resultsPanel.boardOpened);
		host.frames(25);
		return grid.resultsPanel;
	}

	/** The texts one frame draws with their baseline below minY. */
	static List<String> texts(Play host, float minY)
	{
		List<String> out = new ArrayList<>();
		host.game.gameView.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				if (y > minY)
					out.add(text);
			}
		});
		return out;
	}

	/** Picks option i in the choice dialog that is showing and presses OK. */
	static void choose(int i)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(i);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void firstStartPanelSetsThemeAndBoardSize() throws Exception
	{
		Play host = new Play();
		host.start();
		GameScreen game = openLevel(host, 60, 140);
		assertTrue(game.settingsOpen);
		// Theme 0 is current, so the five tiles from x 21 are themes 1..5: the second is Fabric.
		host.tap(100, 215);
		assertEquals(2, MenuScreen.items[1].choiceIndex);
		assertEquals(2, GameData.scorePrefs.getInt("SETTING_CHECK_BTN_VALUE1", -1));
		host.tap(80, 325);
		assertEquals("Board Size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose(2);
		host.frames(25);
		host.tap(235, 325);
		host.frames(3);
		assertFalse(game.settingsOpen);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(12, GameScreen.letterGrid.length);
		assertEquals(R.drawable.g_bg_fabric_hd, GameScreen.theme.width);
	}

	@Test
	public void pauseResumesRestartsOpensSettingsAndLeaves() throws Exception
	{
		Play host = new Play();
		host.start();
		play(host);
		host.tap(162, 38);
		assertEquals(67, GameEngine.getCurrentScreen());
		assertTrue(GameScreen.timerFrozen);
		host.frames(25);
		host.tap(163, 205);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertFalse(GameScreen.timerFrozen);

		host.tap(162, 38);
		host.frames(25);
		host.tap(163, 260);
		assertEquals(68, GameEngine.getCurrentScreen());
		host.tap(160, 407);
		assertEquals(67, GameEngine.getCurrentScreen());

		LetterCell[][] before = GameScreen.letterGrid;
		host.tap(163, 315);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertNotSame(before, GameScreen.letterGrid);

		host.frames(25);
		host.tap(162, 38);
		host.frames(25);
		host.tap(163, 370);
		host.frames(2);
		assertEquals(0, GameEngine.getCurrentScreen());
	}

	/** Pause, then the settings button of the pause overlay. */
	static void openSettings(Play host)
	{
		host.tap(162, 38);
		host.frames(25);
		host.tap(163, 260);
		host.frames(25);
	}

	/** Back to the pause overlay, then resume. */
	static void backAndResume(Play host)
	{
		host.tap(160, 407);
		host.frames(25);
		host.tap(163, 205);
		host.frames(2);
	}

	@Test
	public void settingsToggleSoundAndChangeThemeAndBoardSize() throws Exception
	{
		Play host = new Play();
		host.start();
		play(host);
		openSettings(host);
		assertTrue(MenuScreen.currentBoolSetting());
		host.tap(163, 205);
		assertFalse(MenuScreen.currentBoolSetting());
		assertFalse(GameData.scorePrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE4", true));
		host.tap(163, 260);
		assertEquals("Theme", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose(5);
		LetterCell[][] before = GameScreen.letterGrid;
		backAndResume(host);
		// A new theme alone is applied to the board being played.
		assertEquals(65, GameEngine.getCurrentScreen());
		assertSame(before, GameScreen.letterGrid);
		assertEquals(R.drawable.g_bg_wood_hd, GameScreen.theme.width);

		openSettings(host);
		host.tap(163, 315);
		assertEquals("Board Size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose(1);
		backAndResume(host);
		// A new size builds a new board.
		assertEquals(65, GameEngine.getCurrentScreen());
		assertEquals(11, GameScreen.letterGrid.length);
	}

	@Test
	public void meaningsBoardListsWordsLooksThemUpAndSkips() throws Exception
	{
		Play host = new Play();
		host.start();
		GameScreen game = play(host);
		MeaningScreen board = results(host, game);
		// The list, below the word rows at the top of the board.
		List<String> shown = texts(host, 150);
		for (WordCell w : WordPuzzle.placedWords)
			assertTrue(w.text, shown.contains(w.text));

		// The first touch on the board is a tap on a word: it opens the lookup.
		int i = 0;
		while (board.listY + i * board.lineHeight < board.listStartY)
			i++;
		String word = WordPuzzle.placedWords.get(i).text.toLowerCase();
		host.tap(160, board.listY + i * board.lineHeight - 5);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Field field = FetchCancelListener.class.getDeclaredField("meaningDialog");
		field.setAccessible(true);
		AlertDialog meaning = (AlertDialog) field.get(shadowOf(progress).getOnCancelListener());
		WebView page = (WebView) shadowOf(meaning).getView();
		assertEquals("http://en.m.wiktionary.org/wiki/" + word, shadowOf(page).getLastLoadedUrl());
		// No network here: the page finishing is reported to the view's client by hand.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertFalse(progress.isShowing());
		assertTrue(meaning.isShowing());
		assertEquals(word, shadowOf(meaning).getTitle());
		meaning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		host.swipe(160, 330, 160, 280);
		assertTrue(board.listY < board.listStartY);
		host.frames(25);
		// Dragged past its end, the list comes back: every word is in its window again.
		assertTrue(texts(host, 150).containsAll(shown));
		// Tapped again, the page never finishes: the timeout task the tap scheduled for 20 s.
		host.tap(160, board.listY + i * board.lineHeight - 5);
		progress = ShadowDialog.getLatestDialog();
		meaning = (AlertDialog) field.get(shadowOf(progress).getOnCancelListener());
		new FetchTimeoutTask(board, (android.app.ProgressDialog) progress, new Timer()).run();
		assertFalse(progress.isShowing());
		assertTrue(String.join("|", texts(host, 0)).contains("Unable to fetch"));
		page = (WebView) shadowOf(meaning).getView();
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertFalse(meaning.isShowing());

		// Three words fill less than the list's window: let go, it stays where it starts.
		WordPuzzle.placedWords = new ArrayList<>(WordPuzzle.placedWords.subList(0, 3));
		host.swipe(160, 330, 160, 300);
		host.frames(40);
		assertEquals(board.listStartY, board.listY, 1);

		host.frames(25);
		host.tap(160, 410);
		host.frames(2);
		assertEquals(7, GameEngine.getCurrentScreen());
		assertEquals(ScoreBoard.score, GameData.scorePrefs.getInt("Englishpack0level0", 0));
	}

	/** Main menu, PLAY, RELAX MODE, then the first-start panel's play button: a random level. */
	static Play startRelax() throws Exception
	{
		Play host = new Play();
		host.start();
		host.tap(113, 367);
		host.frames(10);
		host.tap(160, 295);
		host.frames(25);
		host.tap(235, 325);
		host.frames(25);
		return host;
	}

	@Test
	public void relaxModePlaysARandomLevelAndCountsUp() throws Exception
	{
		Play host = startRelax();
		assertEquals(65, GameEngine.getCurrentScreen());
		assertTrue(GameEngine.isRelaxMode());
		assertTrue(WordPuzzle.difficulty >= 1 && WordPuzzle.difficulty <= 3);
		List<String> shown = texts(host, 0);
		assertTrue(shown.contains("Relax Mode"));
		assertTrue(shown.contains(GameData.getDifficultyName(WordPuzzle.difficulty)));
		Thread.sleep(2100);
		// The clock shows the seconds since the start (the score is still 0): 2 or more.
		assertTrue(texts(host, 0).stream().anyMatch(t -> t.matches("[2-9]")));
	}

	@Test
	public void relaxResultsGoToNextLevelAndMainMenu() throws Exception
	{
		Play host = startRelax();
		GameScreen game = host.game.gameView.game;
		results(host, game);
		LetterCell[][] before = GameScreen.letterGrid;
		host.tap(230, 415);
		host.frames(25);
		assertEquals(65, GameEngine.getCurrentScreen());
		assertNotSame(before, GameScreen.letterGrid);
		assertTrue(GameEngine.isRelaxMode());
		results(host, game);
		host.tap(90, 415);
		host.frames(2);
		assertEquals(0, GameEngine.getCurrentScreen());
	}
}
