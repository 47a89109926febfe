package com.ralrozo.wordswipe2;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ResumeListener implements ButtonListener {
	final GameScreen game;
	ResumeListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onTap(Tile t) {
		// If isAutoSolving(), state 302 is requested and autoSolve is left set; otherwise settings
		// may be reapplied and the timer counts again.
		if (GameScreen.isAutoSolving()) {
			GameScreen.setScreenState(302);
			GameScreen.postAction(65);
		} else {
			if (GameScreen.shouldResolve(game))
				game.applySettings(t.context);
			GameScreen.postAction(65);
			//Let the timer count again:
			GameScreen.autoSolve = false;
			// Message 4 refreshes keep-screen-on after the flag changes.
			WordSwipe2Activity.getGameLoader().sendEmptyMessage(4);
		}
	}
}
