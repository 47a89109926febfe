package com.ralrozo.an.engine;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.wordswipe2.Play;
import com.ralrozo.wordswipe2.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The main menu as a player uses it: settings and about panels, the play-mode, game-status and
 * store buttons, and the back button of each menu screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest
{
	static LevelManager menus(Play host) throws Exception
	{
		return (LevelManager) getField(getField(host.game, "gameView"), "screen");
	}

	/** Draws frames until the condition holds; the panels animate by wall-clock frame time. */
	static void until(Play host, BooleanSupplier done)
	{
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			host.frames(1);
		assertTrue(done.getAsBoolean());
	}

	/** Taps, checks the screen reached and lets its buttons finish sliding in (800 ms). */
	static void tapTo(Play host, float x, float y, int screen)
	{
		host.tap(x, y);
		assertEquals(screen, GameEngine.getCurrentScreen());
		host.frames(22);
	}

	/** Taps the settings button on the main menu and waits for the panel to slide open. */
	static MenuScreen openSettings(Play host) throws Exception
	{
		MenuScreen panel = menus(host).menuScreen;
		host.tap(34, 449);
		until(host, () -> panel.slideDone);
		return panel;
	}

	/** Taps the about button on the main menu and waits for the panel to slide open. */
	static AboutScreen openAbout(Play host) throws Exception
	{
		AboutScreen panel = menus(host).aboutScreen;
		host.tap(294, 449);
		until(host, () -> panel.slideDone);
		return panel;
	}

	@Test
	public void settingsPanelTogglesChoicesAndSound() throws Exception
	{
		Play host = new Play();
		host.start();
		host.frames(22);
		ShadowSoundPool sounds = shadowOf(SoundEffects.soundPool);
		MenuScreen panel = openSettings(host);
		host.shot("settings_open");
		int postOff = host.frames(1).getPixel(25, 170), soundOn = host.frames(1).getPixel(25, 125);
		sounds.clearPlayed();
		host.tap(35, 175); // post scores: off -> on
		assertNotEquals(postOff, host.frames(1).getPixel(25, 170)); // the OFF overlay is gone
		assertTrue(MenuScreen.items[3].checked);
		assertTrue(GameData.scorePrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE3", false));
		assertTrue(sounds.wasResourcePlayed(R.raw.swipe_a_sud));
		host.tap(35, 130); // sound: on -> off
		assertNotEquals(soundOn, host.frames(1).getPixel(25, 125)); // and is drawn over sound
		host.shot("settings_toggled");
		assertFalse(GameData.scorePrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE4", true));
		host.tap(35, 325); // board size
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Board Size", shadowOf(dialog).getTitle());
		LevelPack[] packs = GameData.packs;
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.frames(1);
		assertEquals(2, GameData.scorePrefs.getInt("SETTING_CHECK_BTN_VALUE0", 0));
		assertSame(packs, GameData.packs);
		host.tap(35, 220); // language: OK reloads categories and packs
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Language", shadowOf(dialog).getTitle());
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.frames(1);
		assertNotSame(packs, GameData.packs);
		assertEquals(2, GameData.packs.length);
		sounds.clearPlayed();
		host.tap(34, 449); // close, silently
		until(host, () -> !MenuScreen.isPanelOpen());
		assertFalse(sounds.wasResourcePlayed(R.raw.swipe_a_sud) || sounds.wasResourcePlayed(R.raw.swipe_b_sud));
		Class<?> manager = Class.forName("com.ralrozo.an.sprite.SoundManager");
		java.lang.reflect.Field pool = manager.getDeclaredField("soundPool");
		pool.setAccessible(true);
		com.ralrozo.an.sprite.SoundManager.play(R.raw.levelcompleted_sud);
		assertFalse(shadowOf((android.media.SoundPool) pool.get(null)).wasResourcePlayed(R.raw.levelcompleted_sud));
		// a new start reads the settings back
		new Play().start();
		assertTrue(MenuScreen.items[3].checked);
		assertFalse(MenuScreen.currentBoolSetting());
		assertEquals(2, MenuScreen.items[0].choiceIndex);
	}

	@Test
	public void openPanelsLabelsLeaveTheMenuButtonsFree() throws Exception
	{
		Play host = new Play();
		host.start();
		host.frames(22);
		openSettings(host);
		boolean post = MenuScreen.items[3].checked, sound = MenuScreen.items[4].checked;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each label's far end lies past its icon's reach and over no button: nothing happens.
		for (int y = 130; y <= 310; y += 45)
			host.tap(170, y);
		assertEquals(0, GameEngine.getCurrentScreen());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(post, MenuScreen.items[3].checked);
		assertEquals(sound, MenuScreen.items[4].checked);
		tapTo(host, 113, 367, 10); // PLAY beside the open panel
		tapTo(host, 35, 25, 0);

		openAbout(host);
		host.tap(150, 265);
		host.tap(150, 310);
		assertEquals(0, GameEngine.getCurrentScreen());
		tapTo(host, 113, 430, 11); // STATUS beside the open panel
	}

	@Test
	public void aboutPanelOpensAboutAndHelpPages() throws Exception
	{
		Play host = new Play();
		host.start();
		host.frames(22);
		AboutScreen about = openAbout(host);
		host.shot("about_open");
		tapTo(host, 285, 325, 6);
		float y = about.panelY;
		host.swipe(160, 300, 160, 200);
		assertTrue(about.panelY < y - 80);
		host.shot("about_page");
		tapTo(host, 35, 25, 0);
		openAbout(host);
		tapTo(host, 285, 255, 5);
		host.swipe(160, 300, 160, 100);
		assertEquals(-200, about.scrollOffset);
		host.shot("help_page");
		tapTo(host, 35, 25, 0);
		assertNull(shadowOf(host.game).getNextStartedActivity());
	}

	@Test
	public void playModeMenu() throws Exception
	{
		com.facebook.Session.setActiveSession(null); // signed out
		Play host = new Play();
		host.start();
		host.frames(22);
		tapTo(host, 113, 367, 10);
		host.shot("play_modes");
		tapTo(host, 160, 225, 1);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 367, 10);
		tapTo(host, 160, 365, 12);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 367, 10);
		host.tap(160, 155); // play with friends: signs in first
		host.frames(20);
		assertTrue(FacebookManager.isLoggedIn());
		tapTo(host, 160, 155, 9);
		tapTo(host, 225, 445, 10); // the friends screen's play-modes button
		tapTo(host, 160, 295, 65);
		assertTrue(GameEngine.isRelaxMode());
		assertTrue(LevelManager.getSelectedIndex() < GameData.packs.length && LevelManager.getLevelIndex() < 9);
		host.frames(5);
		host.shot("relax");
	}

	@Test
	public void moreGamesOpensPublisherSearch() throws Exception
	{
		Play host = new Play();
		host.start();
		host.frames(22);
		host.tap(207, 430);
		Intent intent = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Sample Games", intent.getData().toString());
		assertEquals(0, GameEngine.getCurrentScreen());
		// With no app for market links the menu stays and takes taps.
		shadowOf(host.game.getApplication()).checkActivities(true);
		host.tap(207, 430);
		host.frames(22);
		host.tap(113, 430);
		assertEquals(11, GameEngine.getCurrentScreen());
	}

	@Test
	public void gameStatusMenu() throws Exception
	{
		com.facebook.Session.setActiveSession(null); // signed out
		Play host = new Play();
		host.start();
		host.frames(22);
		tapTo(host, 113, 430, 11);
		host.shot("game_status");
		tapTo(host, 160, 255, 8);
		tapTo(host, 35, 25, 11);
		tapTo(host, 160, 325, 12);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 430, 11);
		host.tap(160, 185); // Facebook: signs in first
		host.frames(20);
		assertTrue(FacebookManager.isLoggedIn());
		tapTo(host, 160, 185, 9);
	}

	@Test
	public void backButtonOfEachMenuScreen() throws Exception
	{
		Play host = new Play();
		host.start();
		host.frames(22);
		tapTo(host, 113, 367, 10);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 430, 11);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 367, 10);
		tapTo(host, 160, 225, 1);
		tapTo(host, 160, 240, 2);
		tapTo(host, 35, 25, 1);
		tapTo(host, 35, 25, 0);
		tapTo(host, 113, 430, 11);
		tapTo(host, 160, 255, 8);
		tapTo(host, 160, 405, 1); // high scores: the pack list in high-score mode
		tapTo(host, 35, 25, 8);
		tapTo(host, 35, 25, 11);
	}
}
