/*
 * Button handler that switches to screen 1 and then calls RankScreen's resetStarCounts and
 * countStarLevels, in that order; neither the tile nor owner is used.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class PacksBackListener implements ButtonListener {

    PacksBackListener(RankScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setCurrentScreen(1);
        RankScreen.resetStarCounts();
        RankScreen.countStarLevels();
    }

    final RankScreen owner;
}
