/*
 * Runs when the daily alarm set by VerseNotificationHelper fires. Unless the "notify" preference
 * is off, onReceive uses DataBaseHelper to pick a random book, chapter and verse. It records that
 * verse with today's date in the daily verse history, then passes book, chapter, verse number,
 * text and reference to showNotification. showNotification creates the channel, builds the tap
 * intent and posts the notification. Both methods catch every exception and only print it, so a
 * failed pick or post ends quietly with no notification.
 */
package com.book.versenotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.book.activity.BibleDetailActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Fired by the daily alarm: picks a verse at random, keeps it in the daily verse history and posts
 * a notification that opens it in the reader.
 */
public class AlarmReceiverVerse extends BroadcastReceiver {
	/** The id BibleDetailActivity.NotificationCancel cancels. */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * The channel created on Android O and later and the builder must use this same id, or on
	 * those versions the notification has no channel to go to.
	 */
	private static final String CHANNEL_ID = "verseofday";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The switch in Settings turns the daily verse off without cancelling the alarm.
			if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notify", true)) {
				return;
			}
			DataBaseHelper db = new DataBaseHelper(context);
			String[] books = context.getResources().getStringArray(R.array.Book);
			Random random = new Random();
			// book and chapter are 1-based
			int book = random.nextInt(books.length) + 1;
			// The number of rows getChapter returns is used as the book's chapter count. A book
			// with no rows makes nextInt(0) throw, and the catch below ends the run.
			Cursor chapterCursor = db.getChapter(book);
			// nextInt(n) gives 0..n-1, so the +1 maps it to a chapter number. For example, 50 rows
			// give chapters 1..50.
			int chapter = random.nextInt(chapterCursor.getCount()) + 1;
			chapterCursor.close();
			// A verse argument of -1 returns the whole chapter. The verse is then picked by row
			// position, not by number, so only a verse that exists can be chosen.
			Cursor cursor = db.getBible(book, chapter, -1);
			cursor.moveToPosition(random.nextInt(cursor.getCount()));
			// The verse number comes from the row's "Version" column, not from the random
			// position.
			int verse = cursor.getInt(cursor.getColumnIndex("Version"));
			String verseText = cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "").trim();
			cursor.close();

			// "Book chapter:verse", the form VerseHistoryActivity.gotoVerse parses
			String reference = books[book - 1] + " " + chapter + ":" + verse;
			// Day-month-year with zero padding, the same pattern DataBaseHelperTest expects from
			// getdate.
			String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			// The history row is written before the notification is built, so it is kept even if
			// posting fails.
			db.setDailyVerseHistory(date, verseText, reference);

			showNotification(context, book, chapter, verse, verseText, reference);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification(Context context, int book, int chapter, int verse, String verseText, String reference) {
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Channels exist only from Android O. Creating one that already exists again does not
			// reset what the user has set for it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Verse of the day",
						NotificationManager.IMPORTANCE_DEFAULT);
				manager.createNotificationChannel(channel);
			}
			// The same extras VerseHistoryActivity.gotoVerse sends
			Intent startBook = new Intent(context, BibleDetailActivity.class);
			Bundle extras = new Bundle();
			// The book is sent as text while chapter and verse are ints, matching the types the
			// reader's extras use.
			extras.putString("Bindex", "" + book);
			extras.putInt("Bspos", chapter);
			extras.putInt("flag_verse", verse);
			extras.putBoolean("verseofday_check", true);
			startBook.putExtras(extras);
			// NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
			// reuses a reader already on the stack instead of stacking another.
			startBook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code is the same each day, so FLAG_UPDATE_CURRENT replaces the extras of
			// the existing PendingIntent. Without it, a tap could open an earlier day's verse.
			PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, startBook,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
					.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(reference)
					.setContentText(verseText)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(verseText))
					.setContentIntent(contentIntent)
					.setAutoCancel(true);
			// Posting with the same id replaces the previous day's notification instead of adding
			// another.
			manager.notify(NOTIFICATION_ID, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
