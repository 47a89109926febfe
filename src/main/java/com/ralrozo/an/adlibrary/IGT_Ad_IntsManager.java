/*
 * Mediation custom-event interstitial that, for the label "chartboost", shows a cached Chartboost
 * interstitial through the shared static IGT_Ad_IntsData. createIntsDataObj must run before
 * requestInterstitialAd, or intsData is null. Each request stores the listener, so Chartboost's
 * didShowInterstitial can report success; each other path reports failure at once.
 */
package com.ralrozo.an.adlibrary;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class IGT_Ad_IntsManager implements CustomEventInterstitial{
public static IGT_Ad_IntsData intsData;
static Context gameActivityContext;

public static void createIntsDataObj(Context gameActivityContext) {
	intsData = new IGT_Ad_IntsData();
	IGT_Ad_IntsManager.gameActivityContext = gameActivityContext;
	// Restarts the timer so the first interval counts from creation.
	IGT_Ad_IntsData.lastIntsAdDisplayedTime =System.currentTimeMillis()/1000;
	System.out.println("jordanadstatic bShowIntsAd--" + IGT_Ad_IntsData.bShowIntsAd ); 
	System.out.println("jordanadstatic bShowIntsAd--" + IGT_Ad_IntsData.bShowIntsAd );     
}

public static IGT_Ad_IntsData getIntsDataObj() {
	return intsData;
}



@Override
public void destroy() {
	
}



@Override
public void requestInterstitialAd(CustomEventInterstitialListener listener,
        Activity activity, String label, String serverParameter,
        MediationAdRequest mediationAdRequest, Object customEventExtra) {
    
	// Stored before branching so that both the failure calls and the Chartboost delegate can reach
	// it.
	intsData.customEventListener = listener;
	if(label.equalsIgnoreCase("chartboost"))
	{
			if(IGT_Ad_IntsData.isOsCompatible())
			{
				if(intsData._cb!=null)
				{
					if(intsData._cb.hasCachedInterstitial())
				    {
						intsData._cb.showInterstitial();
				    }
					else
					{
						intsData.customEventListener.onFailedToReceiveAd();
					}
					// Caches again after each attempt, whether or not one was shown, so a later
					// request can find an ad.
					intsData._cb.cacheInterstitial();
				}				
				else
				{
					intsData.customEventListener.onFailedToReceiveAd();
				}
			}
			else
			{
				intsData.customEventListener.onFailedToReceiveAd();
			}
	}
	else
	{
		intsData.customEventListener.onFailedToReceiveAd();
	}
	
}



@Override
public void showInterstitial() {

}
}
