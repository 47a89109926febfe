/*
 * Handles a tap on the friends panel's share button by starting a score share through
 * FacebookManager, then locking input on the flip screen.
 */
package com.ralrozo.an.theme;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/** Implements a share listener for the Facebook button */
final class ShareTapListener implements ButtonListener {
	final FriendsPanel owner;

	ShareTapListener(FriendsPanel panel) {
		owner = panel;
	}

	@Override
	public final void onClick(Tile button) {
		FacebookManager.shareScore();
		FlipScreen.setInputLocked(true);
	}
}
