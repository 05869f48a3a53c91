// Stands in for Facebook Audience Network's banner view (com.facebook.ads.AdView). No ad service
// can be reached here: the banner is an empty slot and loadAd loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, String placementId) {
		super(context);
	}

	public void loadAd() {
		// no ad service: the slot stays empty
	}
}
