/*
 * Handles UI requests by message code: 2 shows the shared loading dialog, 3 cancels it, and 4 asks
 * the activity to update keep-screen-on; any other code is ignored.
 */
package com.ralrozo.wordswipe2;

import android.os.Handler;
import android.os.Message;

public final class ActivityHandler extends Handler {

	final WordSwipe2Activity activity;
	
	public ActivityHandler(WordSwipe2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 2:
			WordSwipe2Activity.loadingDialog.show();
			break;
		case 3:
			WordSwipe2Activity.loadingDialog.cancel();
			break;
		case 4:
			activity.updateKeepScreenOn();
			break;
		}
	}
}
