/*
 * Loads every row of one chapter from DataBaseHelper into two lists kept index for index:
 * listVerse holds the spoken text and listRows the displayed "Version  text" lines. The toggle is
 * the only control. Checking it queues the title and all verses, and unchecking it stops speech.
 * onInit may check the toggle itself when "condition" is set. The progress listener unchecks it
 * after the last verse, which calls tts.stop through the same toggle listener.
 */
package com.book.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import java.util.ArrayList;

/**
 * Shows one chapter ("book" 1-based, "chapter" 0-based) and reads it aloud; the toggle plays and
 * stops. With "condition" true the reading starts as soon as the speech engine is ready.
 */
public class AudioBibleActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextToSpeech tts;
    ToggleButton audioTgleBtn;
    private DataBaseHelper db;
    String strTitle;
    ArrayList<String> listVerse = new ArrayList<String>();
    boolean condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_bible);
        try {
            Bundle extras = getIntent().getExtras();
            condition = extras.getBoolean("condition", false);
            int book = extras.getInt("book", 1);
            // The extra is 0-based and the database chapter is 1-based, so chapter 0 reads chapter
            // 1 and the title shows "Name 1".
            int chapter = extras.getInt("chapter", 0) + 1;

            String[] strbook_name = getResources().getStringArray(R.array.Book);
            strTitle = strbook_name[book - 1] + " " + chapter;
            TextView txt_title = (TextView) findViewById(R.id.audio_bible_title);
            txt_title.setText(strTitle);

            ArrayList<String> listRows = new ArrayList<String>();
            try {
                db = new DataBaseHelper(this);
                Cursor cursor = db.getBible(book, chapter, -1);
                if (cursor.moveToFirst()) {
                    do {
                        // Strips "<br>" so the engine does not read the markup, and the same
                        // cleaned text feeds both lists.
                        String verse = cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "");
                        listVerse.add(verse);
                        listRows.add(cursor.getString(cursor.getColumnIndex("Version")) + "  " + verse);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ListView listView = (ListView) findViewById(R.id.audio_bible_list);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listRows));

            audioTgleBtn = (ToggleButton) findViewById(R.id.audio_bible_toggle);
            // The engine starts asynchronously, and onInit reports when it is ready.
            tts = new TextToSpeech(getApplicationContext(), this);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // The last verse done: the toggle goes back to play
                    if (utteranceId.equals("verse" + (listVerse.size() - 1))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioTgleBtn.setChecked(false);
                            }
                        });
                    }
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
            audioTgleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            speakChapter();
                        } else {
                            tts.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS && condition) {
                // setChecked fires the toggle listener, so this starts speakChapter the same way a
                // user tap does.
                audioTgleBtn.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The title ("Book N") first, then the verses one utterance each
    private void speakChapter() {
        // QUEUE_FLUSH drops anything still queued, so a replay starts over from the title, and
        // each verse is then appended with QUEUE_ADD.
        tts.speak(strTitle, TextToSpeech.QUEUE_FLUSH, null, "title");
        for (int i = 0; i < listVerse.size(); i++) {
            tts.speak(listVerse.get(i), TextToSpeech.QUEUE_ADD, null, "verse" + i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (tts != null) {
                // Stops queued speech before the engine is released.
                tts.stop();
                tts.shutdown();
            }
            if (db != null)
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
