/*
 * Click handler for a quit dialog: dismisses the dialog, then finishes the activity.
 */
package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener{
	
	final WordSwipe2Activity activity;
	
	QuitDialogListener(final WordSwipe2Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
		activity.finish();
    }
}
