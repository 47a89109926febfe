/*
 * Result-screen button: with a Facebook session it switches to screen 9, otherwise it starts a
 * Facebook login with the manager's app context.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class FriendsAction implements ButtonListener {
	final LevelResultScreen	owner;

	FriendsAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( Tile tile ) {
		if ( FacebookManager.isLoggedIn() ) {
			GameEngine.setCurrentScreen( 9 );
		} else {
			FacebookManager.login( FacebookManager.getAppContext() );
		}
	}
}
