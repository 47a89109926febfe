package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Switches to screen 1 through GameEngine.setCurrentScreen. Neither the tile nor owner is used.
 */
final class PacksListener implements ButtonListener {

    PacksListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setCurrentScreen(1);
    }

    final PlayModeSelection owner;
}
