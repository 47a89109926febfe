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
        GameEngine.setRunning(true);
        GameView.setSelectedIndex(owner.random.nextInt(PackManager.packs.length));
        // nextInt(9) yields 0 to 8, so only the first nine levels of a pack can be picked. An
        // empty PackManager.packs makes the nextInt above throw IllegalArgumentException.
        GameView.setLevelIndex(owner.random.nextInt(9));
        GameEngine.setCurrentScreen(65);
        Navigable.navigation.value = 302;
        System.out.println((new StringBuilder()).append("-------current pack and level:").append(GameView.getSelectedIndex()).append("    ").append(GameView.getLevelIndex()).toString());
    }

    final PlayModeSelection owner;
}
