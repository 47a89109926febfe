/*
 * Sends one score, its completed-level count and a checksum to the score server as a GET query, on
 * a thread started by ScoreHandler. The response entity is fetched but its content is not read.
 * Any failure is only printed, with no retry.
 */
package com.ralrozo.an.facebook;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ScoreSubmitter implements Runnable
{
	private final String facebookId;
	private final int score;
	private final int completedLevels;
	
	ScoreSubmitter(final String facebookId, final int score, final int completedLevels)
	{
		this.facebookId = facebookId;
		this.score = score;
		this.completedLevels = completedLevels;
	}
	
	@Override
	public final void run()
	{
		try 
		{
			// The parts are joined with no separators. Id "42", score 150 and 3 levels give
			// "421503" followed by the salt.
			long crc = FacebookScores.checksum(facebookId + score + completedLevels + "SCORE_CHECKSUM_SALT");
			
			// Uses the same wordswipe.scoreHost override as ScoreFetcher.
			String urlString = System.getProperty("wordswipe.scoreHost", "http://scores.example") + "/fb/wswp2_fb/wswp2_fbscore_submit.php?update=1&fbid="+facebookId+"&score="+score+"&complevel="+completedLevels+"&crc="+crc;
	
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(httpGet);			
			response.getEntity();
			
			System.out.println("score submitted to php id:"+facebookId);
			
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				// This catches any other exception as well, such as a URL HttpGet rejects, and the
				// thread then ends.
				e.printStackTrace();
			}
	}
}
