// Stands in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView). No ad service
// can be reached here: the banner is an empty slot and loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest adRequest) {
		// no ad service: the slot stays empty
	}
}
