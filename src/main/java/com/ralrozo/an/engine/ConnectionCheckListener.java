/*
 * Button handler that switches to screen 9 when the Facebook session is logged in, and otherwise
 * starts a login with the application context; onClick uses neither the tile nor owner.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ConnectionCheckListener implements ButtonListener {

    ConnectionCheckListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        if (FacebookManager.isLoggedIn()) {
            GameEngine.setCurrentScreen(9);
        } else {
            FacebookManager.login(FacebookManager.getAppContext());
        }
    }

    final PlayModeSelection owner;
}
