/*
 * Holds the static state shared by the Facebook score code (player lists, the current player and
 * flags for friend and score fetches) and starts that work. init must run before postScore or
 * fetchFriends, since both send messages through the ScoreHandler it creates: what 0 submits a
 * score and what 1 requests friends. fetchScores runs a ScoreFetcher on its own thread, and
 * checksum gives the value ScoreSubmitter sends with each score.
 */
package com.ralrozo.an.facebook;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FacebookScores
{
	/**
	 * Set only by init, so postScore and fetchFriends throw NullPointerException if called
	 * earlier.
	 */
	private static Handler handler;
	public static final List<String> publishPermissions = Arrays.asList(new String[]{"publish_actions"});
	public static ArrayList<PlayerEntry> players = new ArrayList<PlayerEntry>();
	public static PlayerEntry currentPlayer;	
	public static List<PlayerEntry> rankedPlayers = new ArrayList<PlayerEntry>();
	// The promo scores panel's own copy of players, which it turns to wrap its row.
	public static ArrayList<PlayerEntry> entries = new ArrayList<PlayerEntry>();
	public static boolean fetchingScores;
	public static boolean fetchingFriends;
	public static boolean pendingSubmit;
	
	/**
	 * Adler-32 over the string's chars. For "a" (97): a = 1 + 97 = 98 and b = 0 + 98 = 98, giving
	 * 98 << 16 | 98 = 6422626.
	 */
	static long checksum(String input) {
	    final int base = 65521;
	    int a = 1; 
	    int b = 0;
	    final int n = input.length();
	    for (int i = 0; i < n; i++) {
	        a = (a + (int) input.charAt(i)) % base;
	        b = (b + a) % base;
	    }
	    // When b is 32768 or more, the int result is negative, and widening would sign-extend it.
	    // The mask keeps the unsigned 32-bit value.
	    return (b << 16 | a) & 0xFFFFFFFFl;
	}	
	
	public static void init()
	{
		handler = new ScoreHandler();
		fetchingScores = false;
		fetchingFriends = false;
		pendingSubmit = false;
	}
	
	/**
	 * The levels go on currentPlayer at once. The score reaches it only later, when the handler
	 * processes the message.
	 */
	public static void postScore(int score, int completedLevels)
	{
		if (currentPlayer != null)
			currentPlayer.levelsCompleted = completedLevels;
		
		final Message msg = new Message();
		msg.what = 0;
		msg.arg1 = score;
		msg.arg2 = completedLevels;
		handler.sendMessage(msg);
	}
	
	public static void fetchScores()
	{
		
		fetchingScores = true;
		new Thread(new ScoreFetcher()).start();
	}
	
	public static void rankPlayers()
	{
		// Sorts players in place. rankedPlayers is left unchanged.
		Collections.sort(players, new ScoreComparator());
	}
	
	public static void fetchFriends()
	{
		handler.sendEmptyMessage(1);
	}
}
