/*
 * Checks DataBaseHelper's reads and writes against the database in the test build: chapters and
 * verses, verse and chapter bookmarks, highlights, notes, daily verse history and word search.
 * Each test opens a new helper first. The counts asserted, such as seven verses in Genesis 1 and
 * three chapters in book 1, describe the data that database holds. The ^, ~ and : separated
 * strings checked here are the forms that BackupRestoreTest sees sent and restored.
 */
package com.book;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    DataBaseHelper db;

    @Before
    public void open() throws Exception {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chapterAndVerseLookups() {
        // A verse of -1 returns every verse of the chapter. Row positions are 0-based, so position
        // 2 holds verse 3.
        Cursor chapter = db.getBible(1, 1, -1);
        assertEquals(7, chapter.getCount());
        chapter.moveToPosition(2);
        assertEquals(3, chapter.getInt(chapter.getColumnIndex("Version")));
        assertEquals(chapter.getString(chapter.getColumnIndex("TB")), chapter.getString(chapter.getColumnIndex("NKJ")));
        Cursor verse = db.getBibleSelect(1, 1, 3);
        assertEquals(1, verse.getCount());
        assertTrue(verse.getString(verse.getColumnIndex("TB")).startsWith("Dry land"));
        // A verse number that is not present gives an empty cursor, not an exception.
        assertEquals(0, db.getBible(1, 1, 99).getCount());
        assertEquals(3, db.getChapter(1).getCount());
        int books = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Book).length;
        assertEquals(66, books);
        // Every one of the 66 books must have chapter rows, which AlarmReceiverVerse relies on
        // when it picks a random book.
        for (int b = 1; b <= books; b++) assertTrue("book " + b, db.getChapter(b).getCount() > 0);
    }

    @Test
    public void verseBookmarksAddOnce() {
        // The result is a message, not a flag. Bookmarking the same verse again returns "Already
        // Bookmarked" and adds no row, so two bookmarks remain.
        assertEquals("Added to Bookmark", db.setBookMark(1, 2, 3, 0));
        assertEquals("Already Bookmarked", db.setBookMark(1, 2, 3, 0));
        assertEquals("Added to Bookmark", db.setBookMark(40, 1, 5, 0));
        List<Cursor> marks = db.getBookMarks();
        assertEquals(2, marks.size());
        Cursor c = marks.get(0);
        assertTrue(c.moveToFirst());
        assertEquals("1:2:3", c.getInt(c.getColumnIndex("Book")) + ":" + c.getInt(c.getColumnIndex("Chapter")) + ":" + c.getInt(c.getColumnIndex("Version")));
        assertTrue(c.getString(c.getColumnIndex("TB")).contains("dove"));
        // getdate returns one row per bookmark, with the date as dd-MM-yyyy.
        Cursor dates = db.getdate();
        assertEquals(2, dates.getCount());
        dates.moveToFirst();
        assertTrue(dates.getString(dates.getColumnIndex("Date")).matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    @Test
    public void chapterBookmarksAddRemoveAndBackup() {
        // The status is null while the chapter is not bookmarked. A second add of the same chapter
        // returns a different message.
        assertNull(db.getBookmarkChapterStatus(1, 2));
        assertEquals("Added to Bookmark", db.setChapterBookmark(1, 2, 0));
        assertNotEquals("Added to Bookmark", db.setChapterBookmark(1, 2, 0));
        assertNotNull(db.getBookmarkChapterStatus(1, 2));
        // Adding the same chapter twice leaves one entry. The backup string lists chapters in the
        // order added, as book~chapter joined by ^.
        db.setChapter("5", "1");
        db.setChapter("5", "1");
        assertEquals("1~2^5~1", db.getChapterForBackup());
        assertEquals(Arrays.asList("5", "1"), db.getBookMarkChapter().get(1));
        // After removal, the chapter drops out of both the status lookup and the backup string.
        db.deleteBookMarkChapter("1", "2", "1");
        assertNull(db.getBookmarkChapterStatus(1, 2));
        assertEquals("5~1", db.getChapterForBackup());
    }

    @Test
    public void highlightsStoreTextAndStyle() {
        // The style can be a colour or a letter such as "B". getHighLight returns text and style
        // pairs in the order added.
        assertEquals("Highlighted the Verse", db.setHighlight("1", "1", "2 A clear light", "#FFEB3B"));
        assertEquals("Highlighted the Verse", db.setHighlight("1", "1", "3 Dry land", "B"));
        ArrayList<ArrayList<String>> hl = db.getHighLight();
        assertEquals(Arrays.asList("2 A clear light", "#FFEB3B"), hl.get(0));
        assertEquals(Arrays.asList("3 Dry land", "B"), hl.get(1));
    }

    @Test
    public void notesAddEditDeleteAndBackup() {
        // The verse note is added second and gets the larger id. Own notes are grouped under "My
        // Notes", and verse notes under a "Genesis 1:2" style key built from "1~1~2".
        long own = db.setOwnNotes("Pray daily");
        long verse = db.setNotes("Light first", "1~1~2");
        assertTrue(own >= 0 && verse > own);
        assertEquals(Arrays.asList("My Notes", "Genesis 1:2"), new ArrayList<>(db.getNotesDetail().keySet()));
        assertEquals(Arrays.asList("Light first"), db.getNotesDetail().get("Genesis 1:2"));
        assertEquals(Arrays.asList(String.valueOf(verse)), db.getchildId().get("Genesis 1:2"));
        assertEquals("Pray daily", db.getSelectNotes((int) own));
        assertEquals(Arrays.asList("1~1~2"), db.getVerseNotes());
        // The note to change is found by its old text.
        db.updateNotes("Light came first", "Light first");
        assertEquals("Light came first", db.getNotesCheck("1~1~2"));
        assertNull(db.getNotesCheck("1~1~3"));
        // In the backup string an own note carries ~0, and a verse note carries its reference with
        // colons instead of tildes.
        assertEquals("Pray daily~0^Light came first~1:1:2", db.getNotesForBackup());
        // Returns the note's id when both reference and text match, otherwise -1.
        assertEquals(verse, db.getNotesStatus("1:1:2", "Light came first"));
        assertEquals(-1, db.getNotesStatus("2:1:1", "Tents"));
        // Restore takes the colon form "2:1:1", yet getNotesCheck finds the note under the tilde
        // form "2~1~1".
        db.setRestoreNotes("Tents", "2:1:1");
        assertTrue(db.getNotesStatus("2:1:1", "Tents") > 0);
        assertEquals("Tents", db.getNotesCheck("2~1~1"));
        // Deleting the only own note removes the "My Notes" group entirely, not just its entry.
        db.deleteNotes(String.valueOf(own));
        assertNull(db.getSelectNotes((int) own));
        assertFalse(db.getNotesDetail().containsKey("My Notes"));
    }

    @Test
    public void dailyVerseHistoryAddDelete() {
        // The history lists the newest entry first, and a delete must match date, text and
        // reference.
        db.setDailyVerseHistory("01-01-2024", "Light first", "Genesis 1:2");
        db.setDailyVerseHistory("02-01-2024", "Dry land", "Genesis 1:3");
        assertEquals(Arrays.asList("02-01-2024", "Dry land", "Genesis 1:3"), db.getDailyVerseHistory().get(0));
        db.DeleteHistoryVerseofDay("02-01-2024", "Dry land", "Genesis 1:3");
        assertEquals(1, db.getDailyVerseHistory().size());
        assertEquals("Light first", db.getDailyVerseHistory().get(0).get(1));
    }

    @Test
    public void searchAllBooksAndOne() {
        // The result is five parallel lists with one position per matching verse. "water" has more
        // than ten matches, and a word with none gives an empty outer list.
        ArrayList<ArrayList<String>> all = db.getwords("water");
        assertEquals(5, all.size());
        assertTrue(all.get(3).size() > 10);
        assertEquals(Arrays.asList("Genesis", "1", "1", "1"), Arrays.asList(all.get(0).get(0), all.get(1).get(0), all.get(2).get(0), all.get(4).get(0)));
        assertTrue(all.get(3).get(0).contains("water"));
        assertTrue(all.get(0).contains("Matthew") && all.get(4).contains("40"));
        // Limiting the search to book 40 gives two matches, and each of the five lists has two
        // entries.
        ArrayList<ArrayList<String>> one = db.getbookword("water", 40);
        assertEquals(Arrays.asList("Matthew", "Matthew"), one.get(0));
        assertEquals(Arrays.asList("39", "39"), one.get(4));
        assertEquals(Arrays.asList("5", "6"), one.get(2));
        assertTrue(db.getwords("zebra").isEmpty());
        assertTrue(db.getbookword("water", 2).get(3).get(0).contains("water"));
    }
}
