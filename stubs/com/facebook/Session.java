// Stand-in for the Facebook Android SDK 3.x Session: a local sign-in, no network.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static final String SAVED_KEY = "com.facebook.Session.opened";
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		session.open(callback);
		return session;
	}

	/** Gives a session with a loaded token when saveSession stored an open one, else null. */
	public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
		if (!bundle.getBoolean(SAVED_KEY)) {
			return null;
		}
		Session session = new Session(context);
		session.state = SessionState.CREATED_TOKEN_LOADED;
		session.callback = callback;
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putBoolean(SAVED_KEY, session != null && session.isOpened());
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public SessionState getState() {
		return state;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		notifyState();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Opens at once for the local user and becomes the active session. */
	private void open(StatusCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		state = SessionState.OPENED;
		activeSession = this;
		notifyState();
	}

	private void notifyState() {
		final StatusCallback target = callback;
		final SessionState current = state;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.call(Session.this, current, null);
				}
			});
		}
	}
}
