/*
 * Runs on a background thread started by fetchScores. It sends a GET listing each known player's
 * id, then parses the reply into per-id score and level pairs. Players found in the reply take
 * those values (the current user keeps positive local progress), and each one's existing row in
 * the local SQLite table is updated. FacebookScoreDb.loadScoresFromDb then reloads from that
 * table. fetchingScores is cleared on success, IOException or RuntimeException.
 */
package com.ralrozo.an.facebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.RankScreen;

final class ScoreFetcher implements Runnable
{
	/**
	 * Keyed by player id: [0] is the score and [1] is the completed levels. If the reply repeats
	 * an id, its last entry wins.
	 */
	final Map<String, int[]> entryMap = new HashMap<String, int[]>();
	
	@Override
	public final void run()
	{
		try
		{
			
			// The host can be overridden by the wordswipe.scoreHost system property.
			String urlString = System.getProperty("wordswipe.scoreHost", "http://scores.example") + "/fb/wswp2_fb/wswp2_fbscore_get.php?";
			// With players "a" and "b", the query is "count=2&id1=a&id2=b". With no players, the
			// URL ends at "?" with no parameters.
			if (FacebookScores.players.size() > 0)
			{
				urlString = urlString+"count="+FacebookScores.players.size();
				for (int i = 0; i < FacebookScores.players.size() ; i++)
				{
					urlString = urlString+("&id"+(i+1)+"="+FacebookScores.players.get(i).id);
				}
			}
			
			System.out.println("----php url:"+urlString);
			
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(urlString);
				HttpResponse response = httpClient.execute(httpGet);			
				HttpEntity entity = response.getEntity();
							
				String startUpScoreData = EntityUtils.toString(entity);
				
				// Drops the reply's first character before splitting. An empty body throws here.
				startUpScoreData = startUpScoreData.substring(1); 
				
				// Entries are split on the literal, case-sensitive "<Br>". For example,
				// "x\n10\n3<Br>y\n5\n1" gives two entries.
				String[] entries = startUpScoreData.split("<Br>");
			
				
				 for (int i = 0 ; i < entries.length ; i++)
				 {					 		 
					 int[] scoreAndLevels = new int[2];
					 
					 // Only the first three lines are used. Any extra lines in an entry are
					 // ignored.
					 String[] lines = entries[i].split("\n");
					 
					 // each entry is id, score and completed levels on separate lines
					 if (lines.length < 3)
					 {
						 continue;
					 }
					 
					 String entry = lines[0];
					 // A non-numeric value throws before the loop below, so no player is updated
					 // from this reply.
					 scoreAndLevels[0] = Integer.parseInt(lines[1]);
					 scoreAndLevels[1] = Integer.parseInt(lines[2]);
			
					 
					 entryMap.put(entry, scoreAndLevels);
				 }
				 
					for (int i = 0; i < FacebookScores.players.size() ; i++)
					{
						PlayerEntry tempPlayer = FacebookScores.players.get(i);
						
						// Players missing from the reply keep their current values, and their rows
						// are not touched.
						if (entryMap.containsKey(tempPlayer.id))
						{
							int[] temp = entryMap.get(tempPlayer.id);
							
							// local progress wins over the server's values for the current user
							if (tempPlayer.id.equals(FriendsLoader.currentUserId))
							{
								// If passedCount is 0 and the server says 12, levels become 12. If
								// passedCount is 5, levels become 5 whatever the server says.
								tempPlayer.levelsCompleted = (RankScreen.passedCount > 0 ? RankScreen.passedCount : temp[1]);
								tempPlayer.score = (GameData.getTotalUnlocked() > 0 ? GameData.getTotalUnlocked() : temp[0]);
							}
							else
							{
								tempPlayer.levelsCompleted = temp[1];
								tempPlayer.score = temp[0];
							}
							
							
							String id = tempPlayer.id;
							int comLevel = tempPlayer.levelsCompleted;
							int score = tempPlayer.score;
						    // The database is opened and closed again for each matched player.
						    SQLiteDatabase database = null;
							try {
							    database=FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase", Context.MODE_PRIVATE, null);
								// Creating the table if needed keeps the SELECT from failing when
								// no table exists yet.
								database.execSQL("CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)");
								
								String selectQuery = "SELECT id FROM igt_facebook_table  WHERE id =?";
								Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
								// Rows are only updated, never inserted. A player with no row gets
								// nothing written here.
								if(cursor.getCount()>0)
									{
								
									 	ContentValues values = new ContentValues();
										values.put("completed_levels",comLevel);
										values.put("score",score);
										database.update("igt_facebook_table", values, "id = ?", new String[]{id});
										
									}
								cursor.close();
								
							    } catch (SQLiteException e) {
									// A failure for one player is logged, and the loop moves on to
									// the next player.
									System.out.println("----------inside sqlite exception..:"+e.toString());
								
								}finally {
									if(database != null) 
										database.close();
								}  
					
						 
						}
					}
					// The table now holds the server's scores: reload it so the lists are ranked by them.
					FacebookScoreDb.loadScoresFromDb();
				
		}catch (ClientProtocolException e)
		{
			FacebookScores.fetchingScores = false;
			e.printStackTrace();
		} catch (IOException e)
		{
			FacebookScores.fetchingScores = false;
			e.printStackTrace();
		} catch (RuntimeException e)
		{
			// An empty reply or a score that is not a number ends this fetch, not later ones.
			FacebookScores.fetchingScores = false;
			e.printStackTrace();
		}
		
		// Clears the flag that fetchScores set. FriendsParser checks this flag before starting
		// another fetch.
		FacebookScores.fetchingScores = false;
	}
}
