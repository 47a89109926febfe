/*
 * Close-button action of the settings panel: plays sound 2, makes AboutScreen slide backward and
 * flips MenuScreen's flags, calling FlipScreen.stop() whenever the panel ends up opening.
 */
package com.ralrozo.an.engine;

import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class SettingsButtonAction implements ButtonListener {
	final MenuScreen	owner;

	SettingsButtonAction( MenuScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( Tile tile ) {
		SoundEffects.playSound( 2 );
		AboutScreen.slideForward = false;
		AboutScreen.slideBackward = true;
		// Toggles the settings panel between opening and closing.
		if ( !MenuScreen.opening && !MenuScreen.closing ) {
			MenuScreen.opening = true;
			MenuScreen.panelOpen = true;
		} else if ( MenuScreen.closing ) {
			MenuScreen.panelOpen = true;
			MenuScreen.opening = true;
			MenuScreen.closing = false;
		} else if ( !MenuScreen.closing ) {
			// drawFrame never clears opening or closing, so a tap once fully open lands here, and
			// a tap once closed takes the branch above.
			MenuScreen.closing = true;
			MenuScreen.opening = false;
		}

		if ( MenuScreen.opening ) {
			FlipScreen.stop();
		} else {
			System.out.println( "settings clicked" );
		}
		owner.closeButton.pressed = true;
	}
}
