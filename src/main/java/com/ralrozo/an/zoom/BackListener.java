package com.ralrozo.an.zoom;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class BackListener implements ButtonListener
{
    final MapScreen owner;

    BackListener(MapScreen screen)
    {
        owner = screen;
    }

    @Override
    public final void onClick(Tile caller)
    {
        // Any tap on the back button switches the engine to screen 0.
        GameEngine.setCurrentScreen(0);
    }
}
