package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class PlayClickListener implements ButtonListener
{
    final HomeScreen homeScreen;

    PlayClickListener (HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }


    @Override
    public final void onClick (Tile source)
    {
        // Switches GameEngine to screen 1 when the play button is tapped.
        GameEngine.setCurrentScreen(1);
    }
}
