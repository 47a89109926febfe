/*
 * A dialog button handler that sets the shared navigation value to 303 and switches to screen 0;
 * it neither dismisses the dialog nor uses the activity.
 */
package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.Navigable;

final class LeaveLevelListener implements DialogInterface.OnClickListener{
	
	final WordSwipe2Activity activity;
	
	LeaveLevelListener(final WordSwipe2Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		Navigable.navigation.value = 303;
		GameEngine.setCurrentScreen(0);					
    }	
}
