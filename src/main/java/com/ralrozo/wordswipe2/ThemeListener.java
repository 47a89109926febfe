/*
 * Button listener that opens choice dialog 1 (the theme choice ThemePanel reads) on each tap,
 * using the tapped tile's context.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ThemeListener implements ButtonListener {

	final GameScreen game;
	
	ThemeListener(GameScreen game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(Tile t) {
		// Same as BoardSizeListener but with dialog index 1.
		MenuScreen.showChoiceDialog(1, t.context);
	}

}
