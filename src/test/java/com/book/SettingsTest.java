/*
 * Tests the standalone SettingsActivity reached from the home-screen settings tile. Its font,
 * night-mode and brightness controls write the same preference keys the reader reads. Its
 * daily-verse switch and time picker store a time and schedule an alarm. The preferences come from
 * the application context, the same default store the activities open, so values written here are
 * visible to the BibleDetailActivity opened afterwards. The @After hook resets the static colour
 * mode to 2 so that night mode set here does not reach later tests.
 */
package com.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.book.activity.BibleDetailActivity;
import com.book.activity.SettingsActivity;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Both fields are built when the test instance is created, so they point at the application
     * Robolectric sets up for that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void dayDefault() {
        MiddlewareInterface.Font_color = 2;
    }

    private SettingsActivity settings() {
        return fromHome(R.id.home_settings, SettingsActivity.class);
    }

    /**
     * As in the reader panel, onStopTrackingTouch is invoked by hand because setProgress alone
     * does not reach it.
     */
    private void slide(SettingsActivity settings, int id, int progress) {
        SeekBar bar = settings.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void readingOptionsAreKeptAndShownInTheReader() {
        // The reader is laid out, the looper is drained and the reader is laid out again, because
        // its pager binds rows only after posted work runs. Only then does the first verse exist.
        // The size is compared in pixels as 24, which matches 24 sp only at a scaledDensity of 1.
        SettingsActivity settings = settings();
        slide(settings, R.id.fontbar, 24);
        ((Switch) settings.findViewById(R.id.Nighttglbtn)).setChecked(true);
        slide(settings, R.id.brightbar, 128);
        assertEquals(128, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(128 / 255f, settings.getWindow().getAttributes().screenBrightness, 0.001);
        BibleDetailActivity reader = openBook(0);
        layout(reader);
        idle();
        layout(reader);
        TextView verse = firstVerse(reader.getWindow().getDecorView());
        assertEquals(24f, verse.getTextSize(), 0.1);
        assertEquals(Color.WHITE, verse.getCurrentTextColor());
    }

    /**
     * Returns the first TextView, in depth-first order, whose text begins with "1 ", the row of
     * verse 1. Returns null when there is none.
     */
    private TextView firstVerse(View v) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("1 ")) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstVerse(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void fontStepsUpTo30ResetsAndClampsModesAndBrightness() {
        // Starting at 16, eight presses would reach 32 but stop at 30. Reset brings back 16, and
        // slider position 5 gives 12. Turning night on and then off leaves day mode 0 rather than
        // default 2. Brightness 3 is raised to 20.
        SettingsActivity settings = settings();
        TextView shown = settings.findViewById(R.id.txt_font_new);
        assertEquals("16", shown.getText().toString());
        for (int i = 0; i < 8; i++) settings.findViewById(R.id.btn_ok).performClick();
        assertEquals("30", shown.getText().toString());
        assertEquals(30, prefs.getInt("fontsize", 0));
        settings.findViewById(R.id.btn_defaulttxts).performClick();
        assertEquals("16", shown.getText().toString());
        assertEquals(16, prefs.getInt("fontsize", 0));
        slide(settings, R.id.fontbar, 5);
        assertEquals(12, prefs.getInt("fontsize", 0));
        ((Switch) settings.findViewById(R.id.Nighttglbtn)).setChecked(true);
        ((Switch) settings.findViewById(R.id.Nighttglbtn)).setChecked(false);
        // The fallback of 1 is neither expected value, so a missing key fails.
        assertEquals(0, prefs.getInt("fontcolor", 1));
        assertFalse(prefs.getBoolean("daynight", true));
        slide(settings, R.id.brightbar, 3);
        assertEquals(20, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Opens the picker from the time button, sets the time and confirms it. Draining the looper
     * lets the listener's label, preference and alarm work finish before the caller asserts.
     */
    private void setTime(SettingsActivity settings, int hour, int minute) {
        settings.findViewById(R.id.time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dailyVerseSwitchAndTime() {
        // "notify" is stored as false first, so the switch starts off whatever an earlier run
        // left. With it off, picking 06:05 stores "06:05" in 24-hour form and schedules no alarm.
        // Once it is on, 19:45 shows as "07:45 PM" and an alarm is set. A newly opened
        // SettingsActivity shows the stored time again.
        prefs.edit().putBoolean("notify", false).commit();
        SettingsActivity settings = settings();
        Button time = settings.findViewById(R.id.time);
        assertEquals("06:00 AM", time.getText().toString());
        Switch notify = settings.findViewById(R.id.toggleButton1);
        assertFalse(notify.isChecked());
        setTime(settings, 6, 5);
        assertEquals("06:05 AM", time.getText().toString());
        assertEquals("06:05", prefs.getString("notificationtime", ""));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        notify.setChecked(true);
        assertTrue(prefs.getBoolean("notify", false));
        setTime(settings, 19, 45);
        assertEquals("07:45 PM", time.getText().toString());
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        settings = settings();
        assertEquals("07:45 PM", ((Button) settings.findViewById(R.id.time)).getText().toString());
    }
}
