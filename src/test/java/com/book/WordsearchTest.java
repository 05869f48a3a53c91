package com.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.activity.DefaultImageShareActivity;
import com.book.activity.HomePageActivity;
import com.book.activity.NotesActivity;
import com.book.activity.WordsearchActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsearchTest extends AppTest {

    private WordsearchActivity openFromHome() {
        HomePageActivity home = startHome();
        home.findViewById(R.id.home_search).performClick();
        WordsearchActivity ws = follow(home, WordsearchActivity.class);
        ws.findViewById(R.id.searchbtn).performClick();
        assertEquals("please enter the word", ShadowToast.getTextOfLatestToast());
        return ws;
    }

    private RecyclerView search(WordsearchActivity ws, String word) {
        ((EditText) ws.findViewById(R.id.autotext)).setText(word);
        ws.findViewById(R.id.searchbtn).performClick();
        idle();
        layout(ws);
        return ws.findViewById(R.id.WrdsearchRecycleView);
    }

    /** Picks the book (1-based spinner entry) as a user does: a touch, then the choice. */
    private void pickBook(WordsearchActivity ws, int entry) {
        Spinner spinner = ws.findViewById(R.id.searchspinner_book);
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.setSelection(entry);
        idle();
    }

    /** Taps the first two hits, then the action. */
    private void act(WordsearchActivity ws, int action) {
        RecyclerView rv = ws.findViewById(R.id.WrdsearchRecycleView);
        for (int row = 0; row < 2; row++) {
            layout(ws);
            rv.getChildAt(row).performClick();
        }
        layout(ws);
        ws.findViewById(action).performClick();
        idle();
        layout(ws);
    }

    private List<String> refs(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.wordsearch_ref)).getText().toString());
        return out;
    }

    private boolean marked(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.wordsearch_bmark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchesAllBooksOneBookAndSaysNotFound() {
        WordsearchActivity ws = openFromHome();
        RecyclerView rv = search(ws, "water");
        assertEquals(25, rv.getAdapter().getItemCount());
        assertTrue(refs(rv).containsAll(Arrays.asList("Genesis 1:1", "Exodus 2:2", "Matthew 1:5")));
        Spanned verse = (Spanned) ((TextView) rv.getChildAt(1).findViewById(R.id.wordsearch_txt)).getText();
        StyleSpan[] bold = verse.getSpans(0, verse.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("water", verse.subSequence(verse.getSpanStart(bold[0]), verse.getSpanEnd(bold[0])).toString());

        pickBook(ws, 40);
        rv = search(ws, "water");
        assertEquals(Arrays.asList("Matthew 1:5", "Matthew 1:6"), refs(rv));

        search(ws, "zebra");
        assertEquals("zebra  Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstPressSearchesTheTypedWordAndAnEmptyOneOnlyPrompts() {
        HomePageActivity home = startHome();
        home.findViewById(R.id.home_search).performClick();
        WordsearchActivity ws = follow(home, WordsearchActivity.class);
        RecyclerView rv = search(ws, "water");
        assertEquals(25, rv.getAdapter().getItemCount());
        rv = search(ws, "");
        assertEquals("please enter the word", ShadowToast.getTextOfLatestToast());
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void showsTheChosenBookReadably() {
        WordsearchActivity ws = openFromHome();
        pickBook(ws, 43);
        layout(ws);
        Spinner spinner = ws.findViewById(R.id.searchspinner_book);
        TextView chosen = (TextView) spinner.getSelectedView();
        assertEquals("John", chosen.getText().toString());
        assertNotEquals(((ColorDrawable) spinner.getBackground()).getColor(), chosen.getCurrentTextColor());
    }

    @Test
    public void actsOnSelectedHits() throws Exception {
        WordsearchActivity ws = openFromHome();
        RecyclerView rv = search(ws, "water");

        act(ws, R.id.copy1);
        assertEquals("Copied verse(s).", ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) ws.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains("dark waters.") && copied.contains("Genesis 1:1") && copied.contains("Genesis 1:3"));

        act(ws, R.id.share1);
        Intent share = shadowOf(ws).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("text").contains("rivers of water"));
        assertTrue(share.getStringExtra("text").contains("dark waters.\nGenesis 1:1\n"));

        act(ws, R.id.bmark1);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(rv, 0) && marked(rv, 1) && !marked(rv, 2));

        act(ws, R.id.notes1);
        Intent note = shadowOf(ws).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getBooleanExtra("notes_boolean", false));
        assertTrue(note.getStringExtra("notes").contains("<b>Genesis 1:3</b>"));
        assertEquals(1, note.getIntExtra("book", 0));
        assertEquals(1, note.getIntExtra("chap", 0));
        assertArrayEquals(new int[]{3}, note.getIntArrayExtra("verse"));

        act(ws, R.id.fbshare1);
        Intent chooser = shadowOf(ws).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Genesis^1^1~3"));

        pickBook(ws, 40);
        rv = search(ws, "water");
        act(ws, R.id.bmark1);
        assertTrue(marked(rv, 0) && marked(rv, 1));
        List<String> stored = new ArrayList<>();
        for (Cursor c : new DataBaseHelper(ws).getBookMarks()) {
            c.moveToFirst();
            stored.add(c.getInt(c.getColumnIndex("Book")) + ":" + c.getInt(c.getColumnIndex("Chapter")) + ":" + c.getInt(c.getColumnIndex("Version")));
        }
        assertEquals(Arrays.asList("1:1:1", "1:1:3", "40:1:5", "40:1:6"), stored);

        act(ws, R.id.notes1);
        note = shadowOf(ws).getNextStartedActivity();
        assertEquals(40, note.getIntExtra("book", 0));
        assertArrayEquals(new int[]{6}, note.getIntArrayExtra("verse"));
    }
}
