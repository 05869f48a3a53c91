// Stands in for InMobi's banner view (com.inmobi.monetization.IMBanner). No ad service can be
// reached here: the banner is an empty slot and loadBanner loads nothing.
package com.inmobi.monetization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {

	public IMBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAppId(String appId) {
		// no ad service to tell it to
	}

	public void loadBanner() {
		// no ad service: the slot stays empty
	}
}
