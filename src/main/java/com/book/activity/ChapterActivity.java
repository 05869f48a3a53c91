/*
 * Builds a grid of chapter numbers 1 to BNoOfChapter, scrolls it to the caller's current page and
 * returns the tapped chapter as the activity result.
 */
package com.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.book.malayalambible.R;

import java.util.ArrayList;

/**
 * Lists the chapters of the reader's book; a tap ends with result code 5 and the 1-based "index".
 */
public class ChapterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        try {
            Bundle extras = getIntent().getExtras();
            // A missing count defaults to 0, which gives an empty grid with nothing to tap, so no
            // result is set.
            int chapterCount = extras.getInt("BNoOfChapter", 0);
            // "chapterNo" is the reader's 0-based page
            int chapterNo = extras.getInt("chapterNo", 0);

            TextView txt_title = (TextView) findViewById(R.id.chapter_title);
            txt_title.setText(extras.getString("title"));

            ArrayList<String> chapters = new ArrayList<String>();
            for (int i = 1; i <= chapterCount; i++) {
                chapters.add("" + i);
            }
            GridView gridView = (GridView) findViewById(R.id.chapter_grid);
            gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapters));
            // The 0-based page lines up with the 0-based grid position: page 2 scrolls to the cell
            // labelled 3.
            gridView.setSelection(chapterNo);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Intent intent = new Intent();
                        // Position 0 is labelled 1 and is returned as index 1.
                        intent.putExtra("index", position + 1);
                        setResult(5, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
