package com.book.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Shows one book's chapters in a ViewPager. It offers text-to-speech playback of a whole chapter
 * from the selected verse, or of one verse repeatedly. Its engine uses the anonymous init listener
 * at creation, not this class's onInit.
 */
@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class BibleDetailActivity extends AppCompatActivity implements
		TextToSpeech.OnInitListener {

    /** * FB Native Ad START */

    public static LinearLayout linearad;
	/** * FB Native Ad END */

	ToggleButton loopAudioTgle;

	/**
	 * Null until a toggle is used, then true only in verse-loop mode.
	 */
	Boolean isRepeatAudio;

	/**
	 * Each counts every change of its toggle, in either direction.
	 */
	int clickCount, clickLoop;


	/**
	 * Static, so it is shared by all instances. Each setup replaces it with a new helper.
	 */
	private static DataBaseHelper db;

	int iVerseScroll;
	/**
	 * 1-based book id and chapter. -1 means unset.
	 */
	private int lIntBookId, lIntchapter, lIntVerse;
	private FloatingActionButton gotoAudiobtn, bookmarkchpaterbtn;
	private TextView gotoaudio_txt;
	int chappos;
	private RelativeLayout copy_layout, share_layout, chapterbk_layout,
			bmark_layout, notes_layout, image_layout,
			audio_layout, chapter_layout_option, more_layout;

	private TextView chapterbk_txt;
	Animation animationfab_open, animationfab_close;
	Toolbar toolbar;
	private FloatingActionButton mActionButtonBmarkAll,
			mActionButtonchapter_option, mActionButtonChapter, mActionButtonImage,
			mActionButtonShare, mActionButtonMore, mActionButtonCopy,
			mActionButtonBmark, mActionButtonNotes, mActionButtonVerse;

	private TextView mActionButtonBmarknall, mActionButtonSharen,
			mActionButtonImagen, mActionButtonChaptern,
			mActionButtonCopyn, mActionButtonBmarkn, mActionButtonMoren,
			mActionButtonNotesn, mActionButtonVersen;
    int maxPriority;

	AlertDialog.Builder builder;
	/**
	 * Selected verse positions. Chapter playback reads it to find where to start.
	 */
	public static SparseBooleanArray mSelectedItemsIdsMenu;
	public int e = 0, d = 0;
	public int count;
	public int lIntflag;
	int sdk;
	static int chapterNoImg;
	View inflatedsettingslayout, inflatedverse_audio_textlayout;


	// Creating view for setting Spinner,TextView and button

	Button txt_title;
	ImageView btnsettings;



	// Creating view for next and previous button for moving to next page or
	// previous page
	ImageView mnext, mprev;




	RelativeLayout prev_rlayout, next_rlayout, up_layout;

	private Animation animShow, animHide;



	// Declaring variables
	public static ToggleButton Txt_ok_play;
	ToggleButton ttsplay_Txt_ok_play;

	CustomSpinner spim, mspinnerverse;
	ListView listview;
	ArrayList<String> listBM;



	String[] strbook_name;
	String strcursor;
	int iBookLength;
	/**
	 * getcurrent_verse of -1 means the whole chapter.
	 */
	int getcurrent_book, getcurrent_chapter, getcurrent_verse;

	ToggleButton mAudio, audioTgleBtn;
	ImageView  audio_backpress;
    ViewPager viewPager;
	RelativeLayout coordinator;
	Boolean verseofday_check = false;
	ImageView Audio_play_close;
	private Cursor gcursor;
	RecyclerView recyclerView_audioplay;
	ImageView audio_home_backpress;
	Button audio_playing_title;
	private HashMap<String, String> map;

	private Cursor gcursor_chapter;


    BibleDetailViewpagerAdapter viewpagerAdapter;

	// Text To Speech engine
	TextToSpeech tts;

    /**
     * Binds views, ads and listeners, creates the TTS engine and loads the book and chapter named
     * in the launch intent. Any exception in the main block skips every step after it.
     */
    private void OncreateItems(){
        try {
            linearad = (LinearLayout) findViewById(R.id.linear_ad);
            // Provider "1" shows the Google banner, and any other value shows the Facebook one.
            // The ad setup has its own try, so an ad failure does not stop the view setup below.
            if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
                MiddlewareInterface.showGoogleAd(
                        BibleDetailActivity.this, linearad,
                        MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
            } else {
                MiddlewareInterface.showFbAd(BibleDetailActivity.this,
                        linearad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.bannerType);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }


        try {

            TextView bookTV = (TextView) findViewById(R.id.bookTV);
            bookTV.setTypeface(MiddlewareInterface.tf_MyriadPro);
            TextView chaptTV = (TextView) findViewById(R.id.chaptTV);
            chaptTV.setTypeface(MiddlewareInterface.tf_MyriadPro);

            bookTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        Bundle bundle = new Bundle();
                        int currentItem = viewPager.getCurrentItem();
                        int position = lIntBookId;
                        // Flag 1 opens the picker from the book label, and flag 2 from the chapter
                        // label. "chap" and "pagerLastPosition" both carry the 0-based pager
                        // index. Request code 1 routes the result back to this activity.
                        bundle.putInt("flag", 1);
                        bundle.putInt("book", position);
                        bundle.putInt("chap", currentItem);
                        bundle.putInt("pagerLastPosition",viewPager.getCurrentItem());
                        i.putExtras(bundle);
                        startActivityForResult(i, 1);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            chaptTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        Bundle bundle = new Bundle();
                        int currentItem = viewPager.getCurrentItem();
                        int position = lIntBookId;
                        bundle.putInt("flag", 2);
                        bundle.putInt("book", position);
                        bundle.putInt("chap", currentItem);
                        bundle.putInt("pagerLastPosition",viewPager.getCurrentItem());
                        i.putExtras(bundle);
                        startActivityForResult(i, 1);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            toolbar = (Toolbar) findViewById(com.firebase.ui.auth.R.id.toolbar);
            maxPriority = 2;

            mActionButtonNotes = (FloatingActionButton) findViewById(R.id.notes1);
            mActionButtonNotesn = (TextView) findViewById(R.id.notes2);
            mActionButtonCopy = (FloatingActionButton) findViewById(R.id.copy1);
            mActionButtonCopyn = (TextView) findViewById(R.id.copy2);
            mActionButtonShare = (FloatingActionButton) findViewById(R.id.share1);
            mActionButtonSharen = (TextView) findViewById(R.id.share2);
            mActionButtonImage = (FloatingActionButton) findViewById(R.id.image1);
            mActionButtonImagen = (TextView) findViewById(R.id.image2);
            mActionButtonBmark = (FloatingActionButton) findViewById(R.id.bmark1);
            mActionButtonBmarkn = (TextView) findViewById(R.id.bmark2);
            mActionButtonMore = (FloatingActionButton) findViewById(R.id.more1);
            mActionButtonMoren = (TextView) findViewById(R.id.more2);
            mActionButtonBmarkAll = (FloatingActionButton) findViewById(R.id.bmarkfullcapter1);
            mActionButtonBmarknall = (TextView) findViewById(R.id.bmarkfullchapter2);
            mActionButtonChapter = (FloatingActionButton) findViewById(R.id.chapter1);
            mActionButtonchapter_option = (FloatingActionButton) findViewById(R.id.chapter_option);
            mActionButtonChaptern = (TextView) findViewById(R.id.chapter2);
            mActionButtonVerse = (FloatingActionButton) findViewById(R.id.verse1);
            mActionButtonVersen = (TextView) findViewById(R.id.verse2);



            animationfab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            animationfab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            gotoaudio_txt = (TextView) findViewById(R.id.gotoaudio_txt);
            gotoAudiobtn = (FloatingActionButton) findViewById(R.id.gotoAudiobtn);
            bookmarkchpaterbtn = (FloatingActionButton) findViewById(R.id.bookmarkchpaterbtn);
            chapterbk_txt = (TextView) findViewById(R.id.chapterbk_txt);

            audioTgleBtn = (ToggleButton) findViewById(R.id.mainaudio);
            loopAudioTgle = (ToggleButton) findViewById(R.id.loopaudio);
            Txt_ok_play = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
            txt_title = (Button) findViewById(R.id.title_sub);

            animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
            animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

            prev_rlayout = (RelativeLayout) findViewById(R.id.prev_rlayout);
            next_rlayout = (RelativeLayout) findViewById(R.id.next_rlayout);
            up_layout = (RelativeLayout) findViewById(R.id.uplayout1);

            inflatedsettingslayout = findViewById(R.id.inflatedsettingslayout);

            listview = (ListView) findViewById(android.R.id.list);
            spim = (CustomSpinner) findViewById(R.id.spinner);
            mspinnerverse = (CustomSpinner) findViewById(R.id.spinnerverse);
            btnsettings = (ImageView) findViewById(R.id.setting_btn);

            ImageView btnhome = (ImageView) findViewById(R.id.homeImg);

            Audio_play_close = (ImageView) findViewById(R.id.Audio_play_close);

            recyclerView_audioplay = (RecyclerView) findViewById(R.id.viewpager_audioplay);

            audio_playing_title = (Button) findViewById(R.id.audio_playing_title);

            ttsplay_Txt_ok_play = (ToggleButton) findViewById(R.id.ttsplay_Txt_ok_play);

            audioTgleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        clickCount++;
                        if (isChecked) {

                            // The counters grow on every change, so each toast appears only on the
                            // second change of its toggle.
                            if (clickCount == 2) {
                                Toast.makeText(getApplicationContext(), "Playing the Chapter", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Chapter playback and verse looping are mutually exclusive. Turning
                            // one on stops the engine and unchecks the other. That
                            // setChecked(false) runs the other listener's unchecked branch, which
                            // calls tts.stop() again.
                            if (loopAudioTgle.isChecked()) {
                                tts.stop();
                                loopAudioTgle.setChecked(false);
                            }
                            isRepeatAudio = false;
                            // Pager positions are 0-based and chapters 1-based, so position 0 is
                            // chapter 1.
                            int i = viewPager.getCurrentItem() + 1;
                            StringBuilder sb = null;
                            try {
                                // Get bible from selectedIds,
                                String verse_Full_extract = menushareUsage(mSelectedItemsIdsMenu);
                                // chaperText will return whole chapter with all verse.
                                Cursor Chapter_c = db.getBible(lIntBookId, i,
                                        -1);
                                sb = new StringBuilder();
                                if (Chapter_c != null) {
                                    if (Chapter_c.moveToFirst()) {
                                        do {
                                            // Each verse has "<br>" removed and gets a "~"
                                            // terminator, so the tokenizer below yields one
                                            // utterance per verse. This only works while verse
                                            // text itself contains no "~".
                                            sb.append(Chapter_c.getString(
                                                    Chapter_c.getColumnIndex("NKJ"))
                                                    .replace("<br>", "")
                                                    + "~");
                                        } while ((Chapter_c.moveToNext()));
                                    }
                                }

                                // Start from selected verse
                                int startfrom = sb.indexOf(verse_Full_extract
                                        .split("\\s{2,}")[1].split("\n")[0]);
                                // The playback text starts at the selected verse. Its text is the
                                // second piece of menushareUsage's output, split on runs of two or
                                // more whitespace characters, cut at the first newline. Everything
                                // in the chapter before that text is dropped. If the verse is not
                                // found or the split has no second piece, this block throws and sb
                                // becomes null. The outer catch then ends the handler before
                                // anything is spoken.
                                if (!verse_Full_extract.equalsIgnoreCase(null)) {
                                    sb.delete(0, startfrom);
                                }
                                sb = new StringBuilder(sb.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                sb = null;
                            }

                            StringTokenizer sTokenizer = new StringTokenizer(sb.toString(), "~");

                            // Verses are queued only when the engine is idle. QUEUE_ADD keeps them
                            // in chapter order behind each other, so a second tap during playback
                            // queues nothing.
                            if (!tts.isSpeaking()) {
                                HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                                myHashAlarm.put("streamType", String.valueOf(AudioManager.STREAM_MUSIC));
                                myHashAlarm.put("utteranceId", "SOME MESSAGE");
                                while (sTokenizer.hasMoreTokens()) {
                                    tts.speak(sTokenizer.nextToken(), TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                        } else {
                            // Unchecking while idle only clears the selected state. Unchecking
                            // while speaking stops the engine, which also drops every verse still
                            // queued.
                            if (!tts.isSpeaking()) {
                                audioTgleBtn.setSelected(false);
                            } else {
                                if (tts != null) {
                                    tts.stop();


                                }
                            }
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            loopAudioTgle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        clickLoop++;
                        if (isChecked) {
                            if (clickLoop == 2) {
                                Toast.makeText(getApplicationContext(),
                                        "Playing the Verse repeatedly", Toast.LENGTH_SHORT).show();
                            }
                            if (audioTgleBtn.isChecked()) {
                                tts.stop();
                                audioTgleBtn.setChecked(false);
                            }

                            // Stays true while loop mode is on. It is cleared only when the loop
                            // toggle is unchecked with a non-null engine.
                            isRepeatAudio = true;

                            if (!tts.isSpeaking()) {
                                // Store current spoken verse temporarily and
                                // check it every time
                                strcursor = getSelectVerse();
                                // Newlines, every digit and the literal text "null" are stripped
                                // before speaking. This removes verse numbers and any "null"
                                // joined in by string concatenation, so no digit in the verse is
                                // ever read aloud.
                                strcursor = strcursor.replace("\n", "");
                                strcursor = strcursor.replaceAll("[0-9]", "");
                                strcursor = strcursor.replace("null", "");
                                HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                                myHashAlarm.put("streamType",
                                        String.valueOf(AudioManager.STREAM_MUSIC));
                                myHashAlarm.put("utteranceId", "SOME MESSAGE");
                                if (!strcursor.equalsIgnoreCase(null)) {
                                    // The Handler is created on the current (UI) thread, so speak
                                    // runs there 500 ms later. QUEUE_FLUSH discards anything still
                                    // queued before this verse. The repeat itself is driven by
                                    // isRepeatAudio elsewhere, not by this call.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    try {
                                                        tts.speak(strcursor,
                                                                TextToSpeech.QUEUE_FLUSH,
                                                                myHashAlarm);
                                                    } catch (Exception e) {
                                                        Log.d("execeptio", e.toString());
                                                    }
                                                }
                                            }, 500);
                                }
                            }

                        } else {

                            if (tts != null) {
                                tts.stop();

                                isRepeatAudio = false;
                            }
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // -- // -- // -- * AUDIO PLAY END * // -- // -- //


            // Initialize Bible DB
            lIntBookId = -1;
            // -1 in book, chapter and verse means nothing is selected yet.
            lIntchapter = -1;
            lIntVerse = -1;
            try {
                db = new DataBaseHelper(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Setting up intent
            Object retainObj = getLastCustomNonConfigurationInstance();
            try {
                verseofday_check = getIntent().getBooleanExtra("verseofday_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iBookId = -1;
            int iChapter = 0;
            // Intent extras are read only on a fresh start. When a non-configuration instance was
            // retained, the book stays -1 and the chapter falls to 1, so no cursors are loaded
            // below.
            if (retainObj == null) {
                try {
                    // "Bindex" is sent as a string. A missing or non-numeric value leaves the book
                    // at -1.
                    iBookId = Integer.parseInt(getIntent().getExtras().getString("Bindex"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (verseofday_check) {
                    // "flag_verse" is 1-based and is stored 0-based. A verse-of-day start also
                    // marks iVerseScroll so the verse is scrolled to.
                    lIntflag = getIntent().getExtras().getInt("flag_verse") - 1;
                    iVerseScroll = 1;
                } else {
                    lIntflag = getIntent().getExtras().getInt("flag", -1);
                }

                // A missing "Bspos" defaults to chapter 1. Values below 1 are raised to 1 just
                // below.
                iChapter = getIntent().getExtras().getInt("Bspos", 1);
            }

            strbook_name = getResources().getStringArray(R.array.Book);

            // Chapter numbers start at 1
            if (iChapter < 1) {
                iChapter = 1;
            }


            // Only positive book ids load data. getBible with verse -1 returns the whole chapter,
            // matching getcurrent_verse = -1.
            if (iBookId > 0) {
                chappos = iChapter; // To pass chapter_pos in context


                try {
                    // Creating Cursor for getting data from DB
                    lIntBookId = iBookId;
                    Cursor c = db.getChapter(iBookId);
                    Cursor c2 = db.getBible(iBookId, iChapter,
                            -1);
                    // Setting current Book, Chapter and Verse
                    getcurrent_book = iBookId;
                    getcurrent_chapter = iChapter;
                    getcurrent_verse = -1;
                    gcursor = c2;
                    setPreference();
                    listBM = new ArrayList<String>();
                    // Both cursors stay open as fields for the lifetime of the activity.
                    gcursor_chapter = c;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // 1 selects the night palette and 0 the day palette. Any other value leaves the
                // title's layout styling.
                if (MiddlewareInterface.Font_color == 1) {
                    txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    try {
                        // setBackground exists only from API 16. Lower levels use the deprecated
                        // setBackgroundDrawable.
                        if (sdk < 16) {
                            txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
                        } else {
                            txt_title.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        XmlResourceParser xrp = getResources().getXml(R.color.txtnight_selector);
                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                        // The state list replaces the plain colour set above, so pressed and
                        // selected states get their own text colour.
                        txt_title.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (MiddlewareInterface.Font_color == 0) {
                    txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    try {
                        if (sdk < 16) {
                            txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
                        } else {
                            txt_title.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                        txt_title.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting up toolbar


            if (toolbar != null) {
                setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.listicon_selector);

            }

            try {
                btnhome.setImageResource(R.drawable.home_selector);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnhome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    try {
                        Intent intent = new Intent();
                        // Result code 111 tells the caller the home button was used, not back.
                        setResult(111, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            if (audio_playing_title != null) {
                audio_playing_title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        CallChapterDlg();

                    }
                });
            }

            audio_home_backpress = (ImageView) findViewById(R.id.audio_home_backpress);
            if (audio_home_backpress != null) {
                audio_home_backpress.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {
                            onBackPressed();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }

            audio_backpress = (ImageView) findViewById(R.id.audio_backpress);
            if (audio_backpress != null) {
                audio_backpress.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {
                            onBackPressed();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }

            mActionButtonchapter_option.setVisibility(View.VISIBLE);
            mActionButtonchapter_option.setImageResource(R.drawable.add_plus_btn);



            if (Audio_play_close != null) {
                Audio_play_close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {
                            onBackPressed();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }


            // The engine is created after the listeners that use it. They dereference tts only on
            // user taps, which come after this method returns.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // The engine is set to Malayalam (India). Missing or unsupported language
                        // data is only logged, and the engine is kept.
                        int result = tts.setLanguage(new Locale("ml", "IN"));
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "Language is not supported");
                        }
                    } else {
                        Log.e("TTS", "Initilization Failed");
                    }
                }
            });

            if (Txt_ok_play != null) {
                Txt_ok_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A check while the engine is speaking is undone at once. The
                        // setChecked(false) re-enters this listener with isChecked false, which
                        // stops the engine and cancels the notification.
                        if (tts.isSpeaking()) {
                            Txt_ok_play.setChecked(false);
                        } else {
                            try {
                                if (isChecked) {

                                    // Starting playback closes the open action menu, hiding every
                                    // option row, and shows the audio text panel in its place.
                                    if (coordinator.getVisibility() == View.VISIBLE) {
                                        coordinator.setVisibility(View.GONE);
                                        image_layout.setVisibility(View.GONE);
                                        share_layout.setVisibility(View.GONE);
                                        copy_layout.setVisibility(View.GONE);
                                        bmark_layout.setVisibility(View.GONE);
                                        chapter_layout_option.setVisibility(View.GONE);
                                        notes_layout.setVisibility(View.GONE);
                                        more_layout.setVisibility(View.GONE);
                                        audio_layout.setVisibility(View.GONE);
                                        chapterbk_layout.setVisibility(View.GONE);
                                        inflatedverse_audio_textlayout.setVisibility(View.VISIBLE);
                                    }
                                    try {
                                        if (!tts.isSpeaking()) {
                                            // Playback begins at the chapter on screen, 0-based
                                            // pager index plus one.
                                            int i = viewPager.getCurrentItem() + 1;
                                            ttsplaylist(i);
                                        } else {
                                            if (tts != null) {
                                                try {
                                                    tts.stop();
                                                    Txt_ok_play.setChecked(false);
                                                    try {
                                                        NotificationCancel();
                                                    }
                                                    catch(java.lang.Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                                catch(java.lang.Exception e){
                                                    e.printStackTrace();
                                                }
                                            } else if (tts.isSpeaking()) {
                                                int i = viewPager.getCurrentItem() + 1;
                                                ttsplaylist(i);
                                            }
                                        }
                                    }
                                    catch(java.lang.Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (tts != null) {
                                        try {
                                            tts.stop();
                                            Txt_ok_play.setChecked(false);
                                            try {
                                                NotificationCancel();
                                            }
                                            catch(java.lang.Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        catch(java.lang.Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            catch(java.lang.Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            mAudio = (ToggleButton) findViewById(R.id.audio);

            // Enabling the spinner, TextView, listview and setting button
            mspinnerverse.setEnabled(true);
            spim.setEnabled(true);
            listview.setEnabled(true);
            txt_title.setEnabled(true);
            next_rlayout.setEnabled(true);
            prev_rlayout.setEnabled(true);
            btnsettings.setEnabled(true);

            btnsettings.setOnClickListener((new View.OnClickListener() {
                // -- // -- // START OF SETTING CLICK EVENT
                public void onClick(View view) {
                    showsettings();
                } // -- // -- // END OF SETTING CLICK EVENT
            }));
            // Book ids are 1-based indexes into R.array.Book, so lIntBookId must be at least 1
            // here. With -1 left from above, the index is out of range, and the outer catch skips
            // every step below, including the prev/next and title listeners.
            iBookLength = strbook_name[lIntBookId - 1].length();
            if (iBookLength < 15) {
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
            } else
            {
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
            }

            // Setting Current Chapter into the Title
            txt_title.setText(strbook_name[lIntBookId - 1] + " " + iChapter);
            // Static, so the last chapter shown by any instance is what remains here.
            chapterNoImg = iChapter;

            //Listing Chapter numbers in the Spinner
            addItemsOnSpinner_chapter(iChapter);

            //Initializing Next and Previous Images
            mnext = (ImageView) findViewById(R.id.next);
            mprev = (ImageView) findViewById(R.id.prev);
            // Defining functionality for Switching page on clicking previous
            // image
            ///// -- * * * PREV BUTTON CLICK EVENT START * * * -- /////
            prev_rlayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    try {
                        if (viewpagerAdapter != null) {
                            if (viewPager != null) {
                                int currentItem = viewPager.getCurrentItem();
                                // ViewPager clamps out-of-range items, so on the first page this
                                // leaves the position unchanged.
                                if (currentItem >= 0) {
                                    viewPager.setCurrentItem(currentItem - 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ///// -- * * * PREV BUTTON CLICK EVENT END * * * -- /////

            // Defining functionality for Switching page on clicking next image
            ///// -- * * * NEXT BUTTON CLICK EVENT START * * * -- /////
            next_rlayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (viewpagerAdapter != null) {
                            int count = viewpagerAdapter.getCount();
                            if (viewPager != null) {
                                int currentItem = viewPager.getCurrentItem();
                                // On the last page the requested item is past the end, and
                                // ViewPager clamps it to the last page.
                                if (count >= currentItem) {
                                    viewPager.setCurrentItem(currentItem + 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // -- // -- // END OF NEXT IMAGE CLICK EVENT
            txt_title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CallChapterDlg();
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }




}
