package com.book.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.book.malayalambible.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The Bible rows (Book, Chapter, Version = verse number, TB and NKJ texts) and the user's
 * bookmarks, chapter bookmarks, highlights, notes and daily verse history. The database is
 * created from assets/bible.sql (one statement a line) on first open.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bible.db";
    private static final String SCRIPT = "bible.sql";
    // VerseID of a note that belongs to no verse
    private static final String OWN_NOTE = "0";

    private final Context context;
    private ArrayList<String> script;

    public DataBaseHelper(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The script is read only while the database does not exist yet; onCreate runs it.
        if (!context.getDatabasePath(DB_NAME).exists())
            script = readScript();
    }

    private ArrayList<String> readScript() throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(SCRIPT), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("--"))
                    lines.add(line);
            }
        } finally {
            in.close();
        }
        return lines;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String line : script)
            db.execSQL(line);
        script = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++)
            a[i] = String.valueOf(values[i]);
        return a;
    }

    /** Every row of the query, each as its columns' strings. */
    private ArrayList<ArrayList<String>> rows(String sql) {
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        Cursor c = getReadableDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            ArrayList<String> row = new ArrayList<String>();
            for (int i = 0; i < c.getColumnCount(); i++)
                row.add(c.getString(i));
            list.add(row);
        }
        c.close();
        return list;
    }

    private boolean exists(String sql, String[] selectionArgs) {
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    private String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    // ---- Bible ----

    /** The rows of a chapter (verse -1) or of one verse. */
    public Cursor getBible(int book, int chapter, int verse) {
        if (verse == -1)
            return getReadableDatabase().rawQuery("SELECT * FROM Bible WHERE Book = ? AND Chapter = ? ORDER BY Version",
                    args(book, chapter));
        return getReadableDatabase().rawQuery("SELECT * FROM Bible WHERE Book = ? AND Chapter = ? AND Version = ?",
                args(book, chapter, verse));
    }

    /** One verse, the cursor already on its row. */
    public Cursor getBibleSelect(int book, int chapter, int verse) {
        Cursor c = getBible(book, chapter, verse);
        c.moveToFirst();
        return c;
    }

    /** One row (column Chapter) per chapter of the book. */
    public Cursor getChapter(int book) {
        return getReadableDatabase().rawQuery("SELECT DISTINCT Chapter FROM Bible WHERE Book = ? ORDER BY Chapter",
                args(book));
    }

    // ---- Verse bookmarks ----

    public String setBookMark(int book, int chapter, int verse, int flag) {
        if (exists("SELECT id FROM Bookmark WHERE Book = ? AND Chapter = ? AND Version = ?", args(book, chapter, verse)))
            return "Already Bookmarked";
        ContentValues cv = new ContentValues();
        cv.put("Book", book);
        cv.put("Chapter", chapter);
        cv.put("Version", verse);
        cv.put("Date", today());
        if (getWritableDatabase().insert("Bookmark", null, cv) < 0)
            return "Bookmark not Added";
        return "Added to Bookmark";
    }

    /** One Bible cursor per bookmark, in the order they were added. */
    public List<Cursor> getBookMarks() {
        List<Cursor> list = new ArrayList<Cursor>();
        Cursor c = getReadableDatabase().rawQuery("SELECT Book, Chapter, Version FROM Bookmark ORDER BY id", null);
        while (c.moveToNext())
            list.add(getBible(c.getInt(0), c.getInt(1), c.getInt(2)));
        c.close();
        return list;
    }

    /** The Date column of the bookmarks, in the order of getBookMarks. */
    public Cursor getdate() {
        return getReadableDatabase().rawQuery("SELECT Date FROM Bookmark ORDER BY id", null);
    }

    // ---- Chapter bookmarks ----

    public String setChapterBookmark(int book, int chapter, int flag) {
        if (getBookmarkChapterStatus(book, chapter) != null)
            return "Chapter Already Bookmarked";
        setChapter(String.valueOf(book), String.valueOf(chapter));
        return "Added to Bookmark";
    }

    /** Adds the chapter bookmark when it is not there yet (also used by the restore). */
    public void setChapter(String book, String chapter) {
        if (exists("SELECT id FROM ChapterBookmark WHERE Book = ? AND Chapter = ?", args(book, chapter)))
            return;
        ContentValues cv = new ContentValues();
        cv.put("Book", book);
        cv.put("Chapter", chapter);
        getWritableDatabase().insert("ChapterBookmark", null, cv);
    }

    /** [[book, chapter]] */
    public ArrayList<ArrayList<String>> getBookMarkChapter() {
        return rows("SELECT Book, Chapter FROM ChapterBookmark ORDER BY id");
    }

    /** The chapter bookmark's id, or null when the chapter is not bookmarked. */
    public String getBookmarkChapterStatus(int book, int chapter) {
        String id = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM ChapterBookmark WHERE Book = ? AND Chapter = ?",
                args(book, chapter));
        if (c.moveToFirst())
            id = c.getString(0);
        c.close();
        return id;
    }

    public void deleteBookMarkChapter(String book, String chapter, String flag) {
        getWritableDatabase().delete("ChapterBookmark", "Book = ? AND Chapter = ?", args(book, chapter));
    }

    /** "book~chapter" joined by '^' */
    public String getChapterForBackup() {
        StringBuilder sb = new StringBuilder();
        for (ArrayList<String> row : getBookMarkChapter()) {
            if (sb.length() > 0)
                sb.append("^");
            sb.append(row.get(0)).append("~").append(row.get(1));
        }
        return sb.toString();
    }

    // ---- Highlights ----

    /** Stores the verse text ("number  text") with its style: a colour, "B" or "U". */
    public String setHighlight(String book, String chapter, String verse, String style) {
        if (!exists("SELECT id FROM Highlight WHERE Book = ? AND Chapter = ? AND Verse = ? AND Style = ?",
                args(book, chapter, verse, style))) {
            ContentValues cv = new ContentValues();
            cv.put("Book", book);
            cv.put("Chapter", chapter);
            cv.put("Verse", verse);
            cv.put("Style", style);
            getWritableDatabase().insert("Highlight", null, cv);
        }
        return "Highlighted the Verse";
    }

    /** [[stored verse text, style]] in the order they were added. */
    public ArrayList<ArrayList<String>> getHighLight() {
        return rows("SELECT Verse, Style FROM Highlight ORDER BY id");
    }

    // ---- Notes ----

    /** A note of the user's own, not tied to a verse; the new id or -1. */
    public long setOwnNotes(String note) {
        return setNotes(note, OWN_NOTE);
    }

    /** A note for the verse "book~chapter~verse"; the new id or -1. */
    public long setNotes(String note, String verseId) {
        ContentValues cv = new ContentValues();
        cv.put("Note", note);
        cv.put("VerseID", verseId);
        return getWritableDatabase().insert("Notes", null, cv);
    }

    /** Group header of a note: "My Notes", or "Book chapter:verse" for a verse note. */
    private String header(String verseId, String[] books) {
        if (OWN_NOTE.equals(verseId))
            return "My Notes";
        try {
            String[] p = verseId.split("~");
            return books[Integer.parseInt(p[0]) - 1] + " " + p[1] + ":" + p[2];
        } catch (Exception e) {
            return verseId;
        }
    }

    private HashMap<String, List<String>> notesByHeader(boolean ids) {
        String[] books = context.getResources().getStringArray(R.array.Book);
        HashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, Note, VerseID FROM Notes ORDER BY id", null);
        while (c.moveToNext()) {
            String key = header(c.getString(2), books);
            if (!map.containsKey(key))
                map.put(key, new ArrayList<String>());
            map.get(key).add(ids ? c.getString(0) : c.getString(1));
        }
        c.close();
        return map;
    }

    /** header -> note texts */
    public HashMap<String, List<String>> getNotesDetail() {
        return notesByHeader(false);
    }

    /** header -> note ids, parallel to getNotesDetail */
    public HashMap<String, List<String>> getchildId() {
        return notesByHeader(true);
    }

    /** The text of the note with this id, or null. */
    public String getSelectNotes(int id) {
        String note = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT Note FROM Notes WHERE id = ?", args(id));
        if (c.moveToFirst())
            note = c.getString(0);
        c.close();
        return note;
    }

    public void updateNotes(String newNote, String oldNote) {
        ContentValues cv = new ContentValues();
        cv.put("Note", newNote);
        getWritableDatabase().update("Notes", cv, "Note = ?", args(oldNote));
    }

    public void deleteNotes(String id) {
        getWritableDatabase().delete("Notes", "id = ?", args(id));
    }

    /** The latest note of the verse "book~chapter~verse", or null. */
    public String getNotesCheck(String verseId) {
        String note = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT Note FROM Notes WHERE VerseID = ? ORDER BY id DESC",
                args(verseId));
        if (c.moveToFirst())
            note = c.getString(0);
        c.close();
        return note;
    }

    /** "book~chapter~verse" of every verse that has a note. */
    public ArrayList<String> getVerseNotes() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT VerseID FROM Notes WHERE VerseID <> ? ORDER BY id",
                args(OWN_NOTE));
        while (c.moveToNext())
            list.add(c.getString(0));
        c.close();
        return list;
    }

    /**
     * "note~verseID" joined by '^'. The restore splits each entry on '~' and keeps part 1 as the
     * verse, so the verse goes out as "book:chapter:verse" (own notes as "0").
     */
    public String getNotesForBackup() {
        StringBuilder sb = new StringBuilder();
        Cursor c = getReadableDatabase().rawQuery("SELECT Note, VerseID FROM Notes ORDER BY id", null);
        while (c.moveToNext()) {
            if (sb.length() > 0)
                sb.append("^");
            sb.append(c.getString(0)).append("~").append(c.getString(1).replace("~", ":"));
        }
        c.close();
        return sb.toString();
    }

    /** The id of the note with this text for this verse (backup form), or -1. */
    public int getNotesStatus(String verseId, String note) {
        int id = -1;
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM Notes WHERE VerseID = ? AND Note = ?",
                args(verseId.replace(":", "~"), note));
        if (c.moveToFirst())
            id = c.getInt(0);
        c.close();
        return id;
    }

    public void setRestoreNotes(String note, String verseId) {
        setNotes(note, verseId.replace(":", "~"));
    }

    // ---- Verse of the day ----

    public void setDailyVerseHistory(String date, String verse, String reference) {
        ContentValues cv = new ContentValues();
        cv.put("Date", date);
        cv.put("Verse", verse);
        cv.put("Reference", reference);
        getWritableDatabase().insert("DailyVerse", null, cv);
    }

    /** [[date, verse text, "Book chapter:verse"]], newest first. */
    public ArrayList<ArrayList<String>> getDailyVerseHistory() {
        return rows("SELECT Date, Verse, Reference FROM DailyVerse ORDER BY id DESC");
    }

    public void DeleteHistoryVerseofDay(String date, String verse, String reference) {
        getWritableDatabase().delete("DailyVerse", "Date = ? AND Verse = ? AND Reference = ?",
                args(date, verse, reference));
    }

    // ---- Word search ----

    /**
     * Five parallel lists [book names, chapters, verse numbers, texts, book ids] of the verses
     * whose text holds the word; an empty list when none does. idShift is added to the book id.
     */
    private ArrayList<ArrayList<String>> search(String sql, String[] selectionArgs, int idShift) {
        String[] books = context.getResources().getStringArray(R.array.Book);
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        if (c.getCount() > 0) {
            for (int i = 0; i < 5; i++)
                result.add(new ArrayList<String>());
            while (c.moveToNext()) {
                int book = c.getInt(0);
                result.get(0).add(books[book - 1]);
                result.get(1).add(c.getString(1));
                result.get(2).add(c.getString(2));
                result.get(3).add(c.getString(3));
                result.get(4).add(String.valueOf(book + idShift));
            }
        }
        c.close();
        return result;
    }

    /** Search in all books; the id list holds the 1-based book id. */
    public ArrayList<ArrayList<String>> getwords(String word) {
        return search("SELECT Book, Chapter, Version, TB FROM Bible WHERE TB LIKE ? ORDER BY Book, Chapter, Version",
                args("%" + word + "%"), 0);
    }

    /** Search in the 1-based book; the id list holds the book's 0-based index. */
    public ArrayList<ArrayList<String>> getbookword(String word, int book) {
        return search("SELECT Book, Chapter, Version, TB FROM Bible WHERE Book = ? AND TB LIKE ? ORDER BY Chapter, Version",
                args(book, "%" + word + "%"), -1);
    }
}
