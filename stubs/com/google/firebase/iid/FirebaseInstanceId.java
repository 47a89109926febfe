// Stand-in for Firebase FirebaseInstanceId (obfuscated: a() = getInstance, d() = getToken): a fixed local token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId a() {
		return INSTANCE;
	}

	public String d() {
		return "local-token";
	}
}
