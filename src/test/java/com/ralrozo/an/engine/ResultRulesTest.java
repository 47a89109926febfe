package com.ralrozo.an.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralrozo.wordswipe2.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * When the result screen offers the rate dialog: not before eight passed levels, not once rated,
 * and then at most once in three days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultRulesTest
{
	static final long DAY = 24 * 3600 * 1000L;

	/** Opens the result screen with that state; true when the rate dialog slides in. */
	static boolean offered(Play host, int passed, boolean rated, long shownAgo)
	{
		GameEngine.setCurrentScreen(0);
		host.frames(1);
		RankScreen.passedCount = passed;
		LevelResultScreen.rateItClicked = rated;
		LevelResultScreen.rateItLastShownTime = shownAgo < 0 ? 0 : System.currentTimeMillis() - shownAgo;
		GameEngine.setCurrentScreen(7);
		host.frames(1);
		return LevelResultScreen.isScrolling;
	}

	@Test
	public void rateDialogWaitsForEightLevelsAndThreeDays() throws Exception
	{
		Play host = new Play();
		host.start();
		assertFalse(offered(host, 7, false, -1));
		assertTrue(offered(host, 8, false, -1));
		long shown = GameData.scorePrefs.getLong("igt_rate_it_last_shown_time", 0);
		assertEquals(System.currentTimeMillis(), shown, 5000);
		assertFalse(offered(host, 8, false, 2 * DAY));
		assertTrue(offered(host, 20, false, 3 * DAY + 60000));
		host.frames(60); // slid in: LATER, at the right of the panel, closes it and stores nothing
		host.shot("rate_dialog");
		host.tap(275, 300);
		assertFalse(LevelResultScreen.isScrolling);
		assertFalse(GameData.scorePrefs.getBoolean("igt_is_rate_it_clicked", false));
		assertFalse(offered(host, 20, true, 10 * DAY));

		// RATE NOW with no app for market links: the dialog still closes and the click is kept.
		shadowOf(host.game.getApplication()).checkActivities(true);
		assertTrue(offered(host, 20, false, 10 * DAY));
		host.frames(60);
		host.tap(90, 300);
		assertFalse(LevelResultScreen.isScrolling);
		assertTrue(GameData.scorePrefs.getBoolean("igt_is_rate_it_clicked", false));
	}
}
