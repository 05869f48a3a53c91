/*
 * Exercises the notes screen: opening it from home and from a selected verse, adding notes through
 * a dialog, the floating action buttons, and selecting, editing, deleting and sharing notes. Notes
 * are seeded and counted through DataBaseHelper directly. The screen itself is driven through
 * clicks, the most recent alert dialog and the expandable list's flat positions. In that list a
 * group header comes first and its notes follow, so with notes One to Four under "My Notes", flat
 * position 1 is One and 4 is Four.
 */
package com.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.book.activity.BibleDetailActivity;
import com.book.activity.DefaultImageShareActivity;
import com.book.activity.HomePageActivity;
import com.book.activity.NotesActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppTest {

    private NotesActivity openFromHome() {
        HomePageActivity home = startHome();
        home.findViewById(R.id.home_notes).performClick();
        NotesActivity notes = follow(home, NotesActivity.class);
        layout(notes);
        return notes;
    }

    /** Types the text into the open dialog and presses its positive button; returns what it held. */
    private String answer(String title, String text) {
        // Only the most recent dialog is read, so each call must follow the click that opened it.
        // The title check confirms it is the expected dialog.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        EditText input = (EditText) shadowOf(d).getView();
        String was = input.getText().toString();
        input.setText(text);
        // idle() follows the positive button so that the work the click queues has run before the
        // caller checks toasts or the list.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return was;
    }

    private List<String> list(NotesActivity notes) {
        layout(notes);
        return texts(notes.findViewById(R.id.list));
    }

    private void tap(NotesActivity notes, int flatPosition) {
        ExpandableListView lv = notes.findViewById(R.id.list);
        // getChildAt takes an index among the visible children, so flatPosition names the right
        // row only while the list is scrolled to the top.
        lv.performItemClick(lv.getChildAt(flatPosition), flatPosition, lv.getItemIdAtPosition(flatPosition));
        idle();
        layout(notes);
    }

    private int noteCount(NotesActivity notes) throws Exception {
        int n = 0;
        // Notes come back grouped as a map of lists, and the sizes of the lists are summed; two
        // notes under "My Notes" give 2.
        for (List<String> l : new DataBaseHelper(notes).getNotesDetail().values()) n += l.size();
        return n;
    }

    @Test
    public void opensFromHomeWithPlaceholderAndFromAVerseWithItsText() {
        NotesActivity empty = openFromHome();
        // With no notes, the placeholder shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.placeholder_txt).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.list).getVisibility());

        BibleDetailActivity reader = openBook(0);
        layout(reader);
        idle();
        layout(reader);
        List<View> rows = new ArrayList<>();
        verseRows(reader.getWindow().getDecorView(), rows);
        // Row 1 is the second verse, Genesis 1:2. The notes button then opens the notes screen
        // with an "Add Note" dialog already holding that verse's text.
        rows.get(1).performClick();
        idle();
        reader.findViewById(R.id.notes1).performClick();
        idle();
        NotesActivity notes = follow(reader, NotesActivity.class);
        String prefilled = answer("Add Note", "About the light");
        assertTrue(prefilled, prefilled.contains("A clear light broke over the deep"));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.list).getVisibility());
        // The saved note appears under a group named after its verse.
        assertEquals(Arrays.asList("Genesis 1:2", "About the light"), list(notes));
    }

    @Test
    public void mainButtonOpensTheActionsAfterTheyWereClosedAndTheListScrolled() throws Exception {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Forty notes give the list enough rows to scroll to position 25.
        for (int i = 1; i <= 40; i++) db.setOwnNotes("Note " + i);
        NotesActivity notes = openFromHome();
        View main = notes.findViewById(R.id.expanded_FAB);
        View delete = notes.findViewById(R.id.fab_delete);
        main.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        main.performClick();
        // The second click hides the main button itself. Only scrolling down and back to the top
        // shows it again, and the loop checks twice that it then reopens the actions without
        // finishing the screen.
        assertEquals(View.GONE, main.getVisibility());
        for (int round = 0; round < 2; round++) {
            scroll(notes, 25);
            scroll(notes, 0);
            assertEquals(View.VISIBLE, main.getVisibility());
            main.performClick();
            assertFalse(notes.isFinishing());
            assertEquals(View.VISIBLE, delete.getVisibility());
        }
    }

    private void scroll(NotesActivity notes, int position) {
        ((ExpandableListView) notes.findViewById(R.id.list)).setSelection(position);
        layout(notes);
    }

    private void verseRows(View v, List<View> out) {
        if (v.getId() == R.id.badapterlayout && v.isShown()) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) verseRows(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void addsNotesAndRefusesAnEmptyOne() throws Exception {
        NotesActivity notes = openFromHome();
        notes.findViewById(R.id.addNoteLayout).performClick();
        // A fresh Add Note dialog starts empty.
        assertEquals("", answer("Add Note", "Pray for rain"));
        assertEquals("Notes Saved", ShadowToast.getTextOfLatestToast());
        notes.findViewById(R.id.addNoteLayout).performClick();
        answer("Add Note", "Visit the river");
        notes.findViewById(R.id.addNoteLayout).performClick();
        // Text made only of spaces is refused with "Notes Empty" and is not stored, so two notes
        // remain.
        answer("Add Note", "  ");
        assertEquals("Notes Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(2, noteCount(notes));
        assertEquals(View.GONE, notes.findViewById(R.id.placeholder_txt).getVisibility());
        assertEquals(Arrays.asList("My Notes", "Pray for rain", "Visit the river"), list(notes));
    }

    @Test
    public void selectsEditsDeletesAndSharesNotes() throws Exception {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        for (String text : new String[]{"One", "Two", "Three", "Four"}) db.setOwnNotes(text);
        NotesActivity notes = openFromHome();

        notes.findViewById(R.id.fabimage1).performClick();
        // Sharing with nothing selected shows a toast and starts no activity.
        assertEquals("Please Select Verse", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notes).getNextStartedActivity());

        tap(notes, 1);
        notes.findViewById(R.id.fab_edit).performClick();
        // The edit dialog starts with the selected note's text. A blank edit is refused and leaves
        // the list unchanged.
        assertEquals("One", answer("Edit Note", "  "));
        assertEquals("Notes Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("My Notes", "One", "Two", "Three", "Four"), list(notes));
        notes.findViewById(R.id.fab_edit).performClick();
        assertEquals("One", answer("Edit Note", "One edited"));
        assertEquals(Arrays.asList("My Notes", "One edited", "Two", "Three", "Four"), list(notes));

        tap(notes, 2);
        tap(notes, 3);
        // Flat positions 2 and 3 are Two and Three. Once they are deleted, Four moves up to flat
        // position 2, which the share step below taps.
        notes.findViewById(R.id.fab_delete).performClick();
        idle();
        assertEquals(Arrays.asList("My Notes", "One edited", "Four"), list(notes));
        assertEquals(2, noteCount(notes));

        tap(notes, 2);
        notes.findViewById(R.id.fabimage1).performClick();
        Intent share = shadowOf(notes).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives, as its text extra, a string built from the selected note.
        assertEquals("00Four", share.getStringExtra("text"));
    }
}
