/*
 * Button listener whose tap sets the game screen's state to 302 and then makes engine screen 65
 * current.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class RestartLevelListener implements ButtonListener {

	final GameScreen game;
	
	RestartLevelListener(GameScreen game) {
		this.game = game;
	}

	@Override
	public final void onClick(Tile t) {
		// State 302 is handled by GameView.processState on its next frame.
		GameScreen.setScreenState(302);
		// This runs after the state is set, so screen 65 starts with 302 already requested.
		GameEngine.setCurrentScreen(65);
	}
	
}
