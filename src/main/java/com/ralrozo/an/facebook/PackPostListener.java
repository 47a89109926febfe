/*
 * Reports the result of the pack-completion feed dialog opened by shareCompletedPack as a short
 * toast. A result with no error and no post_id gets the same "Publish cancelled" message as an
 * explicit cancellation. Any other failure shows a generic error.
 */
package com.ralrozo.an.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class PackPostListener implements WebDialog.OnCompleteListener
{
    @Override
    public final void onComplete(Bundle values, FacebookException error) 
    {
    	if (error == null) 
    	{
    		// When the story is posted, echo the success and the post Id.
    		final String postId = values.getString("post_id");
    		// An absent post_id with no error is treated as a cancellation.
    		if (postId != null) 
    			Toast.makeText(FacebookManager.appContext, "Posted story, id: "+postId, Toast.LENGTH_SHORT).show();
    		else 
    			Toast.makeText(FacebookManager.appContext, "Publish cancelled", Toast.LENGTH_SHORT).show();
    	}
    	else 
    	{
    		if (error instanceof FacebookOperationCanceledException) 
    		{
    			Toast.makeText(FacebookManager.appContext, "Publish cancelled", Toast.LENGTH_SHORT).show();
    		} 
    		else 
    		{
    			// Covers every FacebookException except cancellation.
    			Toast.makeText(FacebookManager.appContext, "Error posting story", Toast.LENGTH_SHORT).show();
    		}
    	} 
    }
}
