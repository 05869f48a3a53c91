/*
 * Exercises the action menu that appears when verses of Genesis 1 are selected in the reader:
 * selection state, bookmarks, highlight, copy, share, notes and audio. The static helpers open the
 * book in a chosen colour mode by writing "fontcolor" before the reader starts, and find rows
 * through AppTest.verses. A row's selection is read from its underline flag and text colour, and
 * its bookmark from an indicator's visibility. The @After hook resets the static Font_color to 2
 * so a mode chosen here does not carry into other tests.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.book.activity.AudioBibleActivity;
import com.book.activity.BibleDetailActivity;
import com.book.activity.NotesActivity;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The verse actions of the reader, each from the home screen (Genesis 1, verses 1 to 7). */
@RunWith(RobolectricTestRunner.class)
public class VerseActionsTest extends AppTest {

    /** Opens Genesis in colour mode 0 (day), 1 (night) or 2 (default). */
    static BibleDetailActivity open(AppTest test, int fontcolor) {
        // commit writes synchronously, so the mode is stored before openBook starts the reader
        // that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fontcolor", fontcolor).commit();
        return test.openBook(0);
    }

    static TextView verse(AppTest test, BibleDetailActivity reader, int row) {
        // row is a child index of the list that AppTest.verses returns; row 0 holds verse 1 when
        // the chapter starts at the top.
        return test.verses(reader).getChildAt(row).findViewById(R.id.Versetxt);
    }

    static boolean underlined(TextView verse) {
        // Selection is drawn as underlined text, so the paint flag's bit tells whether a row is
        // selected.
        return (verse.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    /** The background colours laid over the verse text. */
    static List<Integer> backgrounds(TextView verse) {
        List<Integer> out = new ArrayList<>();
        // Plain text without spans yields an empty list. A highlight shows up as a
        // BackgroundColorSpan over the verse.
        if (verse.getText() instanceof Spanned) {
            for (BackgroundColorSpan span : ((Spanned) verse.getText()).getSpans(0, verse.length(), BackgroundColorSpan.class))
                out.add(span.getBackgroundColor());
        }
        return out;
    }

    boolean marked(BibleDetailActivity reader, int row) {
        // A bookmarked row shows its indicateBookmark view; any other visibility counts as not
        // marked.
        return verses(reader).getChildAt(row).findViewById(R.id.indicateBookmark).getVisibility() == View.VISIBLE;
    }

    /** The action buttons are shown when their last animation ends fully opaque. */
    boolean menuOpen(BibleDetailActivity reader) {
        // Visibility alone cannot tell whether the menu is open, since closing can end in a
        // transparent fade while the view stays shown. The first getTransformation call fixes the
        // animation's start time, and the call at a far-later time yields its final state. The
        // menu counts as open only when that final alpha is 1.
        View notes = reader.findViewById(R.id.notes1);
        Animation animation = notes.getAnimation();
        Transformation end = new Transformation();
        animation.getTransformation(0, end);
        animation.getTransformation(10000000L, end);
        return notes.isShown() && end.getAlpha() == 1f;
    }

    @After
    public void defaultColours() {
        MiddlewareInterface.Font_color = 2;
    }

    @Test
    public void selectingVersesOpensTheMenuAndTheLastDeselectionClosesIt() {
        // The chapter option opens the menu with nothing selected, and each action then only
        // toasts "Please Select Verse". Selecting rows 0 and 2 underlines them and colours them
        // 0xfff08023. Deselecting a row restores black in day mode. The menu closes only when the
        // last selected verse is deselected.
        BibleDetailActivity reader = open(this, 0);
        assertFalse(menuOpen(reader));
        tap(reader, R.id.chapter_option);
        assertTrue(menuOpen(reader));
        for (int action : new int[]{R.id.notes1, R.id.copy1, R.id.share1, R.id.bmark1, R.id.more1, R.id.bookmarkchpaterbtn}) {
            ShadowToast.reset();
            tap(reader, action);
            assertEquals("Please Select Verse", ShadowToast.getTextOfLatestToast());
        }
        tap(reader, R.id.chapter_option);
        assertFalse(menuOpen(reader));

        tapVerse(reader, 0);
        assertTrue(menuOpen(reader));
        tapVerse(reader, 2);
        assertTrue(underlined(verse(this, reader, 0)) && underlined(verse(this, reader, 2)));
        assertEquals(0xfff08023, verse(this, reader, 2).getCurrentTextColor());
        assertFalse(underlined(verse(this, reader, 1)));
        tapVerse(reader, 0);
        assertFalse(underlined(verse(this, reader, 0)));
        assertEquals(0xff000000, verse(this, reader, 0).getCurrentTextColor());
        assertTrue(menuOpen(reader));
        tapVerse(reader, 2);
        assertFalse(underlined(verse(this, reader, 2)));
        assertFalse(menuOpen(reader));
    }

    @Test
    public void bookmarkMarksTheSelectedVerses() throws Exception {
        // Bookmarking rows 1 and 3 marks exactly those two of the seven rows and stores two
        // entries in the database.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 1);
        tapVerse(reader, 3);
        tap(reader, R.id.bmark1);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 7; row++)
            assertEquals("row " + row, row == 1 || row == 3, marked(reader, row));
        assertEquals(2, new com.book.database.DataBaseHelper(reader).getBookMarks().size());
    }

    @Test
    public void chapterBookmarkIsAddedAndRemoved() {
        // The chapter action marks all seven rows, whichever verse is selected. Pressing it again
        // with a verse selected removes the chapter; note the spaces that the removal toast
        // includes.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 4);
        tap(reader, R.id.bookmarkchpaterbtn);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 7; row++)
            assertTrue("row " + row, marked(reader, row));

        tapVerse(reader, 4);
        tap(reader, R.id.bookmarkchpaterbtn);
        assertEquals(" Chapter Removed From Bookmark ", ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 7; row++)
            assertFalse("row " + row, marked(reader, row));
    }

    @Test
    public void highlightRedrawsTheVerseAndStaysAfterReopening() {
        // Colour clr3 puts a 0xff6fb2e2 span on row 2 only. Opening the reader again shows it, so
        // the highlight is stored, not only drawn.
        BibleDetailActivity reader = open(this, 0);
        tapVerse(reader, 2);
        tap(reader, R.id.more1);
        tap(reader, R.id.clr3);
        assertEquals("Highlighted the Verse", ShadowToast.getTextOfLatestToast());
        assertTrue(backgrounds(verse(this, reader, 2)).contains(0xff6fb2e2));
        assertTrue(backgrounds(verse(this, reader, 1)).isEmpty());

        reader = open(this, 0);
        assertTrue(backgrounds(verse(this, reader, 2)).contains(0xff6fb2e2));
    }

    @Test
    public void copyPutsTheVersesOnTheClipboard() {
        // The clipboard text holds the full verse with its "Genesis 1:1" reference.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 0);
        tap(reader, R.id.copy1);
        assertEquals("Copied verse(s).", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("Before the first morning the Maker spoke over the dark waters."));
        assertTrue(copied, copied.contains("Genesis 1:1"));
    }

    @Test
    public void shareSendsTheVersesWithTheirReferences() {
        // Sharing goes through a chooser wrapping ACTION_SEND. Each selected verse appears with
        // its own reference, and the text ends with the string MiddlewareInterface.ShareString
        // returns.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 1);
        tapVerse(reader, 4);
        tap(reader, R.id.share1);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("A clear light broke over the deep") && text.contains("Genesis 1:2")
                && text.contains("Fish filled the seas") && text.contains("Genesis 1:5"));
        assertTrue(text, text.endsWith(MiddlewareInterface.ShareString(reader)));
    }

    @Test
    public void noteOpensNotesWithTheAddDialog() {
        // The note action starts NotesActivity, which shows its add dialog already filled with
        // verse 6 and its reference.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 5);
        tap(reader, R.id.notes1);
        follow(reader, NotesActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Last of all people were made") && shown.contains("Genesis 1:6"));
    }

    @Test
    public void audioButtonOpensTheAudioScreen() {
        // For Genesis 1 the intent carries book 1 and chapter 0, so the two extras count from
        // different bases.
        BibleDetailActivity reader = open(this, 2);
        tapVerse(reader, 0);
        tap(reader, R.id.gotoAudiobtn);
        Intent audio = shadowOf(reader).getNextStartedActivity();
        assertEquals(AudioBibleActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(1, audio.getIntExtra("book", 0));
        assertEquals(0, audio.getIntExtra("chapter", -1));
    }
}
