/*
 * Restarts play from the result screen: switches to screen 65, sets the shared navigation value to
 * 302, and clears both result-screen flags.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class RetryAction implements ButtonListener {
	final LevelResultScreen	owner;

	RetryAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		GameEngine.setCurrentScreen( 65 );
		Navigable.navigation.value = 302;
		LevelResultScreen.isTransitioningIn = false;
		LevelResultScreen.isNextPending = false;
	}
}
