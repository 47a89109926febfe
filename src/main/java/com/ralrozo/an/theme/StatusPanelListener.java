/*
 * Button handler that, on click, makes the rank screen active, clears a pending scroll snap, sets
 * the engine's current screen to index 1, and locks FlipScreen input.
 */
package com.ralrozo.an.theme;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.engine.ScrollMenu;
import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class StatusPanelListener implements ButtonListener{

	final LayoutLoader owner;
	StatusPanelListener(LayoutLoader layoutLoader){
		this.owner = layoutLoader;
	}
	
	@Override
	public final void onClick(Tile buffer){
		RankScreen.active = true;
		ScrollMenu.snapPending = false;
		GameEngine.setCurrentScreen(1);
		FlipScreen.setInputLocked(true);
	}
}
