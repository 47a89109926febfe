/*
 * Button listener that returns to the main menu: it sets engine screen 0, requests screen state
 * 303, asks for an interstitial, then records and dispatches a /MAINMENU analytics view.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class MainMenuClickListener implements ButtonListener {
	final GameScreen game;
	MainMenuClickListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onClick(Tile t) {
		GameEngine.setCurrentScreen(0);
		GameScreen.setScreenState(303);
		GameEngine.requestInterstitial();
		GameEngine.getTracker().sendView("/MAINMENU");
		com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
	}
}
