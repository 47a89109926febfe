package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class TryAgainAction implements ButtonListener {
	final LevelResultScreen	owner;

	TryAgainAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	/**
	 * Same steps as RetryAction: screen 65, navigation value 302, and both result-screen flags
	 * cleared.
	 */
	@Override
	public final void onClick( final Tile tile ) {
		GameEngine.setCurrentScreen( 65 );
		Navigable.navigation.value = 302;
		LevelResultScreen.isTransitioningIn = false;
		LevelResultScreen.isNextPending = false;
	}
}
