/*
 * On tap, a logged-in user moves to screen 9 and the menu screen is destroyed; otherwise a login
 * starts with the Facebook manager's app context and the screen stays.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//Opens the Facebook screen, or logs in first
final class FriendsListener implements ButtonListener {

	final LevelManager menu;
	
	FriendsListener(LevelManager menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(Tile button) {

        if (FacebookManager.isLoggedIn()) {
            GameEngine.setCurrentScreen(9);
            menu.menuScreen.onDestroy();
        }  else {
            FacebookManager.login(FacebookManager.getAppContext());
        }
		
	}

}
