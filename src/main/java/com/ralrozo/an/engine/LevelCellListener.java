package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//This is a listener that sets the game engine screen to the selected menu
final class LevelCellListener implements ButtonListener {

	final LevelManager menu;
	
	LevelCellListener(LevelManager menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile tile) {
		GameEngine.setRelaxMode(false);
		RankScreen.setPaused(false);
		// Switches to screen 65 first, then uses the tapped tile's index as the level.
		GameEngine.setCurrentScreen(65);
		LevelManager.setLevelIndex(tile.index);
		Navigable.navigation.value = 302;

	}

}
