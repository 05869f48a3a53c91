/*
 * On launch it first pushes the saved font size and colour into MiddlewareInterface's static
 * fields, schedules the daily verse and loads fonts, then builds the book list. Each book row
 * opens BibleDetailActivity at chapter 1 of that book, and four buttons each open one fixed screen
 * through setOpenButton. Settings and the list sit in separate try blocks, so a failure while
 * reading preferences still leaves the list usable.
 */
package com.book.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.book.versenotification.VerseNotificationHelper;

/**
 * Launcher: lists the books and opens the reader, the notes, word search, verse history and
 * settings screens.
 */
public class HomePageActivity extends AppCompatActivity {

    // Template pictures of the image grid (GridImageAdapter); positions 2 and 6 to 12 are dark.
    public static int[] MENU_ID = {R.drawable.template_bg1, R.drawable.template_bg2,
            R.drawable.template_bg3, R.drawable.template_bg4, R.drawable.template_bg5,
            R.drawable.template_bg6, R.drawable.template_bg7, R.drawable.template_bg8,
            R.drawable.template_bg9, R.drawable.template_bg10, R.drawable.template_bg11,
            R.drawable.template_bg12, R.drawable.template_bg13};

    ListView listView;
    String[] strbook_name;

    /**
     * Returns the device's Android release string from Build.VERSION.RELEASE.
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // Saved reader settings, as BibleDetailActivity and SettingsActivity write them
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Font size falls back to 16 when it was never saved, and the colour keeps the current
            // static value as its default.
            MiddlewareInterface.lIntFontSize = preferences.getInt("fontsize", 16);
            MiddlewareInterface.Font_color = preferences.getInt("fontcolor", MiddlewareInterface.Font_color);
            // The daily verse goes at the saved time while it is on
            VerseNotificationHelper.scheduleSavedVerse(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside both try blocks, so it runs even when reading preferences failed.
        MiddlewareInterface.loadFonts(this);

        try {
            strbook_name = getResources().getStringArray(R.array.Book);
            listView = (ListView) findViewById(R.id.home_book_list);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strbook_name));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The reader takes the 1-based book as a String and the 1-based chapter.
                        Intent intent = new Intent(HomePageActivity.this, BibleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Row 0 sends Bindex "1" and row 4 sends "5".
                        bundle.putString("Bindex", "" + (position + 1));
                        bundle.putInt("Bspos", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            setOpenButton(R.id.home_notes, NotesActivity.class);
            setOpenButton(R.id.home_search, WordsearchActivity.class);
            setOpenButton(R.id.home_history, VerseHistoryActivity.class);
            setOpenButton(R.id.home_settings, SettingsActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called inside onCreate's try, so an exception for one id skips the buttons set after it;
     * each listener keeps its own target class.
     */
    private void setOpenButton(int id, final Class<?> screen) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(HomePageActivity.this, screen));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
