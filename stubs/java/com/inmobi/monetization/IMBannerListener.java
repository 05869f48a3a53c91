// Stands in for InMobi's banner callbacks (com.inmobi.monetization.IMBannerListener).
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {

	void onBannerInteraction(IMBanner banner, Map<String, String> params);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);

	void onBannerRequestSucceeded(IMBanner banner);

	void onDismissBannerScreen(IMBanner banner);

	void onLeaveApplication(IMBanner banner);

	void onShowBannerScreen(IMBanner banner);
}
