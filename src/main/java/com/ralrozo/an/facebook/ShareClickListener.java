/*
 * Builds a plain-text message that ends with a store link for this app's package, then opens the
 * system chooser for ACTION_SEND so the user picks which app sends it.
 */
package com.ralrozo.an.facebook;

import android.content.Intent;

import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ShareClickListener implements ButtonListener
{
    final HomeScreen homeScreen;

    ShareClickListener (HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }


    @Override
    public final void onClick (Tile source)
    {
        String message = "Hi...I am playing WordSwipe2 in Android and its awesome...Try this game so that we can compete with each other...";
        message += "\nHere's the Link:\n";
        message += "https://play.google.com/store/apps/details?id=";
        // The package name is read from LevelManager.backButton's context, so that button must
        // exist before this is tapped.
        message += LevelManager.backButton.context.getPackageName ();

        Intent sharingIntent = new Intent (android.content.Intent.ACTION_SEND);
        sharingIntent.setType ("text/plain");
        sharingIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, "WordSwipe 2 is cooool..Have a try");
        sharingIntent.putExtra (android.content.Intent.EXTRA_TEXT, message);

        // createChooser wraps the intent so the picker shows every time, and the activity is
        // started from the tapped Tile's own context.
        source.context.startActivity (Intent.createChooser (sharingIntent, "Invite Your Friends"));
    }
}
