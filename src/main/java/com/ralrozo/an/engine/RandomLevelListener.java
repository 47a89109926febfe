package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

/**
 * Starts a random level from any pack.
 */
final class RandomLevelListener implements ButtonListener {

    RandomLevelListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        GameEngine.setRelaxMode(true);
        LevelManager.setSelectedIndex(owner.random.nextInt(GameData.packs.length));
        // nextInt(9) yields 0 to 8, so only the first nine levels of a pack can be picked. An
        // empty GameData.packs makes the nextInt above throw IllegalArgumentException.
        LevelManager.setLevelIndex(owner.random.nextInt(9));
        GameEngine.setCurrentScreen(65);
        Navigable.navigation.value = 302;
        System.out.println((new StringBuilder()).append("-------current pack and level:").append(LevelManager.getSelectedIndex()).append("    ").append(LevelManager.getLevelIndex()).toString());
    }

    final PlayModeSelection owner;
}
