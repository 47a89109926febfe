/*
 * Result-screen button that switches the game to screen 12.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class MapAction implements ButtonListener {
	final LevelResultScreen	owner;

	MapAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		GameEngine.setCurrentScreen( 12 );
	}
}
