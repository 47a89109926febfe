/*
 * Button listener that opens screen 68 after syncing the sound button with the stored setting: on
 * shows the button toggled with the left half of its texture (u 0 to 0.5), off shows the right
 * half.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class SettingsListener implements ButtonListener {
	final GameScreen game;
	SettingsListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onClick(Tile t) {
		if (MenuScreen.currentBoolSetting()) {
			game.soundButton.setToggled(true);
			game.soundButton.setUvRange(0f, 0.5f);
		} else {
			game.soundButton.setToggled(false);
			game.soundButton.setUvRange(0.5f, 1f);
		}
		GameEngine.setCurrentScreen(68);
	}

}
