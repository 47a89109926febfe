/*
 * Tap handler for a ScoreScreen button: when RankScreen is paused it switches to screen 3 and
 * clears the pause, otherwise to screen 7, then rewinds the screen's animation.
 */
package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class DismissButtonListener implements ButtonListener {
	final ScoreScreen screen;

	DismissButtonListener(ScoreScreen sc) {
		screen = sc;
	}

	@Override
	public void onClick(Tile self) {
		if (!RankScreen.isPaused()) {
			GameEngine.setCurrentScreen(7);
		} else {
			GameEngine.setCurrentScreen(3);
			RankScreen.setPaused(false);
		}
		screen.resetAnimation();
	}
}
