package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//This is a listener that sets the game engine screen to the selected menu
final class StatusListener implements ButtonListener {

	final LevelManager menu;
	
	StatusListener(LevelManager menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {
		menu.menuScreen.onDestroy();
		menu.aboutScreen.onPause();
		// Star counts are reset before the recount. The switch to screen 11 comes last, after the
		// tracking calls.
		RankScreen.resetStarCounts();
		menu.packScreen.controller.resetState();
		RankScreen.countStarLevels();
        GameEngine.getTracker().sendView("/GAMESTATUS");
        com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
		GameEngine.setCurrentScreen(11);
		
	}
	
}
