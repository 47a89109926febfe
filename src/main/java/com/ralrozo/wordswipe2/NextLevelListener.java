package com.ralrozo.wordswipe2;

import java.util.Random;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.GameSession;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.engine.PackManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class NextLevelListener implements ButtonListener{
	
	final MeaningScreen screen;
	
	NextLevelListener(MeaningScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onTap(final Tile target){
		final Random rand = new Random();
		// Picks any pack, and a level index 0..8, since nextInt(9) never returns 9.
		GameSession.setSelectedIndex(rand.nextInt(PackManager.packs.length));
		GameSession.setLevelIndex(rand.nextInt(9));
		// Enters screen 65 with transition 302.
		Navigable.current.transition = 302;
		GameEngine.setCurrentScreen(65);		
	}
}
