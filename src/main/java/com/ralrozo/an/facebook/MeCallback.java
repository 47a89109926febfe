/*
 * Handles the me request of the FriendsLoader batch when it succeeded for the still-active
 * session: it stores the user, commits the id under current_user_id in FacebookManager's
 * preferences, empties igt_facebook_table when the id differs from the last known
 * FriendsLoader.currentUserId, and then always calls FacebookScores.fetchFriends.
 */
package com.ralrozo.an.facebook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class MeCallback implements Request.GraphUserCallback {
	private final Session session;

	MeCallback(Session session) {
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if ((response.getError() == null) && (session == Session.getActiveSession())) {
			FriendsLoader.currentUser = user;
			FacebookManager.prefsEditor.putString("current_user_id", FriendsLoader.currentUser.getId());
			FacebookManager.prefsEditor.commit();

			// when a new user logs in, delete all old records
			if (!FriendsLoader.currentUserId.equals(FriendsLoader.currentUser.getId())) {
				SQLiteDatabase database = null;
				try {
					database = FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase", Context.MODE_PRIVATE, null);
					// The table is created if needed so the delete that follows has a table to act
					// on on a fresh install.
					String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)";
					database.execSQL(CREATE_TABLE);
					database.delete("igt_facebook_table", null, null);

				} catch (SQLiteException e) {
					System.out.println("----------inside sqlite exception..:" + e.toString());

				} finally {
					if (database != null)
						database.close();
				}

			}
			FacebookScores.fetchFriends();
			// Updated only after the comparison above, which must still see the previous user's
			// id.
			FriendsLoader.currentUserId = FriendsLoader.currentUser.getId();

		}
	}
}
