/*
 * Tap handler for the next-level button: picks a random pack and a random level, then stores
 * navigation value 302 and switches the engine to screen 65.
 */
package com.ralrozo.wordswipe2;

import java.util.Random;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class NextLevelListener implements ButtonListener{
	
	final MeaningScreen screen;
	
	NextLevelListener(MeaningScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onClick(final Tile target){
		final Random rand = new Random();
		LevelManager.setSelectedIndex(rand.nextInt(GameData.packs.length));
		// nextInt(9) gives a level index from 0 to 8 inclusive.
		LevelManager.setLevelIndex(rand.nextInt(9));
		Navigable.navigation.value = 302;
		GameEngine.setCurrentScreen(65);		
	}
}
