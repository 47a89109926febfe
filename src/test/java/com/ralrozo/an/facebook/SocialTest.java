/*
 * Drives the game's social features end to end: each test taps screen coordinates through the Play
 * host, waits on static state in FacebookScores, FriendsLoader and FacebookManager, and checks the
 * screen id, the game's SQLite score table, toasts and started intents. The @Before method clears
 * the active session, the data-file property and the static player list, starts the host, then
 * seeds the score server over HTTP with one submit per default player. Most tests call login
 * first, which waits until both the friend and the score fetches have finished, so later
 * assertions don't race them.
 */
package com.ralrozo.an.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.Session;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.LevelResultScreen;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.sprite.ToastOverlay;
import com.ralrozo.wordswipe2.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

/** The social jobs, played through the activity against the Facebook and score-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest
{
	Play host = new Play();

	@Before
	public void signedOut() throws Exception
	{
		// The session, the data-file property and the player list live outside this instance, so a
		// value left by an earlier test (homeListScrollsAndAvatarRowTurns sets the property) would
		// otherwise carry into the next one.
		Session.setActiveSession(null);
		System.clearProperty("facebook.data");
		FacebookScores.players = new ArrayList<PlayerEntry>();
		host.start();
		// What the score server holds for the default data's players (id, score, levels).
		serverHas("1000", 0, 0);
		serverHas("1001", 2500, 12);
		serverHas("1002", 1800, 9);
		serverHas("1003", 900, 4);
	}

	public static void serverHas(String id, int score, int levels)
	{
		// A submit with update=1: serverHas("1001", 2500, 12) requests
		// ...fbid=1001&score=2500&complevel=12&crc=0, and the reply body is discarded.
		reply("/fb/wswp2_fb/wswp2_fbscore_submit.php?update=1&fbid=" + id + "&score=" + score + "&complevel=" + levels + "&crc=0");
	}

	static String reply(String path)
	{
		// The base URL comes from the wordswipe.scoreHost system property; any exception is
		// rethrown unchecked so reply can be called inside await lambdas.
		try (Scanner in = new Scanner(new URL(System.getProperty("wordswipe.scoreHost") + path).openStream()))
		{
			// The \A delimiter matches only at the start of input, so next returns the whole body
			// as one token; an empty body throws, and that is wrapped too.
			return in.useDelimiter("\\A").next();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Logs in with the main menu's FRIENDS button and waits for the friends' rows and the server's scores. */
	void login() throws Exception
	{
		host.tap(207, 367);
		// Four players are the default user plus three friends; getOrDefault with a one-element
		// array reads a missing row as score 0, keeping the condition false rather than throwing
		// until the server's 2500 for 1001 reaches the table.
		host.await(() -> FacebookScores.players.size() == 4 && dbScores().getOrDefault("1001", new int[1])[0] == 2500
				&& !FacebookScores.fetchingFriends && !FacebookScores.fetchingScores);
	}

	Map<String, int[]> dbScores()
	{
		Map<String, int[]> rows = new HashMap<String, int[]>();
		SQLiteDatabase db = host.game.openOrCreateDatabase("igt_Fb_DataBase", 0, null);
		// Creating the table with the game's schema when absent lets the query run before the game
		// has written a row; rows map id to {score, completed_levels}, and a repeated id keeps its
		// last row.
		db.execSQL("CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)");
		Cursor c = db.rawQuery("SELECT id, score, completed_levels FROM igt_facebook_table", null);
		while (c.moveToNext())
			rows.put(c.getString(0), new int[] { c.getInt(1), c.getInt(2) });
		c.close();
		db.close();
		return rows;
	}

	void tapAndSee(float x, float y, int screen)
	{
		host.tap(x, y);
		host.frames(10);
		assertEquals(screen, GameEngine.getCurrentScreen());
	}

	@Test
	public void friendsButtonLogsInAndLoadsUserAndFriends() throws Exception
	{
		host.tap(207, 367);
		// This wait covers the user and the three friends only, not the score fetch.
		host.await(() -> FriendsLoader.currentUser != null && FriendsLoader.friends.size() == 3);
		assertTrue(FacebookManager.isLoggedIn());
		assertEquals("1000", FriendsLoader.currentUser.getId());
		assertEquals("1000", host.game.getSharedPreferences("fbpref", 0).getString("current_user_id", null));
		assertTrue(FriendsLoader.friends.stream().anyMatch(f -> f.label.equals("Anna")));
		// Signing in leaves the game on screen 0; only a second tap on the same button, now logged
		// in, opens screen 9.
		assertEquals(0, GameEngine.getCurrentScreen());
		tapAndSee(207, 367, 9);
	}

	@Test
	public void playModesGameStatusAndResultScreenLogIn() throws Exception
	{
		tapAndSee(113, 367, 10);
		tapAndSee(160, 155, 10); // PLAY WITH FRIENDS signs in
		assertTrue(FacebookManager.isLoggedIn());
		tapAndSee(160, 155, 9);
		tapAndSee(287, 445, 0); // logout
		assertFalse(FacebookManager.isLoggedIn());

		tapAndSee(113, 430, 11);
		tapAndSee(160, 185, 11); // CONNECT signs in again
		assertTrue(FacebookManager.isLoggedIn());
		tapAndSee(160, 185, 9);
		tapAndSee(287, 445, 0);

		// Jumps straight to screen 7 with result 0 and draws 60 frames before its FRIENDS button
		// is tapped.
		LevelResultScreen.setResult(0);
		GameEngine.setCurrentScreen(7);
		host.frames(60);
		tapAndSee(215, 435, 7); // the result screen's FRIENDS signs in
		assertTrue(FacebookManager.isLoggedIn());
		tapAndSee(215, 435, 9);
	}

	@Test
	public void homeListScrollsAndAvatarRowTurns() throws Exception
	{
		File data = File.createTempFile("facebook", ".json");
		// The data file holds user 1000 and seven friends 201 to 207; for i = 1 the user is
		// {"id":"201","name":"Pal 1"}. The scores array starts with the user's entry, so every
		// friend takes a comma, and its eight entries carry no score field.
		StringBuilder friends = new StringBuilder(), scores = new StringBuilder("{\"user\":{\"id\":\"1000\",\"name\":\"Me\"}}");
		for (int i = 1; i <= 7; i++)
		{
			String user = "{\"id\":\"20" + i + "\",\"name\":\"Pal " + i + "\"}";
			friends.append(i > 1 ? "," : "").append(user);
			scores.append(",{\"user\":").append(user).append("}");
		}
		Files.write(data.toPath(), ("{\"me\":{\"id\":\"1000\",\"name\":\"Me\"},\"friends\":[" + friends + "],\"scores\":[" + scores + "]}").getBytes());
		System.setProperty("facebook.data", data.getPath());
		host.tap(207, 367);
		// Eight players are the user plus seven friends; waiting for every image means the avatar
		// row is complete before it is checked.
		host.await(() -> FacebookScores.players.size() == 8 && FriendsLoader.friends.stream().allMatch(f -> f.image != null));
		tapAndSee(207, 367, 9);
		// Reads the list through the gameView, touchController and friendsScreen fields in turn; a
		// renamed field fails here at run time.
		ScoreListView list = ((HomeScreen) ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(host.game, "gameView"), "touchController"), "friendsScreen")).gameBoard;
		assertEquals(120, list.scrollOffset, 0.01);

		// More than five avatars: the row runs left and its first avatar goes round to the end.
		ProfilePicture first = FriendsLoader.friends.get(0);
		// The wait holds the avatar object itself, so it passes once the turning row has carried
		// it to index 6, the last of the seven.
		host.await(() -> FriendsLoader.friends.get(6) == first);
		host.shot("social_home_list");

		// Dragged up hard, the list flings and comes to rest with its last row above the footer.
		host.swipe(160, 350, 160, 150);
		assertTrue(list.scrollOffset < -3);
		// 400 - 8 * 50 - 3 is -3: the fling must first overshoot past it, as checked just above,
		// and then settle exactly on that value.
		host.await(() -> list.scrollOffset == 400 - 8 * 50 - 3);
		host.shot("social_home_list_end");
		host.swipe(160, 150, 160, 350);
		host.await(() -> list.scrollOffset == 120);
	}

	@Test
	public void homeButtons() throws Exception
	{
		login();
		tapAndSee(207, 367, 9);
		host.shot("social_home");

		tapAndSee(35, 445, 9); // invite: the apprequests dialog completes with its toast
		assertEquals("Friends invited successfully...", ShadowToast.getTextOfLatestToast());

		tapAndSee(100, 445, 9); // share: a chooser for a plain-text invite
		// The share tap starts a chooser wrapping an ACTION_SEND intent whose text ends with the
		// game's own package id.
		Intent chooser = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + host.game.getPackageName()));

		tapAndSee(225, 445, 10); // options: the play-mode menu
		tapAndSee(160, 155, 9);
		tapAndSee(160, 445, 1); // play: the packs
		tapAndSee(35, 25, 0);
		tapAndSee(207, 367, 9);
		tapAndSee(287, 445, 0); // logout
		assertFalse(FacebookManager.isLoggedIn());
		// Logging out closes the session rather than clearing it, so getActiveSession is still
		// non-null here.
		assertTrue(Session.getActiveSession().isClosed());
	}

	@Test
	public void graphScoresFillTheTableAndTheServerScoresUpdateIt() throws Exception
	{
		login();
		Map<String, int[]> rows = dbScores();
		assertEquals(4, rows.size());
		assertEquals(1800, rows.get("1002")[0]);
		assertEquals(9, rows.get("1002")[1]);
		assertEquals(900, rows.get("1003")[0]);
		assertEquals(0, rows.get("1000")[0]);
		// The list is ranked by the server's scores.
		assertEquals("[1001, 1002, 1003, 1000]", FacebookScores.players.stream().map(p -> p.id).collect(Collectors.toList()).toString());
		assertEquals(1800, FacebookScores.players.get(1).score);
		assertEquals("Ben Friend", FacebookScores.players.get(1).displayName);
	}

	@Test
	public void levelEndPostsScoreAndBeatingAFriendOpensYouBeat() throws Exception
	{
		login();
		// Turns on score posting by setting menu item 3's private checked field directly.
		ReflectionHelpers.setField(MenuScreen.items[3], "checked", true); // settings: post scores
		LevelManager.setSelectedIndex(0);
		LevelManager.setLevelIndex(0);

		GameData.saveLevelResult(2000); // passes Ben (1800)
		host.await(() -> GameEngine.getCurrentScreen() == 13);
		// 2000 is above Ben's 1800 but below Anna's 2500, so 1002 is the beaten player.
		assertEquals("1002", ScoreScreen.beatenPlayerId);
		assertTrue(ReflectionHelpers.getStaticField(ToastOverlay.class, "lines").toString().contains("You just beat Ben Friend"));
		assertEquals(2000, dbScores().get("1000")[0]);
		host.frames(40);
		host.shot("social_you_beat");
		tapAndSee(90, 435, 7); // share
		assertEquals("Posted story, id: local_post", ShadowToast.getTextOfLatestToast());

		// Both saves use level index 0, which is why the level count the server reports at the end
		// is 1.
		GameData.saveLevelResult(3000); // passes Anna (2500)
		host.await(() -> GameEngine.getCurrentScreen() == 13);
		assertEquals("1001", ScoreScreen.beatenPlayerId);
		tapAndSee(230, 435, 7); // dismiss
		// The submit reached the score server: score 3000, one level passed.
		host.await(() -> reply("/fb/wswp2_fb/wswp2_fbscore_get.php?count=1&id1=1000").equals("\n1000\n3000\n1<Br>"));
	}

	@Test
	public void packCompletedAndSharePromptButtons() throws Exception
	{
		login();
		GameData.unlockPack(1); // the level end that finishes pack 0
		host.frames(20);
		assertEquals(14, GameEngine.getCurrentScreen());
		host.shot("social_pack_completed");
		tapAndSee(160, 405, 7); // share
		assertEquals("Posted story, id: local_post", ShadowToast.getTextOfLatestToast());
		// Locking pack 1 again lets the next unlockPack(1) reopen screen 14, so its close button
		// can be tested.
		ReflectionHelpers.setField(GameData.packs[1], "locked", true); // locked again
		GameData.unlockPack(1);
		tapAndSee(160, 455, 7); // close

		// Two levels passed: PLAY WITH FRIENDS prompts to share (screen 15), at most every three days.
		LevelManager.setSelectedIndex(0);
		LevelManager.setLevelIndex(0);
		// A score of 120000 on levels 0 and 1 of pack 0 gives the two passed levels the prompt
		// needs.
		GameData.saveLevelResult(120000);
		LevelManager.setLevelIndex(1);
		GameData.saveLevelResult(120000);
		// Setting screen 10 directly brings up the play-mode menu, where 160, 155 is PLAY WITH
		// FRIENDS.
		GameEngine.setCurrentScreen(10);
		tapAndSee(160, 155, 15);
		host.shot("social_share_prompt");
		tapAndSee(160, 455, 9); // close
		GameEngine.setCurrentScreen(10);
		// Straight after closing the prompt, the same tap skips screen 15.
		tapAndSee(160, 155, 9);
		// 4 * 86400000 ms is 345,600,000 ms, four days, past the three-day gap, so the next tap
		// prompts again.
		GameData.scoreEditor.putLong("IGT_LAST_FB_SHARED_TIME", System.currentTimeMillis() - 4 * 86400000L).commit(); // four days on
		GameEngine.setCurrentScreen(10);
		tapAndSee(160, 155, 15);
		tapAndSee(160, 405, 9); // share
		assertEquals("Posted story, id: local_post", ShadowToast.getTextOfLatestToast());
		assertTrue(GameData.scorePrefs.getBoolean("IGT_FB_IS_ALREADY_SHARED", false));
	}
}
