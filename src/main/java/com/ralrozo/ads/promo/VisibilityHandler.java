/*
 * Receives the messages that FlipScreen.stop and resume send and changes view visibility on the
 * thread of the Looper it was created on.
 */
package com.ralrozo.ads.promo;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;

/**
 * Applies stop (0) and resume (1) on the handler's thread; 0 also clears any running animation.
 */
final class VisibilityHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:
			FlipScreen.container.clearAnimation();
			FlipScreen.container.setVisibility(AbsoluteLayout.GONE);
			FlipScreen.frontView.setVisibility(AbsoluteLayout.GONE);
			FlipScreen.backView.setVisibility(AbsoluteLayout.GONE);
			break;
		case 1:
			// Resume makes both views visible, and the next swap task hides one of them again.
			FlipScreen.container.setVisibility(AbsoluteLayout.VISIBLE);
			FlipScreen.frontView.setVisibility(AbsoluteLayout.VISIBLE);
			FlipScreen.backView.setVisibility(AbsoluteLayout.VISIBLE);
			break;
		}
	}
}
