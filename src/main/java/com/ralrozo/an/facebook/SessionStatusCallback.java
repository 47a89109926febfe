package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback 
{
	/**
	 * Ignores its arguments and reads the active session instead. loggedIn is refreshed first, so
	 * isLoggedIn is current before the async user request and the friends load start.
	 */
	@Override
	public final void call(Session session,SessionState state,Exception exception) 
	{
		FacebookManager.refreshLoginState();
		Session session1 = Session.getActiveSession();
		if (session1 != null && session1.isOpened()) 
		{
			Request request = Request.newMeRequest(session1, new UserCallback(session1));
			request.executeAsync();        
		}
			
		if(Session.getActiveSession().isOpened())
			FriendsLoader.loadFriends();
	}
}
