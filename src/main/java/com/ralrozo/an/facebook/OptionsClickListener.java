package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class OptionsClickListener implements ButtonListener
{
    final HomeScreen homeScreen;

    OptionsClickListener (HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }


    @Override
    public final void onClick (Tile source)
    {
        // Switches GameEngine to screen 10 when the options button is tapped.
        GameEngine.setCurrentScreen(10);
    }

}
