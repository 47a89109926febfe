package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToastOverlay;

/**
 * Opens the tapped level of the selected pack. If that level is locked, a toast is shown instead.
 */
final class LevelSelectListener implements ButtonListener {

    LevelSelectListener(RankScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile tile) {
        if (GameData.packs[LevelManager.getSelectedIndex()].levels[tile.index].locked) {
            ToastOverlay.show("Complete Previous Levels to Unlock this Level");
        } else {
            GameEngine.setRelaxMode(false);
            RankScreen.setPaused(true);
            // The screen changes before the level index is set, so setCurrentScreen runs while the
            // previous index is still in place.
            GameEngine.setCurrentScreen(65);
            LevelManager.setLevelIndex(tile.index);
            Navigable.navigation.value = 302;
        }
    }

    final RankScreen owner;
}
