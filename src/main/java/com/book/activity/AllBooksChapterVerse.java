/*
 * Drives one GridView through up to three stages (books, chapters, verses), and the stage field
 * tells the shared click listener what a tap means. Chapter and verse counts come from the row
 * counts of DataBaseHelper cursors, and those stages show the numbers 1 to count. The last tap
 * copies the picks into the static fields, saves the chapter's page in preferences and finishes.
 * The caller reads the statics once it gets result code 1.
 */
package com.book.activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Picker for book (flag 1), chapter and verse (flag 2 starts at the chapter of "book"). The choice
 * is left in the static fields and the reader is told with result code 1; back gives no result.
 */
public class AllBooksChapterVerse extends AppCompatActivity {

    // bookNo and chapNo are 1-based, verseNo is the 0-based verse row, chapCount the book's chapters
    public static int bookNo, chapNo, verseNo, chapCount;

    private DataBaseHelper db;
    GridView gridView;
    TextView txt_title;
    String[] strbook_name;
    /**
     * stage is 1, 2 or 3 for books, chapters and verses; lIntBookId and lIntChapter are 1-based;
     * currentChap only positions the chapter grid.
     */
    int stage, lIntBookId, lIntChapter, lIntChapCount, currentChap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_books_chapter_verse);
        try {
            db = new DataBaseHelper(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            strbook_name = getResources().getStringArray(R.array.Book);
            txt_title = (TextView) findViewById(R.id.allbooks_title);
            gridView = (GridView) findViewById(R.id.allbooks_grid);

            Bundle extras = getIntent().getExtras();
            // Any flag other than 2 opens on the book list, and so does flag 2 with a book of 0 or
            // less.
            int flag = extras.getInt("flag", 1);
            lIntBookId = extras.getInt("book", 1);
            // "chap" is the reader's 0-based page
            currentChap = extras.getInt("chap", 0);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Grid positions are 0-based, so position 0 picks book 1 or chapter 1; in
                        // the verse stage the raw position is kept as the 0-based verse row.
                        if (stage == 1) {
                            lIntBookId = position + 1;
                            showChapters();
                        } else if (stage == 2) {
                            lIntChapter = position + 1;
                            showVerses();
                        } else {
                            selectVerse(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (flag == 2 && lIntBookId > 0) {
                showChapters();
                // Scrolls the chapter grid to the reader's current page: page 4 is chapter 5, the
                // fifth cell.
                gridView.setSelection(currentChap);
            } else {
                showBooks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBooks() {
        stage = 1;
        txt_title.setText("Select Book");
        gridView.setNumColumns(1);
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strbook_name));
    }

    private void showChapters() {
        stage = 2;
        Cursor cursor = db.getChapter(lIntBookId);
        // The chapter cursor's row count is taken as the number of chapters, and it also becomes
        // chapCount when a verse is picked.
        lIntChapCount = cursor.getCount();
        cursor.close();
        txt_title.setText(strbook_name[lIntBookId - 1] + " - Select Chapter");
        showNumbers(lIntChapCount);
    }

    private void showVerses() {
        stage = 3;
        // Only the row count of this cursor is used, as the number of verses in the chapter.
        Cursor cursor = db.getBible(lIntBookId, lIntChapter, -1);
        int verseCount = cursor.getCount();
        cursor.close();
        txt_title.setText(strbook_name[lIntBookId - 1] + " " + lIntChapter + " - Select Verse");
        showNumbers(verseCount);
    }

    /**
     * Labels run from 1 to count, and a count of 0 gives an empty grid. Numbers use five columns,
     * where book names use one.
     */
    private void showNumbers(int count) {
        ArrayList<String> numbers = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            numbers.add("" + i);
        }
        gridView.setNumColumns(5);
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers));
    }

    private void selectVerse(int verseRow) {
        bookNo = lIntBookId;
        chapNo = lIntChapter;
        verseNo = verseRow;
        chapCount = lIntChapCount;
        // The reader highlights the picked verse on the page stored here
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // For chapter 3 the stored page is 2.
        editor.putInt("pagerLastPosition", lIntChapter - 1);
        editor.commit();
        // The result carries no Intent, so the receiver must read bookNo, chapNo, verseNo and
        // chapCount, which are set just above.
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (db != null)
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
