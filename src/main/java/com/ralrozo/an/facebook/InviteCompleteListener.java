/*
 * Shows a short toast when an invite dialog finishes: a success message if there is no error, or a
 * cancel message if the user cancelled. Any other error shows nothing.
 */
package com.ralrozo.an.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class InviteCompleteListener implements WebDialog.OnCompleteListener
{
    @Override
    public final void onComplete(Bundle values, FacebookException error) 
    {
    	if (error == null) 
    	{
			Toast.makeText(FacebookManager.appContext, "Friends invited successfully...", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			// Errors that are not cancellations are ignored.
			if (error instanceof FacebookOperationCanceledException) 
			{
				Toast.makeText(FacebookManager.appContext, "Invite cancelled...", Toast.LENGTH_SHORT).show();
			} 
		}   
    }
}
