/*
 * Leaves the result screen for screen 0, records a "/MAINMENU" analytics view and dispatches
 * queued hits at once, then clears both result-screen flags.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class MainMenuAction implements ButtonListener {
	final LevelResultScreen	owner;

	MainMenuAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		GameEngine.setCurrentScreen( 0 );
		GameEngine.getTracker().sendView( "/MAINMENU" );
		com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
		LevelResultScreen.isTransitioningIn = false;
		LevelResultScreen.isNextPending = false;
	}
}
