// Stand-in for Firebase RemoteMessage (obfuscated: a() = getFrom, b() = getNotification, Notification.a() = getBody).
// A null body makes a data-only message, whose notification is null.
package com.google.firebase.messaging;

public class RemoteMessage {
	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String a() {
			return body;
		}
	}

	private final String from;
	private final Notification notification;

	public RemoteMessage(String from, String body) {
		this.from = from;
		this.notification = body == null ? null : new Notification(body);
	}

	public String a() {
		return from;
	}

	public Notification b() {
		return notification;
	}
}
