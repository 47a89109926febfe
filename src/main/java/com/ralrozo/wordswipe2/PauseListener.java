package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class PauseListener implements ButtonListener {
	final GameScreen game;
	PauseListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onClick(Tile t) {
		GameEngine.setCurrentScreen(67);
		game.cellTextRenderer.resetTimer();
		//Freeze the timer at the remaining time:
		GameScreen.timerFrozen = true;
		// Called for its effect: with timerFrozen set, it keeps remainingSeconds as durationSeconds
		// and sets a restart.
		GameTimer.getRemainingSeconds();
		WordSwipe2Activity.getGameLoader().sendEmptyMessage(4);
	}
}
