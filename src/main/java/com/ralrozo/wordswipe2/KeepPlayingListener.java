/*
 * A dialog button handler that unfreezes the game timer and closes the dialog, so play resumes
 * where it stopped.
 */
package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

final class KeepPlayingListener implements DialogInterface.OnClickListener{
	
	final WordSwipe2Activity activity;
	KeepPlayingListener(final WordSwipe2Activity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		GameScreen.timerFrozen = false;
		dialog.dismiss();
    }
}
