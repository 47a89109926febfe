package com.ralrozo.an.engine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//Opens the publisher's page in the market app
final class MoreGamesListener implements ButtonListener {

	final LevelManager menu;
	
	MoreGamesListener(LevelManager menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {
		menu.menuScreen.onDestroy();
		menu.aboutScreen.onPause();
		// Tears down the screen and pauses input first, then hands a view intent to whichever app
		// handles the market scheme.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Games"));
		try {
			button.context.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// No app handles market links; the menu stays.
		}
	}


}
