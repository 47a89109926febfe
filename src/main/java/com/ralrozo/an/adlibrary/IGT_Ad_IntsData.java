/*
 * Sets up an AdMob interstitial and a Chartboost session, and limits interstitial requests to one
 * per interval given in minutes. infoAdMobMedInts must run before requestAdMobMedInts, which uses
 * adMobMedInts and adReq. The static lastIntsAdDisplayedTime is updated when AdMob delivers an ad
 * or Chartboost shows one, and isTimeToShowAd measures against it. The Chartboost delegate reports
 * shows to customEventListener, which IGT_Ad_IntsManager sets on each mediation request.
 */
package com.ralrozo.an.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class IGT_Ad_IntsData{
	

	/**
	 * Static; onReceiveAd compares against it by identity to show only the current interstitial.
	 */
	static InterstitialAd adMobMedInts; //admob interstitial
	
	public Chartboost _cb;
	

	AdRequest adReq; //admob request object

	/**
	 * Seconds since the epoch. Set at class load and reset in
	 * IGT_Ad_IntsManager.createIntsDataObj.
	 */
	public static long lastIntsAdDisplayedTime =System.currentTimeMillis()/1000; //time of the last interstitial display, in seconds.

	
	public static boolean bShowIntsAd = true;
	
	/**
	 * Minutes, not seconds; isTimeToShowAd multiplies by 60.
	 */
	int nTimeIntervalMin = 15;  // set using infoAdMobMedInts method.
	
	/**
	 * Lets the first request after init skip the interval check.
	 */
	boolean bIsFirstTime = true;

	CustomEventInterstitialListener customEventListener;



	
	/**
	 * Becomes true only once init finishes without an exception.
	 */
	public boolean isAdObjInstantiated = false;

	
//admob listener.
AdListener adMobMedIntsListener = new AdListener() {
	
	@Override
	public void onDismissScreen(Ad ad) {
		
	}
	
	
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		
	}
	
	
	@Override
	public void onLeaveApplication(Ad ad) {
		
	}
	
	
	@Override
	public void onPresentScreen(Ad ad) {
		
	}
	
	
	@Override
	public void onReceiveAd(Ad ad) {
		// The timestamp is set before show() so the next interval counts from this display.
		if(ad==adMobMedInts)
		{
			lastIntsAdDisplayedTime =System.currentTimeMillis()/1000;			
			adMobMedInts.show();
		}
	}
};


ChartboostDelegate chartBoostDel = new ChartboostDelegate() {

	
	@Override
	public void didCacheInterstitial(String location) {
		
	}

	
	@Override
	public void didCacheMoreApps() {
		
	}

	
	@Override
	public void didClickInterstitial(String location) {
		
	}

	
	@Override
	public void didClickMoreApps() {
		
	}

	
	@Override
	public void didCloseInterstitial(String location) {
		
	}

	
	@Override
	public void didCloseMoreApps() {
		
	}

	
	@Override
	public void didDismissInterstitial(String location) {
		
	}

	
	@Override
	public void didDismissMoreApps() {
		
	}

	
	@Override
	public void didFailToLoadInterstitial(String location) {
		
	}

	
	@Override
	public void didFailToLoadMoreApps() {
		
	}

	
	@Override
	public void didFailToLoadUrl(String url) {
		
	}

	
	@Override
	public void didShowInterstitial(String location) {
		// Tells the mediation layer that the custom event produced an ad, then restarts the
		// interval timer.
		customEventListener.onReceivedAd();
		lastIntsAdDisplayedTime =System.currentTimeMillis()/1000;
	}

	
	@Override
	public void didShowMoreApps() {
		
	}

	
	@Override
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	
	@Override
	public boolean shouldDisplayMoreApps() {
		return true;
	}

	
	@Override
	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	
	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	
	@Override
	public boolean shouldRequestMoreApps() {
		return true;
	}
	
};

//utility methods.


public static boolean isOsCompatible()
{
	// Android 1.6, 2.0 and 2.1 return false, which skips every Chartboost path here and in
	// IGT_Ad_IntsManager.
	if (Build.VERSION.RELEASE.startsWith("1.6") ||
		 Build.VERSION.RELEASE.startsWith("2.0") ||
		Build.VERSION.RELEASE.startsWith("2.1")) 
	{
	 return false;
	} 
	else 
	{
			return true;
	}
}


private boolean isTimeToShowAd(int nIntervalMin)
{
	// Example: with a 15-minute interval, last = 1000 s and now = 1900 s gives 900 >= 900, so
	// true.
	int elapsedSeconds = (int) (System.currentTimeMillis()/1000 - lastIntsAdDisplayedTime);
    if(elapsedSeconds >= nIntervalMin*60)
    	return true;
    else
    	return false;
    
}	


public void ad_Ints_Destroy(Context context)
{
	    // The context must be an Activity; stop and destroy run only if init completed and
	    // Chartboost was created.
	    if(isAdObjInstantiated && isOsCompatible() && _cb != null)
	    {
	    	_cb.onStop((Activity)context);
	    	_cb.onDestroy((Activity)context);
	    }
}

 

public void infoAdMobMedInts(Context context, String adMobIntID, String chartBoostAppID, String chartBoostAppSig, int nMinInterval)
{
	try 
	{
		// Cleared first so that a failure partway through leaves it false.
		isAdObjInstantiated = false;
		System.out.println("jordanadstatic:bshowIntsAd info admobMedInts-----" + bShowIntsAd );
		if(bShowIntsAd)
		{
			bIsFirstTime = true;
			nTimeIntervalMin = nMinInterval;
			// Casts the context to Activity; a ClassCastException is caught below and disables
			// interstitials.
			adMobMedInts = new InterstitialAd((Activity)context, adMobIntID);
			adReq = new AdRequest();
			adMobMedInts.setAdListener(adMobMedIntsListener);
			
			if(isOsCompatible())
			{
				// Chartboost is started in this order: onCreate, startSession, onStart, then an
				// interstitial is cached for later.
				_cb = Chartboost.sharedChartboost();
				_cb.onCreate((Activity)context, chartBoostAppID, chartBoostAppSig, chartBoostDel);
				_cb.startSession();
				_cb.onStart((Activity)context);
				_cb.cacheInterstitial(); //both admob and cb_int data init called.
			}
			
			
			
			isOsCompatible();
			isAdObjInstantiated = true;
			System.out.println("jordanad: ifo obj instantiated called:cb is onstart called???-----" ); 
		}
	}catch (Exception e) {
		// Any failure turns interstitials off for all instances through the static flag.
		isAdObjInstantiated = false;
		bShowIntsAd = false;
		e.printStackTrace();
	}
}

public void requestAdMobMedInts()
{	
    if(bShowIntsAd)
    {
    	// Example: right after init, bIsFirstTime forces one load; after that, the interval
    	// decides.
    	if(isTimeToShowAd(nTimeIntervalMin) || bIsFirstTime)
    	{
    		// The ad is shown only when it arrives, in adMobMedIntsListener.onReceiveAd.
    		adMobMedInts.loadAd(adReq);
			bIsFirstTime = false;
    	}
    }
}

}
