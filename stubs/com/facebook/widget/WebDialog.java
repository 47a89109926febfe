// Stand-in for the Facebook Android SDK 3.x WebDialog: no web page; show() completes at once and dismisses.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Bundle result;
	private final OnCompleteListener listener;

	WebDialog(Context context, Bundle result, OnCompleteListener listener) {
		super(context);
		this.result = result;
		this.listener = listener;
	}

	@Override
	public void show() {
		if (listener != null) {
			listener.onComplete(result, null);
		}
		dismiss();
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			Bundle result = new Bundle();
			result.putString("post_id", "local_post");
			return new WebDialog(context, result, listener);
		}
	}

	public static class Builder {
		private final Context context;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			Bundle result = new Bundle();
			result.putString("request", "local_request");
			return new WebDialog(context, result, listener);
		}
	}
}
