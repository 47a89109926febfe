// Stand-in for the Google Analytics v2 dispatcher (obfuscated GAServiceManager, class v): dispatch is a no-op.
package com.google.analytics.tracking.android;

public class v {
	private static final v INSTANCE = new v();

	public static v a() {
		return INSTANCE;
	}

	public void c() {
	}
}
