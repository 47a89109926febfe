package com.ralrozo.an.theme;

import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/** Shows a pop-up share dialog box to let the user easily invite a
 * friend to play via other social networks or email */
final class InviteTapListener implements ButtonListener {
	final FriendsPanel owner;

	InviteTapListener(FriendsPanel panel) {
		owner = panel;
	}

	@Override
	public final void onClick(Tile button) {
		// Locks input so the same tap does not also run the panel's own action.
		FriendsPanel.shareInvite(button.context);
		FlipScreen.setInputLocked(true);
	}
}
