/*
 * Tap handler for the meaning screen's main-menu button: switches the engine to screen 0 and
 * stores 303 in the shared navigation value.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class MainMenuListener implements ButtonListener{
	
	final MeaningScreen screen;
	
	MainMenuListener(MeaningScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onClick(final Tile target){
		GameEngine.setCurrentScreen(0);
		Navigable.navigation.value = 303;
	}
}
