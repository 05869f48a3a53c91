// Stands in for Facebook Audience Network's settings (com.facebook.ads.AdSettings). No ad service
// can be reached here, so marking a test device changes nothing.
package com.facebook.ads;

public class AdSettings {

	public static void addTestDevice(String deviceIdHash) {
	}
}
