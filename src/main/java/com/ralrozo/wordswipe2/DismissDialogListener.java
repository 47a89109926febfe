package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{
	
	final WordSwipe2Activity activity;
	DismissDialogListener(final WordSwipe2Activity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		GameScreen.autoSolve = false;
		dialog.dismiss();
    }
}
