package com.book.versenotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a reboot, sets the daily verse alarm again at the kept time while "notify" is on.
 */
public class BootReceiverVerse extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				VerseNotificationHelper.scheduleSavedVerse(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
