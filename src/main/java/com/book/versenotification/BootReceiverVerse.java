package com.book.versenotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * After a reboot, sets the daily verse alarm again at the kept "notificationtime" ("HH:mm", as
 * SettingsActivity stores it) while "notify" is on.
 */
public class BootReceiverVerse extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				if (preferences.getBoolean("notify", true)) {
					String[] time = preferences.getString("notificationtime", "06:00").split(":");
					VerseNotificationHelper.scheduleRepeatingRTCNotificationVerse(context, time[0], time[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
