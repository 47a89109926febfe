/*
 * Runs on each session state change. It resyncs the cached login flag, then, when the active
 * session is open, fetches the current user's profile asynchronously and starts loading friends.
 */
package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback 
{
	@Override
	public final void call(Session session,SessionState state,Exception exception) 
	{
		// Runs first so that isLoggedIn reflects the new state before the requests start.
		FacebookManager.refreshLoginState();
		Session activeSession = Session.getActiveSession();
		if (activeSession != null && activeSession.isOpened()) 
		{
			Request request = Request.newMeRequest(activeSession, new UserCallback(activeSession));
			request.executeAsync();        
		}
			
		if(Session.getActiveSession().isOpened())
			FriendsLoader.loadFriends();
	}
}
