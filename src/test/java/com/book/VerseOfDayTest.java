package com.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.book.activity.BibleDetailActivity;
import com.book.activity.DefaultImageShareActivity;
import com.book.activity.SettingsActivity;
import com.book.activity.VerseHistoryActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;
import com.book.versenotification.AlarmReceiverVerse;
import com.book.versenotification.BootReceiverVerse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerseOfDayTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager.ScheduledAlarm setTime(int hour, int minute) {
        return setTime(fromHome(R.id.home_settings, SettingsActivity.class), hour, minute);
    }

    private ShadowAlarmManager.ScheduledAlarm setTime(SettingsActivity settings, int hour, int minute) {
        settings.findViewById(R.id.time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void startSetsTheDailyAlarmAtSixAndSettingsTimeChangesIt() {
        startHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertDailyAlarm(6, 0, alarms.peekNextScheduledAlarm());
        SettingsActivity settings = fromHome(R.id.home_settings, SettingsActivity.class);
        assertDailyAlarm(19, 45, setTime(settings, 19, 45));
        // Off, a new time, then on again: the one alarm moves to the time shown.
        View daily = settings.findViewById(R.id.toggleButton1);
        daily.performClick();
        setTime(settings, 6, 30);
        daily.performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertDailyAlarm(6, 30, alarms.peekNextScheduledAlarm());
    }

    private void assertDailyAlarm(int hour, int minute, ShadowAlarmManager.ScheduledAlarm alarm) {
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmReceiverVerse.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiverVerse.class)));
    }

    @Test
    public void alarmRecordsTheVerseAndItsNotificationOpensIt() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = setTime(7, 5);
        new AlarmReceiverVerse().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        List<ArrayList<String>> history = new DataBaseHelper(context).getDailyVerseHistory();
        assertEquals(1, history.size());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(open.getIntExtra("flag_verse", 0) + " " + history.get(0).get(1), markedVerse(open));
    }

    @Test
    public void bootSetsTheKeptTimeAgainAndNotifyOffKeepsQuiet() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("notificationtime", "21:15").commit();
        new BootReceiverVerse().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        prefs.edit().putBoolean("notify", false).commit();
        new AlarmReceiverVerse().onReceive(context, new Intent(context, AlarmReceiverVerse.class));
        assertEquals(0, new DataBaseHelper(context).getDailyVerseHistory().size());
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    private VerseHistoryActivity history() throws Exception {
        DataBaseHelper db = new DataBaseHelper(context);
        db.setDailyVerseHistory("01-01-2025", "Dry land rose from the sea", "Genesis 1:3");
        db.setDailyVerseHistory("02-01-2025", "Singers were chosen", "1 Chronicles 1:2");
        VerseHistoryActivity history = fromHome(R.id.home_history, VerseHistoryActivity.class);
        layout(history);
        return history;
    }

    private void tapRows(VerseHistoryActivity history, int... rows) {
        ListView list = history.findViewById(R.id.verseListview);
        for (int row : rows) list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void historyListsTheVersesAndOpensOneHighlighted() throws Exception {
        VerseHistoryActivity history = history();
        List<String> shown = texts(history.findViewById(R.id.verseListview));
        assertEquals(Arrays.asList("02-01-2025", "Singers were chosen", "1 Chronicles 1:2",
                "01-01-2025", "Dry land rose from the sea", "Genesis 1:3"), shown);
        tapRows(history, 1);
        history.findViewById(R.id.gotoverseFAB).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("Bindex"));
        assertEquals(1, open.getIntExtra("Bspos", 0));
        assertEquals(3, open.getIntExtra("flag_verse", 0));
        assertEquals("3 Dry land rose from the sea, and rivers of water found their way down the hills.", markedVerse(open));
    }

    @Test
    public void deleteRemovesTheSelectedAfterYesOnly() throws Exception {
        VerseHistoryActivity history = history();
        tapRows(history, 0);
        history.findViewById(R.id.deleteFAB).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, new DataBaseHelper(context).getDailyVerseHistory().size());
        history.findViewById(R.id.deleteFAB).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<ArrayList<String>> left = new DataBaseHelper(context).getDailyVerseHistory();
        assertEquals(1, left.size());
        assertEquals("Genesis 1:3", left.get(0).get(2));
        assertEquals(1, ((ListView) history.findViewById(R.id.verseListview)).getAdapter().getCount());
    }

    @Test
    public void shareSendsTheSelectedVersesAsAnImage() throws Exception {
        VerseHistoryActivity history = history();
        tapRows(history, 0, 1);
        history.findViewById(R.id.shareFAB).performClick();
        Intent share = shadowOf(history).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Singers were chosen\n1 Chronicles 1:2\n\nDry land rose from the sea\nGenesis 1:3", share.getStringExtra("text"));
        assertEquals(1, share.getIntExtra("book", 0));
    }

    /** The text of the rows the reader opened by the intent shows marked. */
    private String markedVerse(Intent open) {
        BibleDetailActivity reader = Robolectric.buildActivity(BibleDetailActivity.class, open).setup().get();
        idle();
        layout(reader);
        idle();
        layout(reader);
        List<String> marked = new ArrayList<>();
        collectMarked(reader.getWindow().getDecorView(), marked);
        assertEquals(1, marked.size());
        return marked.get(0);
    }

    private void collectMarked(View v, List<String> out) {
        if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0xFFDED5CE)
            out.add(String.join(" ", texts(v)));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectMarked(((ViewGroup) v).getChildAt(i), out);
    }
}
