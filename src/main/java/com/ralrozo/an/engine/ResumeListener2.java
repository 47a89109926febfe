package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//This is a listener that sets the game engine screen to the selected menu
final class ResumeListener2 implements ButtonListener {

	final GameView menu;
	
	ResumeListener2(GameView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile tile) {
		GameEngine.setRunning(false);
		RankScreen.setPaused(false);
		// Switches to screen 65 first, then uses the tapped tile's index as the level.
		GameView.setScreen(65);
		GameView.setLevelIndex(tile.index);
		Navigable.navigation.state = 302;

	}

}
