package com.ralrozo.an.engine;

import static org.junit.Assert.*;

import com.ralrozo.wordswipe2.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the stats and pack-details screens rest on: star rating from a pack's thresholds,
 * pack averages, overall rank, star counts and progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuRulesTest
{
	@Test
	public void starRatingFromThresholds()
	{
		int[] up = { 20000, 40000, 60000, 80000 };
		assertEquals(0f, GameData.starRating(0, up), 0f);
		assertEquals(1f, GameData.starRating(20000, up), 0f); // a threshold must be passed, not met
		assertEquals(2.5f, GameData.starRating(30000, up), 1e-6f);
		assertEquals(3.5f, GameData.starRating(50000, up), 1e-6f);
		assertEquals(5f, GameData.starRating(80000, up), 1e-6f);
		assertEquals(5f, GameData.starRating(999999, up), 0f);
		int[] down = { 80000, 60000, 40000, 20000 }; // lower is better
		assertEquals(3.5f, GameData.starRating(50000, down), 1e-6f);
		assertEquals(1f, GameData.starRating(90000, down), 0f);
		assertEquals(5f, GameData.starRating(10000, down), 0f);
	}

	@Test
	public void rankAverageAndProgress() throws Exception
	{
		new Play().start();
		assertEquals("Beginner", RankScreen.rankForStars(1.49f));
		assertEquals("Apprentice", RankScreen.rankForStars(1.5f));
		assertEquals("Master", RankScreen.rankForStars(5f));
		// nothing passed: no average, the first rank, 0 %
		RankScreen.computeStats();
		assertEquals(0f, RankScreen.averageRating, 0f);
		assertEquals("Beginner", RankScreen.rankTitle);
		assertEquals(0, RankScreen.percentDone);
		// pack 1 (thresholds 25000..85000): ratings 5, 1 and 3 (2.75 rounds up); unscored levels
		// count neither in the pack average nor in the star counts
		LevelInfo[] levels = GameData.packs[1].levels;
		levels[0].bestScore = 90000;
		levels[4].bestScore = 100;
		levels[8].bestScore = 40000;
		GameData.computeAverageStars(1);
		assertEquals((5 + 1 + 2.75f) / 3, GameData.packs[1].averageStars, 1e-5f);
		RankScreen.computeStats();
		assertEquals("[1, 0, 1, 0, 1]", java.util.Arrays.toString(RankScreen.starCounts));
		assertEquals(3f, RankScreen.averageRating, 1e-6f);
		assertEquals("Skilled", RankScreen.rankTitle);
		assertEquals(17, RankScreen.percentDone); // 3 of 18
		// a pack with no scored level keeps its last average
		levels[0].bestScore = levels[4].bestScore = levels[8].bestScore = 0;
		GameData.computeAverageStars(1);
		assertEquals((5 + 1 + 2.75f) / 3, GameData.packs[1].averageStars, 1e-5f);
	}
}
