package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ResumeListener implements ButtonListener {
	final GameScreen game;
	ResumeListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onClick(Tile t) {
		// If isBoardSizeChanged(), state 302 is requested and timerFrozen is left set; otherwise settings
		// may be reapplied and the timer counts again.
		if (GameScreen.isBoardSizeChanged()) {
			GameScreen.setScreenState(302);
			GameEngine.setCurrentScreen(65);
		} else {
			if (GameScreen.isThemeChanged(game))
				game.applyTheme(t.context);
			GameEngine.setCurrentScreen(65);
			//Let the timer count again:
			GameScreen.timerFrozen = false;
			// Message 4 refreshes keep-screen-on after the flag changes.
			WordSwipe2Activity.getGameLoader().sendEmptyMessage(4);
		}
	}
}
