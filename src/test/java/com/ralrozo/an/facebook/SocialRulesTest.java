/*
 * A local HttpServer plays the score server: it records the last raw query and answers with the
 * reply field. The system property wordswipe.scoreHost points the program at it. Before each test,
 * the static state in FacebookManager, FacebookScores and FriendsLoader is reset, with "1000" as
 * the current user. The helpers build players, insert rows into the program's SQLite friends
 * table, and read them back as score/levels strings keyed by id. The jobs (ScoreSubmitter,
 * ScoreFetcher, callbacks) are called with run or onCompleted directly on the test thread, so
 * their effects can be asserted on the next line.
 */
package com.ralrozo.an.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.SimpleGraphObject;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.sprite.ToastOverlay;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.Adler32;

/** The rules the social jobs rest on: score server replies and submits, ranking, the table, names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialRulesTest
{
	Application app = RuntimeEnvironment.getApplication();
	HttpServer server;
	String query;
	/**
	 * An empty reply is what ScoreFetcher is shown to treat as ending the fetch with no change.
	 */
	String reply = "";

	@Before
	public void scoreServer() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back at setup. Backlog 0 means
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw query keeps percent-encoding, so assertions compare exactly what the program
			// sent.
			query = exchange.getRequestURI().getRawQuery();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, which can differ from the string's
			// length for non-ASCII replies.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("wordswipe.scoreHost", "http://127.0.0.1:" + server.getAddress().getPort());
		FacebookManager.appContext = app;
		FacebookManager.prefsEditor = app.getSharedPreferences("fbpref", 0).edit();
		FacebookScores.init();
		// A fresh list keeps players from an earlier test out of the ranking.
		FacebookScores.players = new ArrayList<PlayerEntry>();
		// Records with this id are treated as the current user's, for example when keeping the
		// local level count.
		FriendsLoader.currentUserId = "1000";
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	static PlayerEntry player(String id, int score)
	{
		// The 4×4 bitmap is an avatar; the player's name is "P" plus the id.
		return new PlayerEntry(id, "P" + id, score, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);
	}

	void row(String id, Integer score, Integer levels)
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SQLiteDatabase db = app.openOrCreateDatabase("igt_Fb_DataBase", 0, null);
		// IF NOT EXISTS lets row run before or after the program has created the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)");
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", "P" + id);
		// Passing null Integers inserts SQL NULL, as the current user's row needs.
		cv.put("score", score);
		cv.put("profilePic", png.toByteArray());
		cv.put("completed_levels", levels);
		db.insert("igt_facebook_table", null, cv);
		db.close();
	}

	Map<String, String> table()
	{
		Map<String, String> rows = new HashMap<String, String>();
		SQLiteDatabase db = app.openOrCreateDatabase("igt_Fb_DataBase", 0, null);
		Cursor c = db.rawQuery("SELECT id, score, completed_levels FROM igt_facebook_table", null);
		while (c.moveToNext())
			rows.put(c.getString(0), c.getInt(1) + "/" + c.getInt(2));
		c.close();
		db.close();
		return rows;
	}

	static String ids()
	{
		return FacebookScores.players.stream().map(p -> p.id).collect(Collectors.toList()).toString();
	}

	@Test
	public void submitIsSignedWithAdler32()
	{
		// Submits user 1000's score of 2500 with 12 levels completed.
		new ScoreSubmitter("1000", 2500, 12).run();
		Adler32 adler = new Adler32();
		// The expected crc is the Adler-32 of id, score and level count concatenated with no
		// separator, then the salt.
		adler.update("1000250012SCORE_CHECKSUM_SALT".getBytes(StandardCharsets.US_ASCII));
		assertEquals("update=1&fbid=1000&score=2500&complevel=12&crc=" + adler.getValue(), query);

		// Long input: both sums wrap at 65521 and the high sum fills all 16 upper bits.
		for (String s : new String[] { "z".repeat(5000), "~".repeat(40000) })
		{
			adler.reset();
			adler.update(s.getBytes(StandardCharsets.US_ASCII));
			// FacebookScores.checksum must match java.util.zip.Adler32 on input long enough to
			// wrap both sums.
			assertEquals(adler.getValue(), FacebookScores.checksum(s));
		}
	}

	@Test
	public void serverReplyUpdatesWholeRecordsOfKnownPlayersAndReranks()
	{
		row("1001", 0, 0);
		row("1002", 5, 1);
		row("1000", null, null);
		FacebookScoreDb.loadScoresFromDb();
		// The load orders players by score: 1002 with 5 leads, and the two zero scores follow.
		assertEquals("[1002, 1001, 1000]", ids());
		assertEquals(0, FacebookScores.currentPlayer.score); // a NULL score loads as 0

		// First character dropped; a short record and an unknown id are skipped; the current user
		// keeps the local count of passed levels.
		reply = "\n1001\n2500\n12<Br>1002\n1800<Br>1000\n700\n3<Br>4242\n9\n9<Br>";
		// The current user's stored level count becomes this 4 rather than the 3 in the reply.
		RankScreen.passedCount = 4;
		// The flag is set as if a fetch were in progress; every path below must clear it.
		FacebookScores.fetchingScores = true;
		new ScoreFetcher().run();
		// count=3 matches the three players known before the fetch.
		assertTrue(query.startsWith("count=3&id1="));
		assertEquals("{1000=700/4, 1001=2500/12, 1002=5/1}", new java.util.TreeMap<String, String>(table()).toString());
		assertEquals("[1001, 1000, 1002]", ids());
		// Positions follow the new order 2500, 700, 5.
		assertEquals("[1, 2, 3]", Arrays.toString(FacebookScores.players.stream().mapToInt(p -> p.position).toArray()));
		assertEquals("[1001, 1000, 1002]", FacebookScores.rankedPlayers.stream().map(p -> p.id).collect(Collectors.toList()).toString());
		assertFalse(FacebookScores.fetchingScores);

		// An empty reply, or a score that is not a number, ends the fetch and changes nothing.
		for (String bad : new String[] { "", "\n1001\nmany\n12<Br>" })
		{
			reply = bad;
			FacebookScores.fetchingScores = true;
			new ScoreFetcher().run();
			assertFalse(FacebookScores.fetchingScores);
		}
		assertEquals("{1000=700/4, 1001=2500/12, 1002=5/1}", new java.util.TreeMap<String, String>(table()).toString());

		// With the server stopped the request fails, and the flag is still cleared.
		server.stop(0); // no server: the fetch ends and can start again
		FacebookScores.fetchingScores = true;
		new ScoreFetcher().run();
		assertFalse(FacebookScores.fetchingScores);
	}

	@Test
	public void rankingIsByScoreAndATieBeatsNobody() throws Exception
	{
		// 1002 and 1003 tie at 1800 and keep their input order after ranking.
		FacebookScores.players = new ArrayList<PlayerEntry>(Arrays.asList(player("1002", 1800), player("1001", 2500), player("1003", 1800), player("1000", 1000)));
		FacebookScores.rankPlayers();
		assertEquals("[1001, 1002, 1003, 1000]", ids());

		ToastOverlay.init();
		// onScoreUpdated looks players up in this map by id.
		ScoreScreen.playersById.clear();
		for (PlayerEntry p : FacebookScores.players)
			ScoreScreen.playersById.put(p.id, p);
		FriendsLoader.currentUser = new SimpleGraphObject(new JSONObject().put("id", "1000"));
		GameEngine.setCurrentScreen(0);
		// 1800 only ties 1002 and 1003, so the order and screen 0 stay unchanged.
		ScoreScreen.onScoreUpdated(1800);
		assertEquals("[1001, 1002, 1003, 1000]", ids());
		assertEquals(0, GameEngine.getCurrentScreen());

		// 1900 moves 1000 above both tied players, opens screen 13 and names 1002, the player
		// directly below.
		ScoreScreen.onScoreUpdated(1900); // passes both, names the one just below
		assertEquals("[1001, 1000, 1002, 1003]", ids());
		assertEquals(13, GameEngine.getCurrentScreen());
		assertEquals("1002", ScoreScreen.beatenPlayerId);
	}

	@Test
	public void anotherUsersLoginClearsTheTable() throws Exception
	{
		Session session = new Session(app);
		Session.setActiveSession(session);
		// Response has no accessible constructor, so one is built by reflection with a null graph
		// object.
		Response response = ReflectionHelpers.callConstructor(Response.class, ClassParameter.from(GraphObject.class, null));
		row("2001", 10, 1);
		// The id matches the stored current user id "1000", so the table is left alone.
		new MeCallback(session).onCompleted(new SimpleGraphObject(new JSONObject().put("id", "1000")), response);
		assertEquals("{2001=10/1}", table().toString()); // same user: rows kept

		// A different id empties the table and stores "3000" both in memory and in the fbpref
		// preferences.
		new MeCallback(session).onCompleted(new SimpleGraphObject(new JSONObject().put("id", "3000")), response);
		assertTrue(table().isEmpty());
		assertEquals("3000", FriendsLoader.currentUserId);
		assertEquals("3000", app.getSharedPreferences("fbpref", 0).getString("current_user_id", null));
	}

	@Test
	public void friendsAnswerWithoutAListAndACancelledInvite() throws Exception
	{
		Session session = new Session(app);
		Session.setActiveSession(session);
		Response response = ReflectionHelpers.callConstructor(Response.class, ClassParameter.from(GraphObject.class, null));
		// A null user list leaves the friends list empty rather than failing.
		new FriendsListCallback(session).onCompleted(null, response);
		assertTrue(FriendsLoader.friends.isEmpty());

		new InviteCompleteListener().onComplete(null, new FacebookOperationCanceledException());
		assertEquals("Invite cancelled...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void namesAreShortenedToTheFirstLongEnoughWord()
	{
		// "Anna Friend" is exactly 11 characters, so it stays whole. "Local Player" has 12, so it
		// is shortened. With a limit of 6, "Anna Friend" becomes "Anna".
		assertEquals("Anna Friend", FacebookScoreDb.truncateName("Anna Friend", 11));
		assertEquals("Local", FacebookScoreDb.truncateName("Local Player", 11));
		assertEquals("Christopher", FacebookScoreDb.truncateName("Al Bo Christopherson", 11));
		assertEquals("Al Bo Cy Di", FacebookScoreDb.truncateName("Al Bo Cy Di Ed Fu", 11));
		assertEquals("Bartholomew", FacebookScoreDb.truncateName("Bartholomewson", 11));
		assertEquals("Anna", FacebookScoreDb.truncateName("Anna Friend", 6));
	}
}
