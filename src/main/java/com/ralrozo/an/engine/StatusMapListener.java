/*
 * A button listener whose only effect is switching the engine to screen 12; neither the tapped
 * tile nor the PlayModeSelection owner it keeps is read.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Sets screen 12 directly through GameEngine rather than GameView.changeScreen.
 */
final class StatusMapListener implements ButtonListener {

    StatusMapListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setCurrentScreen(12);
    }

    final PlayModeSelection owner;
}
