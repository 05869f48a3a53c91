/*
 * Drives the reader's in-place settings panel under Robolectric. Each test opens Genesis from the
 * home screen through the AppTest helpers and shows the panel with the settings button. It then
 * presses the panel's controls and checks three places at once: the static MiddlewareInterface
 * fields, the default shared preferences and the laid-out verse rows of the pager. Font size,
 * colour mode and screen brightness are covered. The @After hook puts the static font fields back
 * because they outlive each activity and would otherwise carry into the next test.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.book.activity.BibleDetailActivity;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsPanelTest extends AppTest {

    @After
    public void restoreDefaults() {
        // Mode 2 and size 16 are the defaults that the reset buttons restore, as the tests below
        // assert.
        MiddlewareInterface.Font_color = 2;
        MiddlewareInterface.lIntFontSize = 16;
    }

    /**
     * Fails right away if the panel did not become visible, so later assertions never run against
     * a hidden panel.
     */
    private BibleDetailActivity openPanel() {
        BibleDetailActivity reader = openBook(0);
        layout(reader);
        reader.findViewById(R.id.setting_btn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.inflatedsettingslayout).getVisibility());
        return reader;
    }

    /** The verse rows of the pager's pages, laid out anew. */
    private List<TextView> verseTexts(Activity reader) {
        // Layout runs first so that pages resized or recoloured by the previous click have their
        // rows bound. The size check below keeps an empty pager from passing every per-verse
        // assertion with nothing to check.
        layout(reader);
        List<TextView> out = new ArrayList<>();
        ViewPager pager = reader.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) collect(pager.getChildAt(i), out);
        assertTrue(out.size() > 0);
        return out;
    }

    /**
     * Depth-first walk that adds every view with the Versetxt id and descends into any ViewGroup,
     * so rows nested at any depth are found.
     */
    private void collect(View view, List<TextView> out) {
        if (view.getId() == R.id.Versetxt) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Checks one size in four places: the static field, the "fontsize" preference (0 when
     * missing), the number shown in the panel, and each verse's pixel size. Sizes are in sp, so
     * pixels equal sp times scaledDensity; 18 sp at a scaledDensity of 1.0 must read 18 px, within
     * 0.01.
     */
    private void assertSize(Activity reader, int sp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reader);
        assertEquals(sp, MiddlewareInterface.lIntFontSize);
        assertEquals(sp, prefs.getInt("fontsize", 0));
        assertEquals("" + sp, ((TextView) reader.findViewById(R.id.txt_font_new)).getText().toString());
        float px = sp * reader.getResources().getDisplayMetrics().scaledDensity;
        for (TextView verse : verseTexts(reader)) assertEquals(px, verse.getTextSize(), 0.01);
    }

    /**
     * setProgress only reaches onProgressChanged. onStopTrackingTouch is called by hand because
     * the slider's value is expected to take effect when the thumb is released.
     */
    private void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void fontSizeGrowsByTwoUpToThirtyFollowsTheSliderAndResetsTo16() {
        // One press of the increase button moves 16 to 18. Seven more presses would reach 32, but
        // the size stops at 30. Slider progress 22 gives 22, while progress 5 gives 12, so low
        // positions are lifted to 12. Reset returns to 16 and also moves the slider to 16. The
        // tick button hides the panel.
        BibleDetailActivity reader = openPanel();
        reader.findViewById(R.id.btn_ok).performClick();
        assertSize(reader, 18);
        for (int i = 0; i < 7; i++) reader.findViewById(R.id.btn_ok).performClick();
        assertSize(reader, 30);
        SeekBar bar = reader.findViewById(R.id.fontbar);
        slide(bar, 22);
        assertSize(reader, 22);
        slide(bar, 5);
        assertSize(reader, 12);
        reader.findViewById(R.id.btn_defaulttxts).performClick();
        assertSize(reader, 16);
        assertEquals(16, bar.getProgress());
        reader.findViewById(R.id.tick_img).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.inflatedsettingslayout).getVisibility());
    }

    @Test
    public void dayNightAndDefaultRecolourThePagesAndAreKept() {
        // With the switch on, night mode 1 shows white text on a black frame. Day mode 0 shows
        // black on white, and night can be chosen again by its button. Mode 1 survives closing and
        // reopening the panel. The default button, mode 2, must also restore the theme colours
        // when it follows day mode.
        BibleDetailActivity reader = openPanel();
        ((Switch) reader.findViewById(R.id.switchButton)).setChecked(true);
        assertMode(reader, 1, true, Color.WHITE, Color.BLACK);
        reader.findViewById(R.id.btn_day).performClick();
        assertMode(reader, 0, false, Color.BLACK, Color.WHITE);
        reader.findViewById(R.id.btn_night).performClick();
        assertMode(reader, 1, true, Color.WHITE, Color.BLACK);
        reopen(reader);
        assertEquals(1, MiddlewareInterface.Font_color);
        reader.findViewById(R.id.btn_day).performClick();
        reader.findViewById(R.id.btn_default).performClick();
        assertDefault(reader);
        // opening the panel again loads the switch without changing the mode
        reopen(reader);
        assertDefault(reader);
    }

    /**
     * Closes the panel with the tick and reopens it, which loads the switch from the stored state
     * again.
     */
    private void reopen(BibleDetailActivity reader) {
        reader.findViewById(R.id.tick_img).performClick();
        reader.findViewById(R.id.setting_btn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.inflatedsettingslayout).getVisibility());
    }

    /** Dark text on the default background, also after night mode. */
    private void assertDefault(Activity reader) {
        // Unlike assertMode, this does not assume the background sits on content_frame.
        assertEquals(2, MiddlewareInterface.Font_color);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(reader).getInt("fontcolor", -1));
        int defaultText = reader.getResources().getColor(R.color.black);
        for (TextView verse : verseTexts(reader)) {
            assertEquals(defaultText, verse.getCurrentTextColor());
            // The loop climbs from each verse to the first ancestor whose background is a plain
            // ColorDrawable. That colour must be default_bg.
            View under = verse;
            while (!(under.getBackground() instanceof ColorDrawable)) under = (View) under.getParent();
            assertEquals(reader.getResources().getColor(R.color.default_bg), ((ColorDrawable) under.getBackground()).getColor());
        }
    }

    /**
     * The "daynight" fallback is the opposite of the expected value, so a missing key fails
     * instead of passing by chance. The same holds for the -1 fallback of "fontcolor".
     */
    private void assertMode(Activity reader, int mode, boolean night, int text, int background) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reader);
        assertEquals(mode, MiddlewareInterface.Font_color);
        assertEquals(mode, prefs.getInt("fontcolor", -1));
        assertEquals(night, prefs.getBoolean("daynight", !night));
        assertEquals(background, ((ColorDrawable) reader.findViewById(R.id.content_frame).getBackground()).getColor());
        for (TextView verse : verseTexts(reader)) assertEquals(text, verse.getCurrentTextColor());
    }

    @Test
    public void brightnessIsAppliedWhenTheAppMayWriteSettings() throws Exception {
        // A slider value is written to the system SCREEN_BRIGHTNESS and applied to the window as a
        // fraction of 255. For example, 128 gives about 0.502, and progress 5 gives 20/255, so 20
        // is the floor. Once the access is refused, the slide to 200 only launches
        // ACTION_MANAGE_WRITE_SETTINGS, and the window keeps 20/255.
        BibleDetailActivity reader = openPanel();
        SeekBar bright = reader.findViewById(R.id.brightbar);
        slide(bright, 128);
        assertEquals(128 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(128, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        slide(bright, 5);
        assertEquals(20 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
        // without the user's write-settings access (app op 23) its settings screen opens and nothing changes
        shadowOf((AppOpsManager) reader.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(23, Process.myUid(), reader.getPackageName(), AppOpsManager.MODE_ERRORED);
        slide(bright, 200);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(reader).getNextStartedActivity().getAction());
        assertEquals(20 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
    }
}
