package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Switches to screen 8 through GameEngine.setCurrentScreen. Neither the tile nor owner is used.
 */
final class StatsListener implements ButtonListener {

    StatsListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setCurrentScreen(8);
    }

    final PlayModeSelection owner;
}
