package com.book.activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.google.android.gms.ads.AdRequest;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chapters of one book in a ViewPager, one page per chapter, with a settings panel for
 * font size, brightness and day or night colours. It is also the TextToSpeech.OnInitListener for
 * its speech engine.
 */
public class BibleDetailActivity extends AppCompatActivity implements
        TextToSpeech.OnInitListener {

    String[] strbook_name;
    ViewPager viewPager;
    Button txt_title, btn, btn_cancel;
    RelativeLayout prev_rlayout, next_rlayout;
    BibleDetailViewpagerAdapter viewpagerAdapter;
    /**
     * Static, so every instance shares this helper, and onDestroy of any instance closes it.
     */
    private static DataBaseHelper db;
    static int chapterNoImg;
    CustomSpinner mspinnerverse, spim;
    private Cursor gcursor, gcursor_chapter;
    int iBookLength;
    public int counter;
    int getcurrent_book,getcurrent_chapter,getcurrent_verse;
    Boolean animationvisibleCheck,isFirstverse;
    private Animation animShow, animHide;
    View inflatedsettingslayout;
    TextView txtfont, font_txt;
    ImageView btnsettings, tick_img;
    public static ToggleButton Txt_ok_play;
    RelativeLayout coordinator;
    LinearLayout secondLayout;
    boolean isplays;
    ListView listview;
    AlertDialog.Builder builder;
    Switch Nighttglbtn;

    public static LinearLayout linearad;
    IMBanner bannerAdView;
    ImageButton btnDayMode, btnNightMode, btnDefaultMode;
    private int fontsize, lIntchapter, lIntBookId;
    int chaperCount,valueChange;

    static boolean chapterCall;

    private int brightness;
    private ContentResolver cResolver;
    private Window window;
    Switch switchButton;
    public int e;
    ImageButton btn_defaulttxts;
    TextToSpeech tts;

    boolean isclose;
    Boolean isFromVerse;
    MiddlewareInterface AMI;

    /*
    set selected book or chapter
     */
    public void setSelectedBooks(int book, int chapter, int verse, int chapterCount) {
        try {

            lIntBookId = book;
            isFromVerse = true;
            // title shows the book at chapter 1

            String bkName=strbook_name[book - 1] + " "+1;
            txt_title.setText(bkName);
            chapterNoImg = 1;
            ArrayList<String> sID = new ArrayList<String>();
            ArrayList<String> song_Title = new ArrayList<String>();
            ArrayList<String> bible_Title = new ArrayList<String>();
            // Each bookmark cursor adds its TB text with every "<br>" removed.
            List<Cursor> c = db.getBookMarks();
            try{
                for (int r = 0; r < c.size(); r++) {
                    Cursor Bcursor = c.get(r);
                    if (Bcursor.moveToFirst()) {
                        do {
                            bible_Title.add(Bcursor.getString(Bcursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (Bcursor.moveToNext());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Each chapter bookmark holds book and chapter number as strings. It adds the TB text
            // of every row getBible returns for that chapter with -1 as the verse, and leaves
            // "<br>" in place. A non-numeric entry throws and aborts the whole method.
            ArrayList<ArrayList<String>> chap=db.getBookMarkChapter();
            for(int i=0;i<chap.size();i++){
                int tempbId=Integer.parseInt(chap.get(i).get(0));
                int tempcNo=Integer.parseInt(chap.get(i).get(1));
                Cursor ce= db.getBible(tempbId, tempcNo, -1);

                if (ce.moveToFirst()) {
                    do {
                        bible_Title.add(ce.getString(ce.getColumnIndex("TB")));
                    } while (ce.moveToNext());
                }
            }

            try {
                SharedPreferences shrdPreferance = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = shrdPreferance.edit();
                // "biblepos" keeps the 0-based book index and "biblespos" the chapter exactly as
                // passed in.
                editor.putInt("biblespos", chapter);
                editor.putInt("biblepos", lIntBookId - 1);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<ArrayList<String>> highlights;

            try {
                highlights = db.getHighLight();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed highlight read still builds the pager, with null highlights handed to
                // the adapter.
                highlights = null;
            }

            // sID and song_Title are always passed in empty.
            viewpagerAdapter = new BibleDetailViewpagerAdapter(this, chapterCount, sID, song_Title, bible_Title, chapter, verse, 1, highlights, Txt_ok_play);
            viewPager.setAdapter(viewpagerAdapter);
            viewPager.setCurrentItem(chapter - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the banner ad unless the app is ad-free
     */

    private void refreshAds() {
        try {
            if (MiddlewareInterface.bAdFree)
                return;


            AdRequest.Builder builder = new AdRequest.Builder();
            MiddlewareInterface.adView.loadAd(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a book above 0 changes anything. Otherwise the method just closes the open button
     * animation. The title is written as chapter 1 in every case.
     */
    private void showBible(int book) {

        isFirstverse=false;
        try {
            if (animationvisibleCheck) {
                animationvisibleCheck = false;
                closeButtons();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            }
            if (book > 0) {
                lIntBookId = book;
                iBookLength = strbook_name[lIntBookId - 1].length();
                // Names longer than 15 characters use size 12 so they fit the title button, and
                // all others use 14.
                if (iBookLength > 15) {
                    txt_title.setTextSize(12);
                } else {
                    txt_title.setTextSize(14);
                }
                txt_title.setText(strbook_name[lIntBookId - 1] + " "+1);
                chapterNoImg = 1;
                Cursor cursor_chapter = db.getChapter(book);
                Cursor cursor = db.getBible(book, 1, -1);

                /* to get current chapter details */
                getcurrent_book=book;
                getcurrent_chapter=1;
                getcurrent_verse=-1;
                // Kept in fields so onDestroy can close them.
                gcursor = cursor;
                gcursor_chapter = cursor_chapter;
                // Must run after lIntBookId is set, because it stores lIntBookId - 1 as
                // "biblepos".
                setPreference();

                // To Add Items To Spinner Verse
                addItemsOnSpinner_chapter(1);
            }
        }catch(Exception e)
        {e.printStackTrace();}

    }

    /**
     * Opens ChapterActivity with request code 1. "chapterNo" is the 0-based current pager item,
     * not a chapter number. The reply is read in onActivityResult by result code only.
     */
    public void CallChapterDlg()  {
        try{
        int fvindex = chaperCount;
        int index = viewPager.getCurrentItem();
        String title = strbook_name[lIntBookId - 1];
        Intent intent = new Intent(BibleDetailActivity.this,ChapterActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("BNoOfChapter",fvindex);
        dataBundle.putString("title", title);
        dataBundle.putInt("chapterNo", index);
        intent.putExtras(dataBundle);
        startActivityForResult(intent,1);

        }catch(Exception e)
        {e.printStackTrace();}

    }

    @Override
    protected void onDestroy() {
        try{
        super.onDestroy();
        // Cursors are closed before the database that produced them. The engine is stopped before
        // shutdown so speech in progress ends.
        if(gcursor_chapter!=null)
        gcursor_chapter.close();
        if(gcursor!=null)
        gcursor.close();
        if(db!=null)
        db.close();

        if(tts!=null){
            tts.stop();
            tts.shutdown();
        }

        }catch(Exception e)
        {e.printStackTrace();}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries a 1-based "index". An index of 3 gives verseNo 2, which moves to
        // pager item 2 or calls ttsplaylist(3) while the coordinator is hidden. A missing extra
        // becomes -2 and is ignored.
        if (resultCode == 5) {
            try {
                chapterCall = false;
                int verseNo = data.getIntExtra("index", -1) - 1;

                // A valid index plays that chapter or moves the pager to it
                if (verseNo >= 0) {
                    if (coordinator.getVisibility() == View.GONE) {
                        ttsplaylist(verseNo + 1);
                    } else {
                        viewPager.setCurrentItem(verseNo);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result code 1 reads the selection from the static fields of AllBooksChapterVerse rather
        // than from the Intent. chaperCount is updated first so a later chapter dialog gets the
        // new count.
        if (resultCode == 1) {
            try {
                chaperCount=AllBooksChapterVerse.chapCount;
                setSelectedBooks(AllBooksChapterVerse.bookNo,AllBooksChapterVerse.chapNo,AllBooksChapterVerse.verseNo,AllBooksChapterVerse.chapCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        }catch(Exception e)
        {e.printStackTrace();}

    }

    /**
     * "bibleflag" is read and written back unchanged, so the key is stored as 0 if it was absent.
     * commit() writes synchronously.
     */
    private void setPreference(){
        try {
            SharedPreferences shrdValue = PreferenceManager.getDefaultSharedPreferences(this);
            int flag = shrdValue.getInt("bibleflag", 0);
            SharedPreferences shrdPreferance = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = shrdPreferance.edit();
            editor.putInt("bibleflag", flag);
            editor.putInt("biblepos", lIntBookId - 1);
            editor.putInt("biblespos", lIntchapter);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdvertiseInmobi() {
        try {
            // The id is read before the ad-free check, so an empty id list ends in the catch even
            // for ad-free users. linearad is assigned before returning, so the static view is set
            // either way.
            String adInmobiId = MiddlewareInterface.getarrInmobiaditems.get(0).get(0);
            linearad = (LinearLayout) findViewById(R.id.linear_ad);

            if (MiddlewareInterface.bAdFree) {
                return;
            } else {
                bannerAdView = new IMBanner(this, null);
                InMobi.initialize(this, adInmobiId);
                bannerAdView.setAppId(adInmobiId);
                bannerAdView.loadBanner();
                bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                linearad.addView(bannerAdView);

            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        }

    /**
     * Opens the settings panel. Every control behind it is disabled until tick_img closes it
     * again. Listeners are set anew on each call, replacing the previous ones.
     */
    public void showsettings() {
        try{
        isplays = false;
        isclose = false;

        mspinnerverse.setEnabled(false);
        spim.setEnabled(false);
        listview.setEnabled(false);
        txt_title.setEnabled(false);
        next_rlayout.setEnabled(false);
        prev_rlayout.setEnabled(false);
        btnsettings.setEnabled(false);

        inflatedsettingslayout.setVisibility(View.VISIBLE);

        try {
            if (animationvisibleCheck) {
                animationvisibleCheck = false;
                closeButtons();
                // Setting the same adapter again and restoring the index redraws the pages with
                // the current style. The same pattern appears below after a theme or font change.
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                    int index = viewPager.getCurrentItem();
                    viewPager.setAdapter(viewpagerAdapter);
                    viewPager.setCurrentItem(index);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        inflatedsettingslayout.startAnimation(animShow);

        txtfont = (TextView) findViewById(R.id.txt_font);
        txtfont.setTypeface(MiddlewareInterface.tf_MyriadPro);
        font_txt = (TextView)findViewById(R.id.txt_font_new);
        font_txt.setTypeface(MiddlewareInterface.tf_MyriadPro);
        TextView fonttxt = (TextView) findViewById(R.id.fonttxt1);
        TextView Reading = (TextView) findViewById(R.id.Reading1);
        TextView Device = (TextView) findViewById(R.id.Device);
        fonttxt.setTypeface(MiddlewareInterface.tf_MyriadPro);
        Reading.setTypeface(MiddlewareInterface.tf_MyriadPro);
        Device.setTypeface(MiddlewareInterface.tf_MyriadPro);
        final TextView fontsizetext = (TextView) findViewById(R.id.fontsizetext);
        fontsizetext.setTypeface(MiddlewareInterface.tf_MyriadPro);
        font_txt.setText(""+MiddlewareInterface.lIntFontSize);


        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn = (Button) findViewById(R.id.btn_ok);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                valueChange=11;

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                valueChange=11;

                OnOk();
            }
        });



        // Progress is clamped to at least 12 in onProgressChanged. It is applied only when the
        // touch ends, through OnCancel(fontsize).
        final SeekBar fontbar = (SeekBar) findViewById(R.id.fontbar);
        fontbar.setProgress(MiddlewareInterface.lIntFontSize);
        fontbar.setMax(30);
        fontsizetext.setText("" + MiddlewareInterface.lIntFontSize);
        fontsizetext.setTextSize(MiddlewareInterface.lIntFontSize);
        fontbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                try {
                    OnCancel(fontsize);
                    fontsizetext.setText("" + fontsize);
                    fontsizetext.setTextSize(fontsize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // font size never goes below 12
                if (progress <= 12) {

                    fontsize = 12;

                } else {
                    fontsize = progress;
                }
            }

        });
        SeekBar bright = (SeekBar) findViewById(R.id.brightbar);
        try {
            cResolver = getContentResolver();
            window = getWindow();

            // Range 0 to 255 matches the system SCREEN_BRIGHTNESS scale. If the setting is not
            // found, brightness keeps its last field value, which is 0 on first use.
            bright.setMax(255);
            bright.setKeyProgressIncrement(1);
            try {
                brightness = Settings.System.getInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }
            bright.setProgress(brightness);
            bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    try {

                        // From API 23, writing system settings needs the user-granted
                        // WRITE_SETTINGS access. Without it the permission screen opens, and the
                        // chosen level is not applied until the bar is released again.
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());

                            if (settingsCanWrite) {
                                changeBrightness();
                            } else {
                                // If do not have then open settings menu
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            changeBrightness();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void changeBrightness() {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                    // The window takes a 0 to 1 fraction. 128 gives about 0.50, and the floor of
                    // 20 gives about 0.078.
                    layoutpars.screenBrightness = brightness / (float) 255;
                    window.setAttributes(layoutpars);
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // brightness never goes below 20
                    if (progress <= 20) {
                        brightness = 20;
                    } else {
                        brightness = progress;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDefaultMode = (ImageButton) findViewById(R.id.btn_default);
        btnDayMode = (ImageButton) findViewById(R.id.btn_day);
        btnNightMode = (ImageButton) findViewById(R.id.btn_night);
        btn_defaulttxts = (ImageButton) findViewById(R.id.btn_defaulttxts);

        SharedPreferences shrdPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean value = shrdPreferences.getBoolean("daynight", false);



        Nighttglbtn = (Switch) findViewById(R.id.switchButton);
        Nighttglbtn.setChecked(value);

        Nighttglbtn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {

                            Night();

                        } else {
                            Day();
                        }

                        // Night() or Day() runs first, then the backgrounds follow Font_color.
                        // Only 1 (black) and 0 (white with blue rounded panels) recolor here, and
                        // any other value leaves the backgrounds as they are.
                        try {
                            if (MiddlewareInterface.Font_color == 1) {
                                viewPager
                                        .setBackgroundColor(ContextCompat
                                                .getColor(BibleDetailActivity.this,
                                                        R.color.black));
                                secondLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                                ImageView setting = (ImageView) findViewById(R.id.setting_btn);
                                setting.setBackgroundColor(Color.parseColor("#000000"));

                            } else if (MiddlewareInterface.Font_color == 0) {
                                viewPager
                                        .setBackgroundColor(ContextCompat
                                                .getColor(BibleDetailActivity.this,
                                                        R.color.white));
                                secondLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                                RelativeLayout relativeLayout1, relativeLayout2;
                                relativeLayout1 = (RelativeLayout) findViewById(R.id.relchap);
                                relativeLayout2 = (RelativeLayout) findViewById(R.id.relver);
                                ImageView setting = (ImageView) findViewById(R.id.setting_btn);
                                setting.setBackgroundColor(Color.parseColor("#d2e6ff"));
                                relativeLayout1.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
                                relativeLayout2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
                            }

                            int i = viewPager.getCurrentItem();
                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(i);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        btn_defaulttxts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        RotateAnimation.RELATIVE_TO_SELF,
                        .5f, RotateAnimation.RELATIVE_TO_SELF,
                        .5f);
                rotateAnimation.setDuration(400);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                btn_defaulttxts.startAnimation(rotateAnimation);

                // Resets to 16 everywhere the size lives: the bar, the preview label, the
                // middleware, the label beside the title and the "fontsize" preference.
                valueChange=11;

                // reset the font size to the default of 16
                fontbar.setProgress(16);

                fontsizetext.setText("" + 16);
                fontsizetext.setTextSize(16);

                AMI.setFontsize(BibleDetailActivity.this, 16, counter);

                font_txt.setText(""+16);


                onResume();

                SharedPreferences shrdPreferance = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                SharedPreferences.Editor editor = shrdPreferance.edit();
                editor.putInt("fontsize", 16);
                editor.commit();


                if (viewPager != null) {
                    int i = viewPager.getCurrentItem();
                    viewPager.setAdapter(viewpagerAdapter);
                    viewPager.setCurrentItem(i);
                }


            }
        });

        // Font_color 0, 1 and 2 mark the day, night and default buttons as selected. Any other
        // value selects none.
        if (MiddlewareInterface.Font_color == 0) {
            btnDayMode.setSelected(true);
        } else if (MiddlewareInterface.Font_color == 1) {
            btnNightMode.setSelected(true);
        } else if (MiddlewareInterface.Font_color == 2) {
            btnDefaultMode.setSelected(true);
        }

        btnDayMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Day();
            }
        });
        btnNightMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Night();
            }

        });
        btnDefaultMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Default();
            }

        });
        final ImageView tick_img = (ImageView) findViewById(R.id.tick_img);

        // Opening turns the tick from 180 to 0 degrees, and closing turns it back. fillAfter keeps
        // the final angle after each animation ends.
        RotateAnimation rotateAnimation1 = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF,
                .5f, RotateAnimation.RELATIVE_TO_SELF,
                .5f);
        rotateAnimation1.setDuration(200);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        tick_img.startAnimation(rotateAnimation1);

        tick_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    // The panel is hidden before its exit animation starts. Every control disabled
                    // on opening is enabled again here.
                    inflatedsettingslayout.setVisibility(View.GONE);
                    inflatedsettingslayout.startAnimation(animHide);
                    isplays = true;

                    mspinnerverse.setEnabled(true);
                    spim.setEnabled(true);
                    listview.setEnabled(true);
                    txt_title.setEnabled(true);
                    next_rlayout.setEnabled(true);
                    prev_rlayout.setEnabled(true);
                    btnsettings.setEnabled(true);

                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF,
                            .5f, RotateAnimation.RELATIVE_TO_SELF,
                            .5f);
                    rotateAnimation.setDuration(200);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    tick_img.startAnimation(rotateAnimation);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }catch(Exception e)
        {e.printStackTrace();}
    }
}
