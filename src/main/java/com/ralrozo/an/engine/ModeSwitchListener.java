package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * The carousel's mode switch: a tapped pack then opens its high scores (screen 3) instead of its
 * level grid, or back again. The carousel title follows the mode.
 */
final class ModeSwitchListener implements ButtonListener {
	final GameData	owner;

	ModeSwitchListener( GameData owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( final Tile tile ) {
		RankScreen.active = !RankScreen.active;
	}
}
