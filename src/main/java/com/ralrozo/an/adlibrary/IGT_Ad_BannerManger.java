/*
 * Builds an AdMob banner view sized to the screen width, places it near the bottom of an
 * AbsoluteLayout, and lets a Handler switch all ads off or on. infoAdMobMediation must run first,
 * since it sets adView, adParams and viewHandler, which requestAd and ad_Ban_Destroy then use. The
 * static bShowBannerAd flag gates banner creation and requests, and it is changed together with
 * IGT_Ad_IntsData.bShowIntsAd.
 */
package com.ralrozo.an.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class IGT_Ad_BannerManger implements AdListener{
	public AdView adView= null;
	/**
	 * Default density, replaced by the display density in infoAdMobMediation.
	 */
	float fDpScaleFact = 1.5f;
	float fScreenHeight = 480.0f;

	/**
	 * Static, so it is shared by every instance; makeViewGone clears it and makeViewVisible sets
	 * it.
	 */
	public static boolean bShowBannerAd = true;

	public AbsoluteLayout.LayoutParams adParams;
	Context context;
	Handler viewHandler;
	/**
	 * Reset to false on each infoAdMobMediation call and set only when a visible view is actually
	 * hidden.
	 */
	public boolean bHideViewCalledOnce = false; 
	
	/**
	 * Hides the view only if it is not already GONE, but clears both flags either way, so later
	 * banner and interstitial requests do nothing.
	 */
	final void makeViewGone()
	{
		if(adView!=null && adView.getVisibility() != View.GONE)
		{
			adView.setVisibility(View.GONE);	
			bHideViewCalledOnce = true;
		}
		bShowBannerAd = false;
		IGT_Ad_IntsData.bShowIntsAd = false; 
	}
	/**
	 * Only sets the flags again; it does not change the view's visibility.
	 */
	static void makeViewVisible()
	{
		bShowBannerAd = true;
		IGT_Ad_IntsData.bShowIntsAd = true; 
		
	}


/**
 * With true, destroys only while banner ads are enabled; with false, destroys whenever an adView
 * exists.
 */
public void ad_Ban_Destroy(boolean bSafeSideDestroy)
{
	if(bSafeSideDestroy)
	{
	    if(bShowBannerAd)
	    {   
	    	if(getAdView()!=null)
	        adView.destroy(); 
	    }
	}
	else
	{
		if(getAdView()!=null)
	    adView.destroy();
	}
}

/**
 * Example: at density 1.5, 728 dip gives 1092 px.
 */
public float getActualPixelFromDip(int nDIPWidth){
	return (nDIPWidth * fDpScaleFact);
}



public AbsoluteLayout.LayoutParams getAdParams() {
	return adParams;
}


public AdView getAdView() {
	return adView;
}


public void infoAdMobMediation(Activity activity, String adMobMedBanID, String adMobMedBanIABID, String adMobMedLeaderID, int nScreenWidth, int nScreenHeight)
{
	bHideViewCalledOnce = false;
	if(bShowBannerAd)
	{
		fScreenHeight = nScreenHeight; 	
		context = activity;
		fDpScaleFact = activity.getResources().getDisplayMetrics().density;
		adParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
		// Picks the largest size that fits. Example: density 1.5 and width 800 px gives 800 < 1092
		// but 800 >= 702, so IAB_BANNER is used.
		if(nScreenWidth >= getActualPixelFromDip(728))
		{
			adView = new AdView(activity, AdSize.IAB_LEADERBOARD, adMobMedLeaderID);		
			setAdParams();
		}
		else if(nScreenWidth >= getActualPixelFromDip(468) && nScreenWidth < getActualPixelFromDip(728))
		{
			adView = new AdView(activity, AdSize.IAB_BANNER, adMobMedBanIABID);		
			setAdParams();
		}
		else
		{
			adView = new AdView(activity, AdSize.BANNER, adMobMedBanID);		
			setAdParams();
		}
		
		
		adView.setAdListener(this);
	}	
	
	// Created even when banners are disabled; message what 0 hides ads and 1 re-enables them.
	viewHandler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				makeViewGone();
				break;
			case 1: 
				makeViewVisible();
				break;
			default:
				break;
			}
		}
	};	
}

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
	
}


public void requestAd(boolean bSafeSideRequest)
{
	 // Loads only when ads are enabled and infoAdMobMediation has created adView.
	 if(bShowBannerAd)
	 {
	  	if(adView!=null)
	  	{
	  	    AdRequest request = new AdRequest();
	  	    request.setGender(Gender.FEMALE);      
	  	    adView.loadAd(request);
	  	}
	 }
}

public void setAdParams()
{
	adParams.x=0;
	// Places the banner 50/480 of the height above the bottom. Example: height 800 gives 800 -
	// 83.3 = 716.7, truncated to 716.
	adParams.y= (int) (fScreenHeight-(fScreenHeight*50.0f/480.0f));
	adParams.height= AbsoluteLayout.LayoutParams.WRAP_CONTENT;
	adParams.width= AbsoluteLayout.LayoutParams.FILL_PARENT;
}

}
