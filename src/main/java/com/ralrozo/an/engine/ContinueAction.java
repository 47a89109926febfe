package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToastOverlay;

/**
 * The result screen's continue button: opens the next level of the pack, or, after the pack's
 * last level, shows the panel that leads to the next pack.
 */
final class ContinueAction implements ButtonListener {
	final LevelResultScreen	owner;

	ContinueAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		int level = LevelManager.getLevelIndex();
		LevelPack pack = GameData.packs[ LevelManager.getSelectedIndex() ];
		if ( level < pack.levelCount - 1 ) {
			if ( pack.levels[ level + 1 ].locked ) {
				ToastOverlay.show( "Complete Previous Levels to Unlock this Level" );
			} else {
				LevelManager.setLevelIndex( level + 1 );
				GameEngine.setCurrentScreen( 65 );
				Navigable.navigation.value = 302;
			}
		} else {
			// LevelResultScreen.handleTouch moves on to the next pack when the panel is tapped.
			LevelResultScreen.isNextPending = true;
		}
		LevelResultScreen.isTransitioningIn = false;
	}
}
