/*
 * Checks reading aloud, in the Bible reader and on the audio screen, against Robolectric's
 * TextToSpeech shadow, which records what is spoken rather than playing it. Every test starts with
 * openChapter2, which fills the shared reader and tts fields. Expected words are read straight
 * from the database rows of a chapter, so the checks follow whatever text is stored. Speech that
 * follows an utterance arrives through queued main-thread tasks. The tests therefore advance the
 * looper, by time or one task at a time, before checking the spoken list, the last text and the
 * verse coloured in the panel.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.book.activity.AudioBibleActivity;
import com.book.activity.BibleDetailActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest extends AppTest {
    private BibleDetailActivity reader;
    private TextToSpeech tts;

    /** Opens Genesis (3 chapters) on chapter 2 with the next arrow; its speech engine reports ready. */
    private void openChapter2() {
        reader = openBook(0);
        layout(reader);
        tap(reader, R.id.next_rlayout);
        // The reader keeps its engine in a private field, read here by reflection.
        tts = ReflectionHelpers.getField(reader, "tts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private List<String> verses(int chapter) throws Exception {
        List<String> out = new ArrayList<>();
        DataBaseHelper db = new DataBaseHelper(reader);
        // Book 1 is asked for with the chapter number. Each row's TB column is taken as one
        // verse's text, in row order.
        Cursor c = db.getBible(1, chapter, -1);
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex("TB")));
        c.close();
        db.close();
        return out;
    }

    private List<String> spoken() {
        return shadowOf(tts).getSpokenTextList();
    }

    private String last() {
        return shadowOf(tts).getLastSpokenText();
    }

    /** Runs the main thread's tasks (the playlist speaks on and on) until one more text is spoken. */
    private void nextSpoken() {
        int n = spoken().size();
        // At most 200 tasks run. A playlist that stops speaking therefore ends the loop and fails
        // the caller's assertion instead of hanging the test.
        for (int i = 0; i < 200 && spoken().size() == n; i++) {
            layout(reader);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The panel's text and the part of it coloured as the verse being spoken. */
    private TextView panelText() {
        return reader.findViewById(R.id.play_txtt_list);
    }

    private String coloured() {
        Spanned text = (Spanned) panelText().getText();
        int colour = reader.getResources().getColor(R.color.memberbtn);
        // Only a span in the memberbtn colour marks the current verse. The first such span is
        // returned, and null means no verse is marked.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == colour) return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
        }
        return null;
    }

    private String title() {
        return ((TextView) reader.findViewById(R.id.audio_playing_title)).getText().toString();
    }

    /** Opens the action menu and starts the playlist panel on the chapter shown. */
    private void openPanel() {
        tap(reader, R.id.chapter_option);
        View play = reader.findViewById(R.id.bible_detail_Txt_ok_play);
        assertTrue(play.isShown());
        play.performClick();
        layout(reader);
    }

    @Test
    public void audioToggleReadsTheChapterShown() throws Exception {
        openChapter2();
        tap(reader, R.id.chapter_option);
        tap(reader, R.id.mainaudio);
        // A second of looper time lets the delayed speech run. The book name is spoken first, then
        // the whole chapter as one text, with the verses joined and no separator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Genesis", String.join("", verses(2))), spoken());

        // Another chapter read next holds only that chapter's text
        tap(reader, R.id.next_rlayout);
        tap(reader, R.id.mainaudio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // last() is used because the list still holds the texts of the earlier chapter.
        assertEquals(String.join("", verses(3)), last());
    }

    @Test
    public void loopToggleReadsTheSelectedVerseUntilTurnedOff() throws Exception {
        openChapter2();
        // Row 1 is verse 2, hence index 1 below. The loop speaks it with two leading spaces.
        tapVerse(reader, 1);
        tap(reader, R.id.loopaudio);
        // each done utterance is followed by the verse again
        for (int i = 0; i < 3; i++) {
            nextSpoken();
            assertEquals("  " + verses(2).get(1), last());
        }
        assertEquals(3, spoken().size());

        tap(reader, R.id.loopaudio);
        // Turning the loop off stops the engine, and a further second adds nothing, so no repeat
        // was left queued.
        assertTrue(shadowOf(tts).isStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, spoken().size());
    }

    @Test
    public void playlistPanelReadsVerseByVerseIntoTheNextChapter() throws Exception {
        openChapter2();
        openPanel();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.inflatedverse_audio_textlayout).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.coordinator).getVisibility());
        assertEquals("Genesis 2", title());
        List<String> chapter = verses(2);
        // The panel lists every verse as its number, a space and its text; for example, "1 " comes
        // before the first verse.
        for (int i = 0; i < chapter.size(); i++) assertTrue(panelText().getText().toString().contains((i + 1) + " " + chapter.get(i)));
        // Only the first verse is spoken when the panel opens, and it is the one coloured.
        assertEquals(chapter.subList(0, 1), spoken());
        assertEquals(chapter.get(0), coloured());

        for (int i = 1; i < chapter.size(); i++) {
            nextSpoken();
            assertEquals(chapter.get(i), last());
            assertEquals(chapter.get(i), coloured());
        }
        // After the last verse the next chapter follows
        nextSpoken();
        assertEquals("Genesis 3", title());
        // The new chapter starts from its first verse.
        assertEquals(verses(3).get(0), last());

        View back = reader.findViewById(R.id.audio_backpress);
        assertTrue(back.isShown());
        back.performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.inflatedverse_audio_textlayout).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.coordinator).getVisibility());
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void playlistPanelRestartsFromATappedVerseSwipesChaptersAndPauses() throws Exception {
        openChapter2();
        openPanel();
        List<String> chapter = verses(2);
        Spanned text = (Spanned) panelText().getText();
        int at = text.toString().indexOf(chapter.get(3));
        // Clicking the clickable span at the fourth verse's text restarts reading from that verse.
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(panelText());
        assertEquals(chapter.get(3), last());
        assertEquals(chapter.get(3), coloured());

        RecyclerView list = reader.findViewById(R.id.viewpager_audioplay);
        // ItemTouchHelper attaches itself as the list's first item decoration. Its private
        // mCallback is called directly with a direction: LEFT moves to the next chapter and RIGHT
        // moves back.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        layout(reader);
        assertEquals("Genesis 3", title());
        assertEquals(verses(3).get(0), last());
        swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        layout(reader);
        assertEquals("Genesis 2", title());
        assertEquals(chapter.get(0), last());

        // The panel's toggle stops, then resumes at the verse coloured
        reader.findViewById(R.id.ttsplay_Txt_ok_play).performClick();
        assertTrue(shadowOf(tts).isStopped());
        // Clearing the last text makes the next assertion prove that resuming spoke again, at
        // verse 1, which is the verse coloured after the swipe back.
        shadowOf(tts).clearLastSpokenText();
        reader.findViewById(R.id.ttsplay_Txt_ok_play).performClick();
        assertFalse(shadowOf(tts).isStopped());
        assertEquals(chapter.get(0), last());
    }

    @Test
    public void audioButtonOpensTheAudioScreenOnTheChapterAndReadsIt() throws Exception {
        openChapter2();
        tap(reader, R.id.chapter_option);
        tap(reader, R.id.gotoAudiobtn);
        AudioBibleActivity audio = follow(reader, AudioBibleActivity.class);
        layout(audio);
        List<String> chapter = verses(2);
        List<String> shown = texts(audio.getWindow().getDecorView());
        // The audio screen shows each verse as its number, two spaces and its text.
        assertTrue(shown.toString(), shown.contains("Genesis 2") && shown.contains("1  " + chapter.get(0)));

        // The audio screen creates its own engine, taken here as the last instance made.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> read = new ArrayList<>(Arrays.asList("Genesis 2"));
        read.addAll(chapter);
        // Once ready, it speaks the title and then each verse as a separate text.
        assertEquals(read, spoken());

        // The play/stop control
        tap(audio, R.id.audio_bible_toggle);
        assertTrue(shadowOf(tts).isStopped());
        // It reads again and goes back to play after the last verse
        tap(audio, R.id.audio_bible_toggle);
        assertEquals(chapter.get(chapter.size() - 1), last());
        // After reading to the last verse, the toggle is unchecked again.
        assertFalse(((ToggleButton) audio.findViewById(R.id.audio_bible_toggle)).isChecked());
    }
}
