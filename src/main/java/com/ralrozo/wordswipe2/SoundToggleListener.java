/*
 * Toggle listener that flips MenuScreen's boolean setting and shows the matching texture half: u 0
 * to 0.5 for on and 0.5 to 1 for off, as SettingsListener does.
 */
package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToggleListener;

final class SoundToggleListener implements ToggleListener {
	final GameScreen game;
	SoundToggleListener(GameScreen game) {
		this.game = game;
	}
	@Override
	public final void onToggle(Tile t) {
		if (!MenuScreen.currentBoolSetting()) {
			MenuScreen.setBoolSetting(true);
			t.setUvRange(0f, 0.5f);
		} else {
			MenuScreen.setBoolSetting(false);
			t.setUvRange(0.5f, 1f);
		}
	}

}
