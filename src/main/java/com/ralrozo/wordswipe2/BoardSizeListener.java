/*
 * A tile listener that opens the engine's choice dialog in the tile's context when tapped; the
 * GameScreen it holds is not used.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class BoardSizeListener implements ButtonListener {

	final GameScreen game;
	
	BoardSizeListener(GameScreen game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(Tile t) {
		// Opens the choice dialog with index 0; ThemeListener uses 1.
		MenuScreen.showChoiceDialog(0, t.context);
	}

}
