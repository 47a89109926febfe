package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

// Listener that handles the Word-Meaning dialog Close action. This
// does not do anything but just cancel the dialog.

final class CloseDialogListener implements DialogInterface.OnClickListener{
	
	final MeaningScreen screen;
	CloseDialogListener(final MeaningScreen screen){
		this.screen = screen;
	}
	
	/**
	 * The empty body is enough, because an AlertDialog button closes the dialog itself after
	 * onClick.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        //Do nothing
	}
}
