/*
 * Handles taps on the about screen's open button by playing a sound, marking MenuScreen as closing
 * and flipping the slide direction.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//Toggles the slide of the about panel
final class AboutToggleListener implements ButtonListener {

	final AboutScreen menu; 
	
	AboutToggleListener(AboutScreen menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {
        SoundEffects.playSound(2);
		MenuScreen.opening = false;
		MenuScreen.closing = true;
		// Idle or retracting starts the forward slide, and a forward slide switches to retracting,
		// so both flags are never true together.
		if (!AboutScreen.slideForward && !AboutScreen.slideBackward) {
			AboutScreen.slideForward = true;
		} else if (AboutScreen.slideBackward) {
			AboutScreen.slideForward = true;
			AboutScreen.slideBackward = false;
		} else if (!AboutScreen.slideBackward) {
			AboutScreen.slideBackward = true;
			AboutScreen.slideForward = false;
		}
		menu.openButton.pressed = true;
	}

}
