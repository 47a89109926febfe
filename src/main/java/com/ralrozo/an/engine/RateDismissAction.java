/*
 * Dismiss button of the rate prompt: it only clears LevelResultScreen.isScrolling, leaving the
 * rate-it preference untouched.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class RateDismissAction implements ButtonListener {
	final LevelResultScreen	owner;

	RateDismissAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		LevelResultScreen.isScrolling = false;
	}
}
