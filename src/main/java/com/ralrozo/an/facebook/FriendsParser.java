/*
 * Runs on its own thread, started by GraphCallback, and walks the response's "data" array. It
 * passes each element's "user" id and name to FacebookScoreDb.saveProfilePic. It then clears
 * fetchingFriends and starts a score fetch unless one is already marked as running.
 */
package com.ralrozo.an.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendsParser implements Runnable
{
	private final GraphObject graphObject;
	final GraphCallback owner;
	
	FriendsParser(final GraphCallback graphCallback, final GraphObject object)
	{
		owner = graphCallback;
		graphObject = object;
	}
	
	@Override
	public final void run()
	{
		JSONObject jsonObject = graphObject.getInnerJSONObject();
        try
        {
        	JSONArray array = jsonObject.getJSONArray("data");
        	for (int i = 0; i < array.length() ; i++)
        	{
        		JSONObject obj = ((JSONObject)array.get(i)).getJSONObject("user");
        		// The third argument is true only for the final element. With 3 elements, only i =
        		// 2 passes true.
        		FacebookScoreDb.saveProfilePic
        		(String.valueOf(obj.get("id")), String.valueOf(obj.get("name")), (i >= (array.length()-1)));
        	}
  
        } catch (JSONException e)
        {
			// A JSON error ends the loop partway. Users saved before it stay saved, and the score
			// fetch below still starts.
			e.printStackTrace();
			FacebookScores.fetchingFriends = false;
        }
        
        FacebookScores.fetchingFriends = false;
        if (!FacebookScores.fetchingScores)
        	FacebookScores.fetchScores();
	}
}
