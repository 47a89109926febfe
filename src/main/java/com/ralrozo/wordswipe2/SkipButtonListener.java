package com.ralrozo.wordswipe2;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class SkipButtonListener implements ButtonListener{
	
	final MeaningScreen screen;
	
	SkipButtonListener(final MeaningScreen screen){
		this.screen = screen;
	}
	
	/**
	 * Marks the level end, stops the board strip overlay and keeps shownScore as the larger value.
	 */
	@Override
	public final void onClick(final Tile target){
		GameScreen.levelEndPending = true;
		screen.boardOpened = false;
		if (ScoreBoard.score > ScoreBoard.shownScore){
			ScoreBoard.shownScore = ScoreBoard.score;
		}
	}
}
