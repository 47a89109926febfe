package com.ralrozo.wordswipe2;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class BackListener implements ButtonListener {
	final GameScreen game;
	BackListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onTap(Tile t) {
		// Same action PauseListener posts, but without freezing the timer.
		GameScreen.postAction(67);
	}

}
