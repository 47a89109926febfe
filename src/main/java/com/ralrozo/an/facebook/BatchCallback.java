/*
 * Runs once the whole request batch has finished and only logs whether FriendsLoader.currentUser
 * and FriendsLoader.friends are both non-null.
 */
package com.ralrozo.an.facebook;

import com.facebook.RequestBatch;

final class BatchCallback implements RequestBatch.Callback {
	@Override
	public void onBatchCompleted(RequestBatch batch) {
		// Application code for when the batch finishes
		if ((FriendsLoader.currentUser != null) && (FriendsLoader.friends != null)) {
			System.out.println("Fetch info successful");

		} else {
			System.out.println("either currentUser or FriendsList is null");
		}
	}
}
