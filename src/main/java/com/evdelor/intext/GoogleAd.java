/*
 * Wraps one AdMob interstitial that starts loading when it is built and loads again after each
 * show.
 */
package com.evdelor.intext;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd {
	private InterstitialAd interstitial;
	/**
	 * Built once and reused for every load request.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();
	public GoogleAd(Context context)
	 {    
		// INTERSETIAL AD START
		interstitial = new InterstitialAd(context);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(context.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
		interstitial.loadAd(adRequest); 
	 }
	public	void loadInterstitial()
		{	interstitial.loadAd(adRequest);}
	public	void displayInterstitial() {
			interstitial.show();
			// Loads the next ad right away, so a later call has one ready.
			loadInterstitial(); 
		}
}
