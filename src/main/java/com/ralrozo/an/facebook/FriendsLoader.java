/*
 * Holds the shared Facebook state (current user, their id, friend list) and starts its refresh:
 * with an open active session, loadFriends sends a friends request and a me request as one
 * asynchronous batch whose callbacks fill these fields.
 */
package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public final class FriendsLoader {

	static GraphUser currentUser;
	public static String currentUserId;
	public static List<ProfilePicture> friends = new ArrayList<ProfilePicture>();

	public static void loadFriends() {
		Session session = Session.getActiveSession();

		if ((session != null) && session.isOpened()) {

			Request friendsRequest = Request.newMyFriendsRequest(session, new FriendsListCallback(session));
			Request meRequest = Request.newMeRequest(session, new MeCallback(session));

			RequestBatch batch = new RequestBatch(friendsRequest, meRequest);
			batch.addCallback(new BatchCallback());
			batch.executeAsync();
		}
	}

}
