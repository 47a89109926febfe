/*
 * Dialog button listener that dismisses the dialog whichever button was pressed, since the which
 * value plays no part.
 */
package com.ralrozo.wordswipe2;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final WordSwipe2Activity activity;
	
	DialogDismissListener(WordSwipe2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
