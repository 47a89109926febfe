// Stand-in for the Facebook Android SDK 3.x SessionState: the states the local session goes through.
package com.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
