/*
 * Receives the result of the Graph API scores request made by ScoreHandler and, when it has a
 * body, parses it on a separate thread.
 */
package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

final class GraphCallback implements Request.Callback
{
	@Override
	public final void onCompleted(final Response response)
	{
		GraphObject graphObject = response.getGraphObject();
		
		if (graphObject != null)
			new Thread(new FriendsParser(this, graphObject)).start();
	}
}
