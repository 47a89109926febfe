// Stand-in for the legacy AdMob SDK AdRequest: targeting is ignored; no ad ever fills.
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	public enum Gender {
		FEMALE
	}

	public AdRequest setGender(Gender gender) {
		return this;
	}

	/** Reports NO_FILL for the ad to its listener on the main looper, as every load here ends. */
	static void reportNoFill(final AdListener listener, final Ad ad) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onFailedToReceiveAd(ad, ErrorCode.NO_FILL);
				}
			});
		}
	}
}
