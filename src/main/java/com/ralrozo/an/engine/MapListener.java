package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Does the same as StatusMapListener: sets screen 12 and ignores the tile.
 */
final class MapListener implements ButtonListener {

    MapListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setCurrentScreen(12);
    }

    final PlayModeSelection owner;
}
