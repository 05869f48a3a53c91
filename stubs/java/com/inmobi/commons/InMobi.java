// Stands in for the InMobi SDK's start-up (com.inmobi.commons.InMobi). No ad service can be reached
// here, so there is nothing to start.
package com.inmobi.commons;

import android.content.Context;

public class InMobi {

	public static void initialize(Context context, String appId) {
	}
}
