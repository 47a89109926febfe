/*
 * Tests seed pack 0's best scores and unlock flags into the program's shared preferences, start
 * the game, then reach screens by tapping through the menus. The checks read the results that
 * RankScreen, GameData and the map view compute. The map view's private fields are read by
 * reflection. passed must run before Play.start, because the start reads those preferences. send
 * builds raw, possibly two-finger MotionEvents and hands them straight to the game view, so pinch
 * and double-tap gestures can be driven with exact timing.
 */
package com.ralrozo.an.engine;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.sprite.ToastOverlay;
import com.ralrozo.wordswipe2.Play;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Overall stats (screen 8), pack details (screen 3) and the level map (screen 12), reached from
 * the game-status menu. Passed levels are set in the program's own preferences before the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatsMapTest
{
	/** Best scores of pack 0's first levels (thresholds 20000..80000), levels 0..open-1 unlocked. */
	static void passed(int open, int... scores)
	{
		// Score keys join a language prefix, the pack and the level index, so only English pack 0
		// is seeded.
		SharedPreferences.Editor s = RuntimeEnvironment.getApplication().getSharedPreferences("scorePref", 0).edit();
		SharedPreferences.Editor l = RuntimeEnvironment.getApplication().getSharedPreferences("packLockPref", 0).edit();
		for (int i = 0; i < scores.length; i++)
			s.putInt("Englishpack0level" + i, scores[i]);
		// Writing false to a lock flag unlocks that level; levels at or past open are left
		// unwritten.
		for (int i = 0; i < open; i++)
			l.putBoolean("Englishlockpack0level" + i, false);
		// commit writes synchronously, so both files hold the values before the game reads them at
		// start.
		s.commit();
		l.commit();
	}

	/** Taps, checks the screen reached and lets its buttons finish sliding in (800 ms). */
	static void tapTo(Play host, float x, float y, int screen)
	{
		host.tap(x, y);
		assertEquals(screen, GameEngine.getCurrentScreen());
		host.frames(22);
	}

	/** One event to the game view with n fingers at centre -/+ d, then a frame. */
	static void send(Play host, long down, int action, int n, float cx, float cy, float d) throws Exception
	{
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			// (2 * i - 1) * d puts pointer 0 at -d and pointer 1 at +d on both axes: with cx 160,
			// cy 240 and d 30 the fingers sit at (130, 210) and (190, 270). With one pointer the
			// finger is at centre -d, so d 0 puts it at the centre.
			pc[i].x = cx + (2 * i - 1) * d;
			pc[i].y = cy + (2 * i - 1) * d;
		}
		// Every event of one gesture is given the same down time; the remaining arguments are meta
		// state, button state, x and y precision 1, then zero device, edge flags, source and
		// flags.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		((View) getField(host.game, "gameView")).onTouchEvent(e);
		// Recycling returns the event to the pool, so it must not be touched after this line.
		e.recycle();
		host.frames(1);
	}

	@Test
	public void statsShowProgressRankAndStarCounts() throws Exception
	{
		// Nine levels scored and unlocked. Against thresholds 20000..80000 the six 90000s rate 5,
		// 50000 rates 3.5, 30000 rates 2.5 and 10000 rates 1.
		passed(9, 90000, 90000, 50000, 30000, 10000, 90000, 90000, 90000, 90000);
		Play host = new Play();
		host.start();
		host.frames(22);
		tapTo(host, 113, 430, 11);
		tapTo(host, 160, 255, 8);
		host.frames(3);
		host.shot("stats");
		assertEquals(50, RankScreen.percentDone); // 9 of 18 levels
		assertEquals(1, RankScreen.finishedCount);
		// The star counts use rounded ratings: 3.5 becomes 4 and 2.5 becomes 3, giving one each of
		// 1, 3 and 4 stars and six 5s.
		assertEquals("[1, 0, 1, 1, 6]", Arrays.toString(RankScreen.starCounts));
		// Averaging the rounded stars gives 6 × 5 + 4 + 3 + 1 = 38, and 38 / 9 is about 4.22.
		assertEquals(38 / 9f, RankScreen.averageRating, 1e-4);
		assertEquals("Expert", RankScreen.rankTitle);
		// Reached from the stats screen, the pack list has RankScreen.active set. Tapping the
		// centred pack then opens pack details (screen 3), not the level grid.
		tapTo(host, 160, 405, 1);
		assertTrue(RankScreen.active);
		tapTo(host, 160, 240, 3);
	}

	@Test
	public void packDetailsReplayLevelsAndGoNext() throws Exception
	{
		passed(6, 90000, 90000, 50000, 30000, 10000);
		Play host = new Play();
		host.start();
		host.frames(22);
		tapTo(host, 113, 430, 11);
		tapTo(host, 160, 255, 8);
		tapTo(host, 160, 405, 1);
		tapTo(host, 160, 240, 3);
		// Unlike the stats screen, the pack average uses the unrounded ratings.
		assertEquals(3.4f, GameData.packs[0].averageStars, 1e-4); // (5 + 5 + 3.5 + 2.5 + 1) / 5
		assertEquals("Skilled", GameData.packs[0].rank);
		host.frames(3);
		host.shot("pack_details");
		// Detail rows are 28 px apart from y 155, so row 6 is level 7. The tap leaves the screen
		// at 3 and shows a toast.
		tapTo(host, 280, 155 + 28 * 6, 3); // level 7 is locked
		assertTrue((Boolean) getStaticField(ToastOverlay.class, "visible"));
		// Joining the toast lines and collapsing whitespace keeps the check independent of where
		// the text wrapped.
		assertEquals("Complete Previous Levels to Unlock this Level", String.join(" ", (java.util.List<String>) getStaticField(ToastOverlay.class, "lines")).replaceAll("\\s+", " ").trim());
		tapTo(host, 160, 457, 1); // next: back to the packs
		tapTo(host, 160, 240, 3);
		// Row 1 is level index 1 of pack 0; screen 65 is the game.
		tapTo(host, 280, 155 + 28, 65); // replay level 2
		assertEquals(1, LevelManager.getLevelIndex());
		assertEquals(0, LevelManager.getSelectedIndex());
		assertFalse(GameEngine.isRelaxMode());
		assertEquals(301, Navigable.navigation.value); // the level start was taken up
	}

	@Test
	public void levelMapMarkersPanZoomAndPlayerCard() throws Exception
	{
		passed(6, 90000, 90000, 50000, 30000, 10000);
		Play host = new Play();
		host.start();
		host.frames(22);
		// Forty frames give the sign-in time to finish before the map is opened.
		host.tap(207, 367); // FRIENDS: sign in, so friends' avatars are on the map
		host.frames(40);
		tapTo(host, 113, 367, 10);
		tapTo(host, 160, 365, 12);
		// The map view is reached through the game view's current screen by reflection.
		Object map = getField(getField(getField(host.game, "gameView"), "screen"), "mapView");
		// Pixels are sampled on marker centres. Passed nodes draw near-white, and unreached ones
		// have red below 200.
		int passedMarker = host.frames(1).getPixel(67, 380); // path node 3
		int openMarker = host.frames(1).getPixel(139, 154); // path node 8: not reached
		host.shot("map");
		assertTrue(Color.red(passedMarker) > 200 && Color.green(passedMarker) > 200 && Color.blue(passedMarker) > 200);
		assertTrue(Color.red(openMarker) < 200);
		assertFalse(FacebookScores.rankedPlayers.isEmpty());
		RectF avatar = FacebookScores.rankedPlayers.get(0).bounds;
		host.tap(avatar.centerX(), avatar.centerY());
		host.frames(15);
		host.shot("map_card");
		assertTrue((Boolean) getField(map, "selecting"));
		host.tap(270, 180); // close the card
		assertFalse((Boolean) getField(map, "selecting"));
		// Dragging right would move the viewport's left edge past 0, so it is clamped there.
		host.swipe(100, 240, 200, 240); // the map does not move past its left edge
		assertEquals(0f, ((RectF) getField(map, "viewport")).left, 0.01f);
		// At this zoom a 100 px drag to the left moves the viewport by exactly 100.
		host.swipe(200, 240, 100, 240);
		assertEquals(-100f, ((RectF) getField(map, "viewport")).left, 0.01f);
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs sharing one down time t make a double tap, with a frame drawn after
		// each event.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			send(host, t, action, 1, 160, 240, 0);
		host.frames(20);
		assertEquals(480f, (Float) getField(map, "viewW"), 0.01f); // double tap: half as big again
		t = SystemClock.uptimeMillis();
		send(host, t, MotionEvent.ACTION_DOWN, 1, 160, 240, 30);
		// OR-ing the pointer index into the action marks pointer 1 as the finger going down.
		send(host, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 160, 240, 30);
		// Moves at d 50, 70, 90, 110 and 130 spread the fingers from about 85 px apart to about
		// 368 px apart.
		for (int d = 50; d <= 130; d += 20)
			send(host, t, MotionEvent.ACTION_MOVE, 2, 160, 240, d);
		send(host, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 160, 240, 130);
		host.frames(2);
		// Spreading the fingers enlarges viewW from 480 to past 700.
		assertTrue((Float) getField(map, "viewW") > 700);
		host.shot("map_zoomed");
		tapTo(host, 35, 25, 0);
	}
}
