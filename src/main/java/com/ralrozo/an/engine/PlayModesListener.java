package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//This is a listener that sets the game engine screen to restart the game
final class PlayModesListener implements ButtonListener {

	final LevelManager menu;
	
	PlayModesListener(LevelManager menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {
		// Tears down the current screen and pauses input before switching to screen 10 and
		// relaying out cells.
		menu.menuScreen.onDestroy();
		menu.aboutScreen.onPause();
		RankScreen.active = false;
		GameEngine.setCurrentScreen(10);
		menu.packScreen.controller.resetState();
		menu.layoutCells();
	}

	

}
