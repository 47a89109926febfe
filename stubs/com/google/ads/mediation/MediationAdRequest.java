// Stand-in for the legacy AdMob mediation MediationAdRequest.
package com.google.ads.mediation;

public class MediationAdRequest {
}
