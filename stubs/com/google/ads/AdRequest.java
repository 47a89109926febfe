// Stand-in for the legacy AdMob SDK AdRequest: targeting is ignored.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	public enum Gender {
		MALE, FEMALE
	}

	public AdRequest setGender(Gender gender) {
		return this;
	}
}
