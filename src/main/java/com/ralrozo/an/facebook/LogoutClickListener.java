/*
 * On tap, logs out of the active Facebook session and returns the engine to screen 0.
 */
package com.ralrozo.an.facebook;

import com.facebook.Session;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class LogoutClickListener implements ButtonListener
{
    final HomeScreen homeScreen;

    LogoutClickListener (HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }


    @Override
    public final void onClick (Tile source)
    {
        Session s = Session.getActiveSession ();
        // Only an open session is closed and has its tokens cleared; an already closed one leaves
        // the current screen unchanged.
        if (!s.isClosed ())
        {
            s.closeAndClearTokenInformation ();
            GameEngine.setCurrentScreen (0);
        }
    }

}
