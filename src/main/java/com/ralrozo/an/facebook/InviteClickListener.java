/*
 * Opens the Facebook SDK "apprequests" web dialog with a fixed invite message when tapped, using
 * FacebookManager.appContext and the active session.
 */
package com.ralrozo.an.facebook;

import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class InviteClickListener implements ButtonListener
{
    final HomeScreen homeScreen;

    InviteClickListener (HomeScreen homeScreen)
    {
        this.homeScreen = homeScreen;
    }


    @Override
    public final void onClick (Tile source)
    {
        Bundle params = new Bundle ();
        params.putString ("message", "Try WordSwipe2 its awesome!!!"); 
        WebDialog dialog = (new WebDialog.Builder (FacebookManager.appContext, Session.getActiveSession (), "apprequests", params)).setOnCompleteListener (new InviteCompleteListener () ).build ();
        // Sets the full-screen window flag before show, so the dialog opens without the status
        // bar.
        dialog.getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show ();
    }
}
