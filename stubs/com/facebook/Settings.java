// Stand-in for the Facebook Android SDK 3.x Settings: logging settings are ignored.
package com.facebook;

public final class Settings {
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
