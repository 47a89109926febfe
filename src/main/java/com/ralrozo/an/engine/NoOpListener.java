/*
 * Button handler whose onClick does nothing, so a tile can hold a listener that has no effect when
 * tapped.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class NoOpListener implements ButtonListener {

    NoOpListener(RankScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
    }

    final RankScreen owner;
}
