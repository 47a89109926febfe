package com.ralrozo.an.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Reports the feed dialog outcome as a short toast on the application context.
 */
final class FeedPostListener implements WebDialog.OnCompleteListener {

	@Override
	public void onComplete(Bundle values, FacebookException error) {

		// A null error without post_id counts as a cancel, like
		// FacebookOperationCanceledException. Any other error gets a generic toast.
		if (error == null) {
			// When the story is posted, echo the success
			// and the post Id.
			final String postId = values.getString("post_id");
			if (postId != null) {
				Toast.makeText(FacebookManager.appContext, "Posted story, id: " + postId, Toast.LENGTH_SHORT).show();
			} else {
				// User clicked the Cancel button
				Toast.makeText(FacebookManager.appContext, "Publish cancelled", Toast.LENGTH_SHORT).show();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			// User clicked the "x" button
			Toast.makeText(FacebookManager.appContext, "Publish cancelled", Toast.LENGTH_SHORT).show();
		} else {
			// Generic, ex: network error
			Toast.makeText(FacebookManager.appContext, "Error posting story", Toast.LENGTH_SHORT).show();
		}
	}

}
