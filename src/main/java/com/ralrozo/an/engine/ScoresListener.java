/*
 * Button handler that sets RankScreen.active, clears ScrollMenu.snapPending and then switches to
 * screen 1, so both flags are in place before the switch runs.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ScoresListener implements ButtonListener {

    ScoresListener(RankScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        RankScreen.active = true;
        ScrollMenu.snapPending = false;
        GameEngine.setCurrentScreen(1);
    }

    final RankScreen owner;
}
