/*
 * Hands a fetched GraphUser to FacebookManager.setCurrentUser, but only when the request had no
 * error and its session is still the active one.
 */
package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class UserCallback implements Request.GraphUserCallback {
	private final Session session;

	UserCallback(Session session) {
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if ((response.getError() == null) && (session == Session.getActiveSession())) {
			FacebookManager.setCurrentUser(user);
		}
	}
}
