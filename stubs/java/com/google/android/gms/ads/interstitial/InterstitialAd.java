// Stands in for Google Mobile Ads' full-screen ad (com.google.android.gms.ads.interstitial.InterstitialAd).
// Only the ad service makes one; none is reached here, so none exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {

	public abstract void show(Activity activity);
}
