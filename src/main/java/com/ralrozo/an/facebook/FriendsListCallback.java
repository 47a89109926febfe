/*
 * Fills the shared FriendsLoader.friends list from a friends-list reply, but only when the request
 * had no error and its session is still the active one, so a reply for an older login is dropped.
 * The list is cleared, the users are shuffled in place, and users without a stored profile picture
 * become ProfilePicture entries, stopping after the eleventh.
 */
package com.ralrozo.an.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.Collections;
import java.util.List;

final class FriendsListCallback implements Request.GraphUserListCallback {
	private final Session session;

	FriendsListCallback(Session session) {
		this.session = session;
	}

	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		if ((response.getError() == null) && (session == Session.getActiveSession())) {
			FriendsLoader.friends.clear();
			if (users != null) {
				Collections.shuffle(users);
				int names = 0;
				for (int i = 0; i < users.size(); i++) {
					GraphUser user = users.get(i);
					if (!FacebookScoreDb.hasProfilePic(user.getId())) {
						ProfilePicture friend = new ProfilePicture(user.getId(), FacebookScoreDb.truncateName(user.getName(), 6));
						FriendsLoader.friends.add(friend);
						names++;
					}
					// stop once more than ten friends have been collected
					if (names > 10) {
						return;
					}
				}
			}
		}
	}
}
