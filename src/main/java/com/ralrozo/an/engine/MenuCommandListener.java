package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Switches to screen 8 through GameView.changeScreen. Neither the tile nor owner is used.
 */
final class MenuCommandListener implements ButtonListener {

    MenuCommandListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameView.changeScreen(8);
    }

    final PlayModeSelection owner;
}
