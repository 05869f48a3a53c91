/*
 * Checks how the reader moves between books and chapters: the home list, the chapter arrows,
 * swipes, the side drawer, the book, chapter and verse pickers, and backing out of them. The
 * reader shows one chapter per ViewPager page. The page index is therefore zero-based, while the
 * saved "biblespos" value is the chapter number, so Genesis 2 is page 1 with biblespos 2. Picker
 * results reach the reader through returnTo, after which the title, page and saved position are
 * read back. The highlighted helper walks the pager's views to find which verse carries the
 * picked-verse background.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.book.activity.AllBooksChapterVerse;
import com.book.activity.BibleDetailActivity;
import com.book.activity.ChapterActivity;
import com.book.activity.HomePageActivity;
import com.book.activity.NotesActivity;
import com.book.activity.SettingsActivity;
import com.book.activity.VerseHistoryActivity;
import com.book.activity.WordsearchActivity;
import com.book.malayalambible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReaderNavigationTest extends AppTest {

    private String title(Activity reader) {
        return ((Button) reader.findViewById(R.id.title_sub)).getText().toString();
    }

    private int page(Activity reader) {
        return ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private int biblespos(Activity reader) {
        // 0 is returned when the key was never saved.
        return PreferenceManager.getDefaultSharedPreferences(reader).getInt("biblespos", 0);
    }

    private String pages(Activity reader) {
        layout(reader);
        return texts(reader.findViewById(R.id.viewpager)).toString();
    }

    private void tap(Activity activity, AdapterView<?> list, int position) {
        layout(activity);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; position 5 with row 3 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Drags a finger across the reader at mid-height, as a swipe does. */
    private void swipe(Activity reader, int fromX, int toX) {
        layout(reader);
        View root = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at fromX and y 1000, moves in ten steps 50 ms apart, and lifts at
        // 600 ms. For a drag from 900 to 100, step 5 is at x 500.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 1000, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f, 1000, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 1000, 0));
        idle();
    }

    @Test
    public void homeListsTheBooksAndOpensTheOtherScreens() {
        HomePageActivity home = startHome();
        ListView books = home.findViewById(R.id.home_book_list);
        // All 66 books are listed, with Genesis first.
        assertEquals(66, books.getAdapter().getCount());
        assertEquals("Genesis", books.getAdapter().getItem(0));
        int[] buttons = {R.id.home_notes, R.id.home_search, R.id.home_settings, R.id.home_history};
        Class<?>[] screens = {NotesActivity.class, WordsearchActivity.class, SettingsActivity.class, VerseHistoryActivity.class};
        // buttons[i] must start screens[i]. getNextStartedActivity consumes each intent, so every
        // check sees only the one started by that click.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        BibleDetailActivity reader = openBook(1);
        assertEquals("Exodus 1", title(reader));
        reader.findViewById(R.id.homeImg).performClick();
        // The home icon closes the reader with result code 111.
        assertEquals(111, shadowOf(reader).getResultCode());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void arrowsChangeTheChapterAndKeepIt() {
        BibleDetailActivity reader = openBook(0);
        assertEquals("Genesis 1", title(reader));
        assertTrue(pages(reader).startsWith("[1 Before the first morning"));
        reader.findViewById(R.id.next_rlayout).performClick();
        // The next arrow moves from page 0 to page 1 and saves chapter 2.
        assertEquals(1, page(reader));
        assertEquals("Genesis 2", title(reader));
        assertEquals(2, biblespos(reader));
        reader.findViewById(R.id.prev_rlayout).performClick();
        assertEquals("Genesis 1", title(reader));
        // the first page has no previous chapter
        reader.findViewById(R.id.prev_rlayout).performClick();
        assertEquals(0, page(reader));
    }

    @Test
    public void swipesChangeTheChapterAndKeepIt() {
        BibleDetailActivity reader = openBook(0);
        // A right-to-left drag goes forward a chapter, and a left-to-right drag goes back.
        swipe(reader, 900, 100);
        assertEquals("Genesis 2", title(reader));
        assertEquals(2, biblespos(reader));
        swipe(reader, 100, 900);
        assertEquals("Genesis 1", title(reader));
        assertEquals(1, biblespos(reader));
    }

    @Test
    public void drawerOpensTheTappedBookAtChapterOne() {
        BibleDetailActivity reader = openBook(0);
        reader.findViewById(R.id.next_rlayout).performClick();
        layout(reader);
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, and the assertion below expects one of
        // those clicks to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // the drawer slides in as frames are drawn
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Ten 100 ms steps, each followed by drawing the whole window into an off-screen bitmap,
        // give the slide a second to finish.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reader.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(((DrawerLayout) reader.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        ListView drawer = reader.findViewById(R.id.left_drawer);
        assertEquals(66, drawer.getAdapter().getCount());
        // Position 1 is Exodus, which opens at page 0, chapter 1.
        tap(reader, drawer, 1);
        assertEquals("Exodus 1", title(reader));
        assertEquals(0, page(reader));
        assertTrue(pages(reader).startsWith("[1 The families packed their tents"));
    }

    @Test
    public void pickersOpenTheChosenBookChapterAndVerse() {
        BibleDetailActivity reader = openBook(0);
        reader.findViewById(R.id.bookTV).performClick();
        AllBooksChapterVerse picker = follow(reader, AllBooksChapterVerse.class);
        AdapterView<?> grid = picker.findViewById(R.id.allbooks_grid);
        // The same grid shows books, then chapters, then verses, so these taps pick Exodus, then
        // chapter 2, then verse 3.
        tap(picker, grid, 1);
        tap(picker, grid, 1);
        tap(picker, grid, 2);
        assertEquals(1, shadowOf(picker).getResultCode());
        // The picker finishes with result 1 and saves page 1 for the reader to move to.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(picker).getInt("pagerLastPosition", -1));
        returnTo(picker, reader);
        assertEquals("Exodus 2", title(reader));
        assertEquals(1, page(reader));
        assertEquals(2, biblespos(reader));
        assertEquals("[3 Each morning small white bread lay on the ground like frost.]", highlighted(reader));

        // the chapter label starts at the chapters of the book being read
        reader.findViewById(R.id.chaptTV).performClick();
        picker = follow(reader, AllBooksChapterVerse.class);
        grid = picker.findViewById(R.id.allbooks_grid);
        // Exodus has two chapters here, so the grid holds two cells, and tapping 0 then 0 picks
        // chapter 1 and verse 1.
        assertEquals(2, grid.getAdapter().getCount());
        tap(picker, grid, 0);
        tap(picker, grid, 0);
        returnTo(picker, reader);
        assertEquals("Exodus 1", title(reader));

        // the title lists the book's chapters and moves to the one tapped
        reader.findViewById(R.id.title_sub).performClick();
        ChapterActivity chapters = follow(reader, ChapterActivity.class);
        AdapterView<?> list = chapters.findViewById(R.id.chapter_grid);
        assertEquals(2, list.getAdapter().getCount());
        tap(chapters, list, 1);
        // The chapter list finishes with result 5, and position 1 is chapter 2.
        assertEquals(5, shadowOf(chapters).getResultCode());
        returnTo(chapters, reader);
        assertEquals("Exodus 2", title(reader));
        assertEquals(1, page(reader));
    }

    @Test
    public void backFromThePickersLeavesTheReaderAsItWas() {
        BibleDetailActivity reader = openBook(0);
        reader.findViewById(R.id.next_rlayout).performClick();
        reader.findViewById(R.id.bookTV).performClick();
        AllBooksChapterVerse picker = follow(reader, AllBooksChapterVerse.class);
        tap(picker, (AdapterView<?>) picker.findViewById(R.id.allbooks_grid), 1);
        // A book is chosen but the picker is left with back, so the reader must stay on Genesis 2.
        picker.onBackPressed();
        returnTo(picker, reader);
        reader.findViewById(R.id.title_sub).performClick();
        ChapterActivity chapters = follow(reader, ChapterActivity.class);
        chapters.onBackPressed();
        returnTo(chapters, reader);
        assertEquals("Genesis 2", title(reader));
        assertEquals(1, page(reader));
        assertTrue(pages(reader).contains("A family built a large boat"));
    }

    /** The verses of the pages drawn with the picked-verse background. */
    private String highlighted(Activity reader) {
        layout(reader);
        StringBuilder out = new StringBuilder("[");
        collectHighlighted(reader.findViewById(R.id.viewpager), out);
        return out.append("]").toString();
    }

    private void collectHighlighted(View view, StringBuilder out) {
        // 0xFFDED5CE is the background the reader gives the picked verse. Each matching row adds
        // its verse text, and rows are visited depth first in view order.
        if (view.getId() == R.id.layout && view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == 0xFFDED5CE)
            out.append(((TextView) view.findViewById(R.id.Versetxt)).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectHighlighted(((ViewGroup) view).getChildAt(i), out);
    }
}
