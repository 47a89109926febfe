/*
 * When a dialog using this listener is cancelled, it clears GameScreen.timerFrozen so the game
 * timer can run again.
 */
package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener{
	
	final WordSwipe2Activity activity;
	
	DialogCancelListener(final WordSwipe2Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		GameScreen.timerFrozen = false;	    
	}
}
