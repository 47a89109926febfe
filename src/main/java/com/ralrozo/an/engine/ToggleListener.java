package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//Toggles the slide of the about panel
final class ToggleListener implements ButtonListener {

	final MenuScreen2 menu; 
	
	ToggleListener(MenuScreen2 menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {
        SoundEffects.playSound(2);
		MenuScreen.opening = false;
		MenuScreen.closing = true;
		// Idle or closing starts the opening. Opening or open starts the closing. Every tap also
		// sets MenuScreen to closing.
		if (!MenuScreen2.slideForward && !MenuScreen2.slideBackward) {
			MenuScreen2.slideForward = true;
		} else if (MenuScreen2.slideBackward) {
			MenuScreen2.slideForward = true;
			MenuScreen2.slideBackward = false;
		} else if (!MenuScreen2.slideBackward) {
			MenuScreen2.slideBackward = true;
			MenuScreen2.slideForward = false;
		}
		menu.startButton.pressed = true;
	}

}
