/*
 * Button listener: a click on its tile sets the engine's current screen to 67, the same screen
 * PauseListener selects.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class BackListener implements ButtonListener {
	final GameScreen game;
	BackListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onClick(Tile t) {
		GameEngine.setCurrentScreen(67);
	}

}
