package com.book.versenotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Sets the daily verse alarm and enables the receiver that sets it again after a reboot.
 */
public class VerseNotificationHelper {
	private static final int ALARM_TYPE_RTC_VERSE = 100;

	/**
	 * Repeats every day at hour:minute (24-hour values as text, e.g. "18", "5"). A time already
	 * past today starts tomorrow. The same request code replaces any earlier alarm.
	 */
	public static void scheduleRepeatingRTCNotificationVerse(Context context, String hour, String min) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.trim()));
			calendar.set(Calendar.MINUTE, Integer.parseInt(min.trim()));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			Intent intent = new Intent(context, AlarmReceiverVerse.class);
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC_VERSE, intent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, alarmIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While "notify" is on, sets the alarm at the kept "notificationtime" ("HH:mm", as
	 * SettingsActivity stores it) and enables the boot receiver, as the time picker does.
	 */
	public static void scheduleSavedVerse(Context context) {
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			if (preferences.getBoolean("notify", true)) {
				String[] time = preferences.getString("notificationtime", "06:00").split(":");
				scheduleRepeatingRTCNotificationVerse(context, time[0], time[1]);
				enableBootReceiverVerse(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** BootReceiverVerse is declared disabled in the manifest until a time is first set. */
	public static void enableBootReceiverVerse(Context context) {
		try {
			ComponentName receiver = new ComponentName(context, BootReceiverVerse.class);
			context.getPackageManager().setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
