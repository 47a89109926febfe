/*
 * Handler created by FacebookScores.init, so handleMessage runs on the Looper thread that called
 * init. Message what 0 sends the score to the server on a new thread, writes it to the local table
 * and the in-memory entry, then notifies ScoreScreen. Message what 1 starts the Graph API scores
 * request, whose callback leads to FriendsParser.
 */
package com.ralrozo.an.facebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class ScoreHandler extends Handler
{
	@Override
	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case 0: //submit score
			final int score = msg.arg1;
			final int completedLevels = msg.arg2;
			final String currentId = FriendsLoader.currentUserId;
			
			// The network submit runs alongside the local update below and does not wait for it.
			new Thread(new ScoreSubmitter(currentId, score, completedLevels)).start();
			
			SQLiteDatabase database = null;
		    try {
		    database=FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase", Context.MODE_PRIVATE, null);
			ContentValues values = new ContentValues();
			values.put("score", score);
			// A null id becomes the string "null" here. With no matching row, nothing is written.
			// A missing table raises an SQLException, which is caught below.
			database.update("igt_facebook_table", values, "id = ?", new String[]{String.valueOf(currentId)});
			
			PlayerEntry playerEntry = ScoreScreen.playersById.get(currentId);
			
			if (playerEntry != null)
				playerEntry.score = score;
		    
		    } catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if(database != null) 
					database.close();
			}
		    
			// Runs after the database is closed, even if the write failed.
			ScoreScreen.onScoreUpdated(score);
			
			break;
			
		case 1: //request the app's scores from the Graph API
			// Set before the asynchronous request. FriendsParser clears it after parsing.
			FacebookScores.fetchingFriends = true;
			// The app id string resource is looked up by name at run time.
			int app_id = FacebookManager.appContext.getResources().getIdentifier("app_id", "string",
            FacebookManager.appContext.getPackageName());
			 String appId = FacebookManager.appContext.getResources().getString(app_id);
			Request scoresRequest = new Request(Session.getActiveSession(), "/"+appId+"/scores", null, HttpMethod.GET, new GraphCallback());
			Request.executeBatchAsync(scoresRequest);
			break;
		}
	}
}
