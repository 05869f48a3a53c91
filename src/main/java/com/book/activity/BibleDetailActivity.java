/*
 * Shows one book in a ViewPager, one page per chapter, where each page is a RecyclerView of verse
 * rows read from the static DataBaseHelper, and lets the reader select verses and act on them. Row
 * taps toggle the static mSelectedItemsIds. The floating buttons then call
 * RecyclerViewAdapter.menushareUsage, which formats the selected verses and passes them to
 * menuShare1, where a type code picks copy, share, bookmark, highlight, note or image text.
 * Text-to-speech can play the chapter, loop the selected verses, or drive a reading panel
 * (RecyclerviewAudioplay) that speaks verse by verse and moves on through the chapters. A settings
 * panel changes font size, screen brightness and the day, night or default colours, kept in
 * SharedPreferences and MiddlewareInterface. Changes are shown by setting the page adapter again
 * and restoring the current item, which recreates every page, and each new row adapter empties the
 * shared selection.
 */
package com.book.activity;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.book.Fragment.ChapterFragment;
import com.book.adapter.DrawerItemCustomAdapter;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.AsyncTask;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Shows one book's chapters in a ViewPager. It offers text-to-speech playback of a whole chapter
 * from the selected verse, or of one verse repeatedly. Its engine uses the anonymous init listener
 * at creation, not this class's onInit.
 *
 * Shows one book chapter by chapter in a ViewPager, with verse selection, bookmarking, sharing,
 * copying and a text-to-speech play list.
 *
 * Shows the chapters of one book in a ViewPager, one page per chapter, with a settings panel for
 * font size, brightness and day or night colours. It is also the TextToSpeech.OnInitListener for
 * its speech engine.
 *
 * Chapter reading screen that also reads verses aloud. It implements OnInitListener so the
 * TextToSpeech engine can report when it is ready.
 *
 * Shows one chapter per pager page with verse rows. Bookmark, highlight, note, copy, share and
 * image actions act on the shared selection.
 */
@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener  {
	/**
	 * The drawer lists every book from the Book_All array. DrawerItemClickListener turns the
	 * tapped row position into a 1-based book id and reloads the pager for that book from chapter
	 * 1.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Built in setupDrawerToggle against the toolbar, so OncreateItems must have found the toolbar
	 * before onCreate calls setupDrawerToggle. onOptionsItemSelected forwards menu taps to it.
	 */
	ActionBarDrawerToggle mDrawerToggle;
	ListView mDrawerList;
	/**
	 * Rows of the floating action menu. openButtons shows them, closeButtons and closeexpanded
	 * hide them again, and the Txt_ok_play listener hides them while the reading panel is up.
	 */
	private RelativeLayout more_layout,notes_layout,bmark_layout,share_layout,copy_layout,image_layout,bmarkFull_layout,audio_layout,chapterbk_layout,chapter_layout_option,fbshare_layout;
	TextView font_txt;
	TextView txtfont;
	/**
	 * Text labels paired with the floating buttons. Each label is animated and made clickable or
	 * unclickable together with its button, so a label tap behaves like a button tap only while
	 * the menu is open.
	 */
	private TextView mActionButtonVersen,mActionButtonChaptern, mActionButtonBmarkn,mActionButtonBmarknall, mActionButtonNotesn, mActionButtonSharen, mActionButtonCopyn,mActionButtonImagen,mActionButtonMoren,mActionButtonfbn,gotoaudio_txt,chapterbk_txt;
	private FloatingActionButton mActionButtonBmark,mActionButtonBmarkAll, mActionButtonNotes, mActionButtonShare, mActionButtonCopy,mActionButtonImage,mActionButtonMore,mActionButtonfb,bookmarkchpaterbtn,gotoAudiobtn;
	private FloatingActionButton mActionButtonVerse,mActionButtonChapter, mActionButtonchapter_option ;
	View share_option;
	View template_share;
	View imageLayoutView ,inflatedsettingslayout;
	View inflatedverse_audio_textlayout;
	View moreLayout;
	private FloatingActionButton mFAB;
	/**
	 * mAudio is enabled only by onInit, once the speech language has been set. loopAudioTgle
	 * repeats the selected verses and is switched off whenever chapter playback starts, and the
	 * chapter toggle is switched off when the loop starts.
	 */
	ToggleButton mAudio,loopAudioTgle;
	// Declaring variables
	public static ToggleButton Txt_ok_play;
	/**
	 * Play toggle inside the reading panel. ttsplaylist checks it, and every bind of
	 * RecyclerviewAudioplay replaces its listener with one that resumes or stops that adapter's
	 * speech.
	 */
	ToggleButton ttsplay_Txt_ok_play,audioTgleBtn;
	ImageView tick_img;
	ImageView Audio_play_close;
	ImageView btnsettings;
	LinearLayout secondLayout;
	RelativeLayout r_layout;

	Switch	switchButton ;
	ImageButton btnDefaultMode,btnNightMode,btnDayMode;
	Switch Nighttglbtn;
	/**
	 * Values taken from the settings seek bars. fontsize never drops below 12 and is applied only
	 * when the thumb is released; brightness runs from 20 to 255 and is written both to the system
	 * setting and to the window.
	 */
	private int brightness,fontsize;
	private ProgressBar progressBar;
	/**
	 * Number of chapters in the current book, taken from the row count of gcursor_chapter.
	 * CallChapterDlg sends it to the chapter picker, and a result from AllBooksChapterVerse
	 * overwrites it with that screen's chapter count.
	 */
	int chaperCount;
	int iBookLength;
	int maxPriority;
	RelativeLayout templateforshare;
	ImageView imagebg;
	ImageView one,two,three,four;
	@SuppressWarnings("rawtypes")
	CustomSpinner mspinnerbook;
	Toolbar toolbar;
	// Creating view for next and previous button for moving to next page or
	// previous page
	ImageView mprev,mnext;
	RelativeLayout prev_rlayout,next_rlayout,up_layout;
	/**
	 * getcurrent_verse of -1 means the whole chapter.
	 * The row at this position is skipped by the selection styling in onBindViewHolder.
	 */
	int getcurrent_book,getcurrent_chapter, getcurrent_verse,toastCount,selectedPos=-1;
	int chappos=0;
	/**
	 * 1-based verse number of the last selected verse handled by a selection loop. Because the
	 * loops run in ascending order, menushareUsage leaves the largest selected verse here.
	 */
	int current_Pos = -1;
	/**
	 * 1-based verse numbers of the current selection in ascending order. menuShare1 writes it, and
	 * Notes, fbshare and the bookmark loop read it.
	 */
	int[] selectPos_arr;

	/**
	 * -1 means no particular verse was requested.
	 * 1-based book id and chapter. -1 means unset.
	 * Holds the chapter number being read aloud. It is shown in the player title and passed to
	 * ttsplaylist, and it is shared with the playback adapter's load methods.
	 */
	private int lIntVerse, lIntchapter,lIntBookId,paragraphCount_current_tts = 0;
	/**
	 * Zero-based verse row to mark when the book opens, passed to the page adapter as its verse
	 * argument. It comes from the intent's flag extra, or from flag_verse minus one for a
	 * verse-of-the-day launch, and the drawer resets it to -1 when another book is picked.
	 */
	public int lIntflag = -1;
	/**
	 * Passed as the last argument of AMI.setFontsize. This class never assigns it, so it holds 0.
	 */
	public int counter;
    /**
     * The row count of gcursor_chapter is the number of chapters in the book, which
     * addItemsOnSpinner_chapter uses as the page count. Both cursors are replaced when another
     * book is shown and are closed in onDestroy.
     */
    private Cursor gcursor,gcursor_chapter;
	/**
	 * Set to false while the settings panel is open. The tick button sets isplays back to true
	 * when it closes the panel.
	 */
	boolean isplays=true;
	boolean isclose=true;

	/**
	 * Style picked in the more panel just before menushareUsage(6) runs: a colour such as #FFC1C1,
	 * or B for bold, or U for underline. setHighLight stores it with each selected verse, and
	 * onBindViewHolder reads it back from the highlight table.
	 */
	String strHighlight;
	/**
	 * Darker counterparts of the twelve highlight colours, assigned while a highlighted row binds
	 * in night mode. Each one is paired with one stored day colour in onBindViewHolder, so a new
	 * colour needs an entry in both places.
	 */
	String h_color1,h_color2,h_color3,h_color4,h_color5,h_color6,h_color7,h_color8,h_color9,h_color10,h_color11,h_color12;
	/**
	 * Book names indexed by book id minus one. getCrntChapter speaks the name before the chapter
	 * text.
	 */
	String[] allBook;
	/**
	 * The verses of the chapter that getCrntChapter reads aloud, in database order.
	 */
	String[] strVerse;
	/**
	 * Book names used for the title and the reading panel, indexed by lIntBookId - 1, so book 1 is
	 * element 0.
	 */
	String[] strbook_name;
	/**
	 * Text of the looped selection, with digits, newlines and the word null removed. The loop
	 * listener's onDone speaks it again while isRepeatAudio is true.
	 */
	String strLoopVerse;
    ListView listview;

	/**
	 * Chapter number shown in the title. onPageSelected, showBible and setSelectedBooks keep it
	 * current, and the image button sends it to DefaultImageShareActivity as the chapter.
	 */
	static int chapterNoImg;
	/**
	 * Formatted text of the verses chosen for an image, set by ImageShareContent when menuShare1
	 * runs with type 7. The thumbnail buttons and the image grid read it.
	 */
	static String imageShareText;
	/**
	 * The row adapter built most recently by instantiateItem. The pager also builds the pages next
	 * to the visible one, so this may belong to a neighbouring chapter rather than the one on
	 * screen.
	 */
	public static RecyclerViewAdapter v_adapter;
	// Text To Speech engine
	TextToSpeech tts;
	int valueChange;
	RelativeLayout viewpagerlayout;
	/**
	 * Static, so the selection is shared with other classes. Keys are zero-based verse positions,
	 * and a true value means selected.
	 * Keys are zero-based row positions. It is static, so the adapter, the FAB actions and every
	 * pager page share one selection.
	 * Selected verse positions. Chapter playback reads it to find where to start.
	 */
	public static SparseBooleanArray mSelectedItemsIds,mSelectedItemsIdsMenu;
	// Creating view for setting Spinner,TextView and button
	Button btn,btn_cancel,txt_title;
	Button audio_playing_title;
	ImageView audio_backpress;
	ImageView audio_home_backpress;
	ViewPager viewPager;
	RelativeLayout bible_verse_player_layout;
	ImageButton btn_defaulttxts ;
	private RelativeLayout verse_play;
	AlertDialog.Builder builder;
	@SuppressWarnings("rawtypes")
	CustomSpinner mspinnerverse;
	RelativeLayout coordinator;
	boolean afterBookmark;
	/**
	 * The pager's current adapter. Refresh paths replace it with a new instance or set the same
	 * one again, then restore the saved current item so the reader stays on the same chapter.
	 */
	BibleDetailViewpagerAdapter viewpagerAdapter;
	RecyclerView recyclerView_audioplay;
	/**
	 * Adapter of the reading panel. Every ttsplaylist call builds a new one for the chapter being
	 * read.
	 */
	RecyclerviewAudioplay recyclerviewAudioplay_adapter;
	/**
	 * listBM holds the text of every bookmarked verse and of every verse in a bookmarked chapter.
	 * Reload paths append to it without clearing it; rows only test membership with contains, so
	 * repeated entries change nothing.
	 */
	ArrayList<String> verseNumber, verseList, listBM;
	/**
	 * Result of getBookmarkChapterStatus for the current page. Null means the chapter has no
	 * bookmark, and the chapter bookmark button then adds one; any other value makes the button
	 * remove it.
	 */
	String bookmarkChapterStatus;
	/**
	 * Row index of the verse to mark on the requested page. Every BibleDetailViewpagerAdapter
	 * constructor overwrites it with its verse argument, so the most recently built page adapter
	 * decides it.
	 */
	int verseNo;
	public int count = 5;
	static boolean chapterCall;
	/**
	 * Static, so it is shared by all instances. Each setup replaces it with a new helper.
	 * Static, so every instance shares this helper, and onDestroy of any instance closes it.
	 * Static, so every instance of the activity shares one database helper.
	 */
	private static DataBaseHelper db;
	RelativeLayout toolbarRlayout;
	List<String> getListAds;
	/** * FB Native Ad START */
	public static LinearLayout linearad;
	/** * FB Native Ad END */
	AdView adview ,adviews;
	IMBanner bannerAdView;
	ArrayList<List<String>> arrayListad;
	/**
	 * Popup animations used when the settings, image and share panels slide in and out.
	 */
	private Animation animHide, animShow;
	/**
	 * Loaded once in OncreateItems. The row click compares mActionButtonNotes.getAnimation() with
	 * these two instances to tell whether the floating menu is open, so the same objects must be
	 * used to open and close it.
	 */
	Animation animationfab_close, animationfab_open;
	private ContentResolver cResolver;
	private Window window;
	/**
	 * Boxed and null until a playback toggle sets it. The loop listener's onDone keeps speaking
	 * the verse again while it is true; chapter playback and unchecking the loop set it to false.
	 */
	Boolean isRepeatAudio;
	Boolean isFirstTime=false;
	Boolean isFirstverse=false;
	Boolean bClickArrow=false;
	Boolean isFromVerse=false;
	public int a=5, b=6, c=7, d=8, e=9;
	int sdk = Build.VERSION.SDK_INT;
	/**
	 * True when the activity was started for the verse of the day. instantiateItem then marks
	 * verseNo once, scrolls to it and sets this back to false.
	 */
	Boolean verseofday_check = false;
	int iVerseScroll=0;
	/**
	 * True after a floating-menu action has been chosen. Many paths check it to close the buttons,
	 * enable the pager and rebuild the pages, then set it to false.
	 */
	Boolean animationvisibleCheck=false;
	/**
	 * Shared MiddlewareInterface instance, used here to store the font size and the colour mode.
	 */
	MiddlewareInterface AMI = MiddlewareInterface.GetInstance();
	/**
	 * Text queued by getCrntChapter. It starts as null and grows by string concatenation, which is
	 * why the word null is removed before it is spoken.
	 */
	String strTtsVerse = null;
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Counters of state changes on the chapter and loop toggles. They start at 1 and rise on every
	 * change, so they equal 2 only at the first change, and each start toast appears once per
	 * activity.
	 */
	int clickCount=1;
	int clickLoop=1;
	/**
	 * Verse texts and verse numbers of the chapter in the reading panel, refilled by ttsplaylist
	 * and handed to RecyclerviewAudioplay, which pairs them by index.
	 */
	ArrayList<String> tts_listVerse_txt = new ArrayList<String>();
	ArrayList<String> tts_listVerseNumber = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// OncreateItems looks up views throughout, so setContentView must come first.
		try {
			setContentView(R.layout.activity_bible);
			secondLayout = (LinearLayout) findViewById(R.id.topLayout1);
			audioTgleBtn =  findViewById(R.id.audioTglBtn);

			r_layout = (RelativeLayout) findViewById(R.id.content_frame);
			coordinator = (RelativeLayout) findViewById(R.id.coordinator);
			inflatedverse_audio_textlayout = findViewById(R.id.inflatedverse_audio_textlayout);
			audio_backpress=findViewById(R.id.audio_backpress);
			audio_playing_title=findViewById(R.id.audio_playing_title);
			viewpagerlayout=findViewById(R.id.viewpagerlayout);
			ttsplay_Txt_ok_play =findViewById(R.id.ttsplay_Txt_ok_play);
			audio_home_backpress = findViewById(R.id.audio_home_backpress);
			verse_play = (RelativeLayout) findViewById(R.id.verse_play);
			bible_verse_player_layout = (RelativeLayout) findViewById(R.id.bible_verse_player_layout);
			imageLayoutView =  findViewById(R.id.imageLayout);
			inflatedsettingslayout =findViewById(R.id.inflatedsettingslayout);
			share_option =findViewById(R.id.share_option);
			template_share = findViewById(R.id.template_share);
			templateforshare = (RelativeLayout) findViewById(R.id.templateforshare);
			OncreateItems();

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			allBook = getResources().getStringArray(R.array.Book);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// OncreateItems has already created an engine with an anonymous listener; it is shut
			// down here and replaced with one that reports to this class.
			if (tts != null)
				tts.shutdown();
			tts = new TextToSpeech(this, this);
			map = new HashMap<String, String>();
			map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			moreLayout = findViewById(R.id.moreLayout);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.left_drawer);
			more_layout = (RelativeLayout) findViewById(R.id.more_layout);
			notes_layout = (RelativeLayout) findViewById(R.id.notes_layout);
			bmark_layout = (RelativeLayout) findViewById(R.id.bmark_layout);
			share_layout = (RelativeLayout) findViewById(R.id.share_layout);
			toolbarRlayout = (RelativeLayout) findViewById(R.id.topLayout);
			copy_layout  = (RelativeLayout) findViewById(R.id.copy_layout);
			image_layout  = (RelativeLayout) findViewById(R.id.image_layout);
			bmarkFull_layout = (RelativeLayout) findViewById(R.id.bmarkFull_layout);
			chapter_layout_option = (RelativeLayout) findViewById(R.id.chapter_layout_option);
			audio_layout = (RelativeLayout) findViewById(R.id.audio_layout);
			chapterbk_layout = (RelativeLayout) findViewById(R.id.chapterbk_layout);
			coordinator = (RelativeLayout) findViewById(R.id.coordinator);

			// Drawer rows come from Book_All, and the row position plus one is the book id.
			String[] navMenuTxtArray = getResources().getStringArray(R.array.Book_All);
			ImageView settingBtn = (ImageView) findViewById(R.id.setting_btn);
			// Font_color 1 is the night mode; the settings button gets a black background there,
			// and the drawer list is coloured to match the mode.
			if(MiddlewareInterface.Font_color==1){
				settingBtn.setBackgroundColor(Color.BLACK);
			}
			if (MiddlewareInterface.Font_color == 0) {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			else if(MiddlewareInterface.Font_color==1){
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			}
			DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this,
					R.layout.list_view_item_row, navMenuTxtArray);
			mDrawerList.setAdapter(adapter);
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
			// Needs the toolbar that OncreateItems found; the toggle is then added as the drawer's
			// listener so the icon state follows the drawer.
			setupDrawerToggle();
			mDrawerLayout.addDrawerListener(mDrawerToggle);


			tick_img = (ImageView) findViewById(R.id.tick_img);
			switchButton = (Switch) findViewById(R.id.switchButton);
			imagebg = (ImageView) findViewById(R.id.imagebg);
			TextView textbg = (TextView) findViewById(R.id.textbg);
			one = (ImageView) findViewById(R.id.one);
			two = (ImageView) findViewById(R.id.two);
			three = (ImageView) findViewById(R.id.three);
			four = (ImageView) findViewById(R.id.four);
			// Fills the shared image grid with the template images and the current share text,
			// then slides the image panel in with animShow.
			one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						String getString=null;
						if (imageShareText != null) {
							getString = imageShareText;
						}
						// ChapterFragment.gridView is a static view shared with that fragment.
						// GridImageAdapter gets the image resource ids from
						// HomePageActivity.MENU_ID and the text from imageShareText, or null when
						// nothing has been stored.
						ChapterFragment.gridView.setAdapter(new GridImageAdapter(getApplicationContext(), HomePageActivity.MENU_ID, getString));
						imageLayoutView.setVisibility(View.VISIBLE);
						imageLayoutView.startAnimation(animShow);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// Each of the other three thumbnails sets one template as the background, writes the
			// plain share text on it, saves the composed view as a PNG and shares it. Saving has
			// to finish before share runs, since share only builds a link to the saved file.
			two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					try {
						// select template image
						imagebg.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.template1));
						// textbg is the local view found above, and the three listeners capture
						// it.
						textbg.setText(ImageShareActivity.plainText(imageShareText));

						// save image
						SaveEditedImage();
						// share image
						share();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			three.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// select template image
						imagebg.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.template2));
						textbg.setText(ImageShareActivity.plainText(imageShareText));
						// save image
						SaveEditedImage();
						// share image
						share();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			four.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					try {
						// select template image
						imagebg.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.template3));
						textbg.setText(ImageShareActivity.plainText(imageShareText));
						// save image
						SaveEditedImage();
						// share image
						share();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The engine made before is shut down as it is replaced
			if (tts != null)
				tts.shutdown();
			// This is the engine that stays in use. It reports readiness to onInit of this class,
			// which sets the Malayalam (India) language and enables mAudio.
			tts = new TextToSpeech(getApplicationContext(), this);
			// toggles reading the current chapter aloud
			audioTgleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The toggle's state follows the speech, not the tap. A setChecked made from
					// inside this listener does not call it again.
					if (tts.isSpeaking()) {
						tts.stop();
						audioTgleBtn.setChecked(false);
					} else {
						getCrntChapter();
						audioTgleBtn.setChecked(true);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] objects) {
				return null;}
		};
	}


	/**
	 * Shares the PNG that SaveEditedImage wrote to cache/images/image.png. FileProvider turns the
	 * file into a content URI under the given authority, which has to match a provider declared
	 * for the app, and the read flag lets the chosen app open it.
	 */
	private void share() {

		File imagePath = new File(getCacheDir(), "images");
		File newFile = new File(imagePath, "image.png");
		Uri contentUri = FileProvider.getUriForFile(BibleDetailActivity.this, "com.softcraft..holybible.fileprovider", newFile);

		if (contentUri != null) {

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
			// The type comes from the provider, which derives it from the .png file extension.
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, "Choose an app"));
		}
	}
	/**
	 * Captures templateforshare from its drawing cache into a bitmap and writes it over
	 * cache/images/image.png, creating the folder when it is missing. PNG is lossless, so the
	 * quality value 100 has no effect.
	 */
	private void SaveEditedImage() {

		// Create a File object from a parent directory and specify the 'images' subdirectory

		try {
			File file = new File(getApplicationContext().getCacheDir(), "images");
			file.mkdirs();
			templateforshare.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(templateforshare.getDrawingCache());
			FileOutputStream stream = new FileOutputStream(file+ "/" +"image.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,stream);
			stream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	//TTS audio play------------------------------

	private void getCrntChapter() {
		try {
			// Pager items are zero-based and chapters 1-based, so item 2 is chapter 3; the verse
			// argument -1 asks for all verses of the chapter.
			int data = viewPager.getCurrentItem()+1;
			Cursor cursor = db.getBible(lIntBookId, data, -1);

			ArrayList<String> listBible = new ArrayList<String>();
			if (cursor.moveToFirst()) {
				do {
					String strbook_count = cursor.getString(cursor
							.getColumnIndex("TB"));
					strbook_count = strbook_count.replace("<br>", "");
					listBible.add(strbook_count);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// With no rows the array is empty, strTtsVerse stays null, and the delayed task speaks
			// nothing.
			strVerse = new String[listBible.size()];
			strVerse = listBible.toArray(strVerse);
			int data1;
			strTtsVerse = null;
			for (data1 = 0; data1 < strVerse.length; data1++) {
				// strTtsVerse starts as null, so the first concatenation begins with the text
				// "null". Verses are joined with no separator.
				strTtsVerse = strTtsVerse + strVerse[data1];
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {

					try {
						if(strTtsVerse !=null){
							// Removes the leading text null left by the first concatenation, and
							// also any null inside the verses: verses A and B give nullAB, which
							// becomes AB.
							strTtsVerse = strTtsVerse.replace("null", "");
							tts.speak(strTtsVerse, TextToSpeech.QUEUE_ADD, null);

						}
					} catch (Exception e) {
						Log.d("execeptio", e.toString());
					}
				}
			}, 1000);

			// Book ids are 1-based, so book 1 reads allBook[0].
			tts.speak(allBook[lIntBookId-1], TextToSpeech.QUEUE_ADD, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Closes the drawer and shows book position + 1 from chapter 1, first clearing lIntflag so
	 * that no verse is marked in the new book.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {

				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
				}
				int data = position + 1;
				lIntflag = -1;
				showBible(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The drawer indicator is turned off and a custom icon is set. With the indicator off, toolbar
	 * navigation taps go to the listener given here, which opens or closes the left drawer.
	 */
	private void setupDrawerToggle() {

		try {
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,toolbar,
					R.string.app_name, R.string.app_name);
			mDrawerToggle.syncState();
			mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
						mDrawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						mDrawerLayout.openDrawer(Gravity.LEFT);
					}
				}
			});
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu_list_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the toggle handles the item and the drawer is open, the drawer is closed and the event
	 * is consumed; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);

	}

    /**
     * Finds the views, shows the banner, wires the playback toggles, opens the database, reads the
     * start position from the intent and builds the pager. Most of it sits in one try, so a
     * failure part way stops the rest of the setup, including the pager.
     */
    private void OncreateItems(){
        try {
            linearad = (LinearLayout) findViewById(R.id.linear_ad);
            // serviceProvider 1 selects the Google banner; any other value shows the Facebook
            // banner in the same slot.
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

            // Both labels open AllBooksChapterVerse with request code 1, sending flag 1 from the
            // book label and 2 from the chapter label. The chapter sent is the zero-based pager
            // item; a result code 1 comes back through onActivityResult to setSelectedBooks.
            bookTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        Bundle bundle = new Bundle();
                        int currentItem = viewPager.getCurrentItem();
                        int position = lIntBookId;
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

            // The toolbar must be found here, before onCreate calls setupDrawerToggle with it.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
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



            // These two instances are also what the row click compares against to tell whether the
            // floating menu is open.
            animationfab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            animationfab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            gotoaudio_txt = (TextView) findViewById(R.id.gotoaudio_txt);
            gotoAudiobtn = (FloatingActionButton) findViewById(R.id.gotoAudiobtn);
            bookmarkchpaterbtn = (FloatingActionButton) findViewById(R.id.bookmarkchpaterbtn);
            chapterbk_txt = (TextView) findViewById(R.id.chapterbk_txt);

            // Replaces the audioTglBtn view found in onCreate; from here on audioTgleBtn is the
            // mainaudio toggle.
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
            mspinnerbook = (CustomSpinner) findViewById(R.id.spinner);
            mspinnerverse = (CustomSpinner) findViewById(R.id.spinnerverse);
            btnsettings = (ImageView) findViewById(R.id.setting_btn);

            ImageView btnhome = (ImageView) findViewById(R.id.homeImg);

            Audio_play_close = (ImageView) findViewById(R.id.Audio_play_close);

            recyclerView_audioplay = (RecyclerView) findViewById(R.id.viewpager_audioplay);

            audio_playing_title = (Button) findViewById(R.id.audio_playing_title);

            ttsplay_Txt_ok_play = (ToggleButton) findViewById(R.id.ttsplay_Txt_ok_play);

            // Chapter playback from the first selected verse. It switches off the verse loop,
            // reads the chapter's NKJ column with ~ after each verse, deletes the text before the
            // first selected verse, and queues the rest one verse at a time.
            audioTgleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        clickCount++;
                        if (isChecked) {

                            if (clickCount == 2) {
                                Toast.makeText(getApplicationContext(), "Playing the Chapter", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // The two playback modes exclude each other: the engine is stopped and
                            // the loop toggle unchecked before chapter playback starts.
                            if (loopAudioTgle.isChecked()) {
                                tts.stop();
                                loopAudioTgle.setChecked(false);
                            }
                            isRepeatAudio = false;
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
                                            sb.append(Chapter_c.getString(
                                                    Chapter_c.getColumnIndex("NKJ"))
                                                    .replace("<br>", "")
                                                    + "~");
                                        } while ((Chapter_c.moveToNext()));
                                    }
                                    Chapter_c.close();
                                }

                                // Start from selected verse
                                int startfrom = sb.indexOf(verse_Full_extract
                                        .split("\\s{2,}")[1].split("\n")[0]);
                                // startfrom is where the first selected verse's text begins:
                                // splitting on two or more spaces drops the verse number, and the
                                // part before the newline is the text, so 3, two spaces, In the
                                // beginning gives In the beginning. equalsIgnoreCase(null) always
                                // returns false, so the text before it is always deleted. With
                                // nothing selected, or the text not found, an exception sets sb to
                                // null and the handler ends in the outer catch without speaking.
                                if (!verse_Full_extract.equalsIgnoreCase(null)) {
                                    sb.delete(0, startfrom);
                                }
                                sb = new StringBuilder(sb.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                sb = null;
                            }

                            // Each ~ ends one verse, so the engine gets one utterance per verse;
                            // nothing is queued while it is still speaking.
                            StringTokenizer sTokenizer = new StringTokenizer(sb.toString(), "~");

                            if (!tts.isSpeaking()) {
                                while (sTokenizer.hasMoreTokens()) {
                                    tts.speak(sTokenizer.nextToken(), TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                        } else {
                            // Unchecking stops speech only when the engine is speaking; otherwise
                            // only the button's selected state is cleared.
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

            // Verse loop: stops chapter playback, takes the selected verses' text without numbers,
            // and speaks it again each time an utterance finishes until the toggle is turned off.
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

                            isRepeatAudio = true;

                            if (!tts.isSpeaking()) {
                                // Store current spoken verse temporarily and
                                // check it every time
                                strLoopVerse = getSelectVerse();
                                // getSelectVerse returns null when nothing is selected; the
                                // replace then throws and the catch ends the handler without
                                // speaking. Removing every digit also strips numbers that are part
                                // of the verse text.
                                strLoopVerse = strLoopVerse.replace("\n", "");
                                strLoopVerse = strLoopVerse.replaceAll("[0-9]", "");
                                strLoopVerse = strLoopVerse.replace("null", "");
                                // The utterance id in this parameter map is what makes the engine
                                // report onDone for the spoken text, and the stream key routes it
                                // as music.
                                HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                                myHashAlarm.put("streamType",
                                        String.valueOf(AudioManager.STREAM_MUSIC));
                                myHashAlarm.put("utteranceId", "SOME MESSAGE");
                                // Each time the verse is done it is spoken again, until the loop
                                // is turned off.
                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        if (isRepeatAudio)
                                            tts.speak(strLoopVerse, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                    }
                                });
                                if (!strLoopVerse.equalsIgnoreCase(null)) {
                                    // The Handler is created on the current (UI) thread, so speak
                                    // runs there 500 ms later. QUEUE_FLUSH discards anything still
                                    // queued before this verse.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    try {
                                                        tts.speak(strLoopVerse,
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

                            // Unchecking stops the engine and clears isRepeatAudio, so a late
                            // onDone does not start the verse again.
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
            lIntchapter = -1;
            lIntVerse = -1;
            try {
                // db is static, so this new helper also replaces the one any other instance of the
                // activity was using.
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
            if (retainObj == null) {
                try {
                    // Bindex is a 1-based book id sent as a string; a missing or non-numeric value
                    // leaves iBookId at -1.
                    iBookId = Integer.parseInt(getIntent().getExtras().getString("Bindex"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (verseofday_check) {
                    // flag_verse is 1-based; subtracting one gives the row index, so verse 5 marks
                    // row 4.
                    lIntflag = getIntent().getExtras().getInt("flag_verse") - 1;
                    iVerseScroll = 1;
                } else {
                    lIntflag = getIntent().getExtras().getInt("flag", -1);
                }

                // Bspos is the 1-based chapter, 1 when the extra is absent.
                iChapter = getIntent().getExtras().getInt("Bspos", 1);
            }

            strbook_name = getResources().getStringArray(R.array.Book);

            // Chapter numbers start at 1
            if (iChapter < 1) {
                iChapter = 1;
            }


            // With iBookId at -1 nothing is loaded, and the later book-name lookup with index -2
            // throws, so the catch ends the setup before the pager is built.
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
                    // lIntchapter is still -1 at this point, so setPreference stores -1 as
                    // biblespos, while biblepos gets the zero-based book.
                    setPreference();
                    listBM = new ArrayList<String>();
                    gcursor_chapter = c;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Day and night modes style the title here; mode 2, the default colours, is styled
                // in onResume.
                if (MiddlewareInterface.Font_color == 1) {
                    txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    try {
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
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
                        txt_title.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (MiddlewareInterface.Font_color == 0) {
                    txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    try {
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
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
            // Returns result code 111 to the caller and closes this screen.
            btnhome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    try {
                        Intent intent = new Intent();
                        setResult(111, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            if (audio_playing_title != null) {
                // The reading-panel title opens the chapter picker. Its result code 5 plays the
                // chosen chapter, since the coordinator is hidden while the panel is up.
                audio_playing_title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        CallChapterDlg();

                    }
                });
            }

            // The panel's back and close buttons all go through onBackPressed, which closes the
            // topmost open layer first.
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


            // onCreate shuts this engine down and replaces it after OncreateItems returns, so this
            // listener only covers the time in between.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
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

            // Starts the reading panel: hides the coordinator and the floating menu rows, shows
            // the panel and loads the current chapter into it.
            if (Txt_ok_play != null) {
                Txt_ok_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A check while the engine is speaking is undone at once; a setChecked
                        // made from inside this listener does not call it again. An uncheck
                        // stops the engine and cancels the notification.
                        if (isChecked && tts.isSpeaking()) {
                            Txt_ok_play.setChecked(false);
                        } else {
                            try {
                                if (isChecked) {

                                    // The coordinator is hidden only here; onActivityResult and
                                    // the back handlers read its visibility to tell that the
                                    // reading panel is up.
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
                                            int i = viewPager.getCurrentItem() + 1;
                                            // Pager item plus one gives the 1-based chapter that
                                            // ttsplaylist plays.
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
            mspinnerbook.setEnabled(true);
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
            iBookLength = strbook_name[lIntBookId - 1].length();
            if (iBookLength < 15) {
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
            } else
            {
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
            }

            // Setting Current Chapter into the Title
            txt_title.setText(strbook_name[lIntBookId - 1] + " " + iChapter);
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

	/**
	 * Cancels notification id 1 of this app, the id the playback stop paths clear.
	 */
	private void NotificationCancel() {
		try {
			NotificationManager mgr = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancel(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads chapter last_Chapter (1-based) of the current book into the reading panel, which
	 * starts speaking from its first verse when it binds. When the last verse has been spoken the
	 * panel adapter moves to the next chapter by calling this method again.
	 */
	private void ttsplaylist(final int last_Chapter) {
		try {
			audio_playing_title = (Button) findViewById(R.id.audio_playing_title);
			audio_playing_title.setText(strbook_name[lIntBookId - 1] + " "
					+ last_Chapter);
			// setChecked notifies a listener only when the state changes, so an already checked
			// toggle stays quiet.
			if (ttsplay_Txt_ok_play != null)
				ttsplay_Txt_ok_play.setChecked(true);
			ArrayList<String> listheading = new ArrayList<String>();
			tts_listVerse_txt = new ArrayList<String>();
			tts_listVerseNumber = new ArrayList<String>();
			// This local cursor hides the gcursor field; it is closed below while the field stays
			// open.
			Cursor gcursor = db.getBible(lIntBookId, last_Chapter, -1);
			// Rows give the verse text from TB and the verse number from Version, both without
			// <br>, so the two lists stay paired by index.
			if (gcursor != null && gcursor.moveToFirst()) {
				if (gcursor.moveToFirst()) {

					do {
						if (gcursor != null) {
							String gVerse = gcursor.getString(gcursor
									.getColumnIndex("TB"))
									.replace("<br>", "");
							tts_listVerse_txt.add(gVerse);
							gVerse = gcursor
									.getString(
											gcursor.getColumnIndex("Version"))
									.replace("<br>", "");
							tts_listVerseNumber.add(gVerse);
						}
					} while (gcursor.moveToNext());

				}
			}
			gcursor.close();

			recyclerView_audioplay = (RecyclerView) findViewById(R.id.viewpager_audioplay);

			// Called on the UI thread, runOnUiThread runs the block at once, so the new adapter is
			// in place when ttsplaylist returns.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Context context = getApplicationContext();

					LinearLayoutManager mLayoutManager = new LinearLayoutManager(
							context);
					mLayoutManager
							.setOrientation(LinearLayoutManager.VERTICAL);
					recyclerView_audioplay.setLayoutManager(mLayoutManager);
					recyclerviewAudioplay_adapter = new RecyclerviewAudioplay(
							BibleDetailActivity.this, tts_listVerse_txt,
							tts_listVerseNumber, last_Chapter,
							recyclerView_audioplay, ttsplay_Txt_ok_play);

					recyclerView_audioplay
							.setAdapter(recyclerviewAudioplay_adapter);
					// Left and right swipes on the panel move to the next or previous chapter
					// through SwipeCallback.
					SwipeCallback swipeCallback = new SwipeCallback(
							recyclerviewAudioplay_adapter);
					ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
							swipeCallback);
					itemTouchHelper.attachToRecyclerView(recyclerView_audioplay);
					recyclerviewAudioplay_adapter.notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Swipe handling for the reading panel's single row. A left swipe calls loadNextItem and a
	 * right swipe loadPreviousItem, and both replay through ttsplaylist; the drag flags are 0, so
	 * rows cannot be moved.
	 */
	public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

		private final RecyclerviewAudioplay mAdapter;

        public SwipeCallback(RecyclerviewAudioplay recyclerviewAudioplay) {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.mAdapter = recyclerviewAudioplay;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Dragging is not supported
            return false;
        }

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder,
				int swipeDirection) {
			// The position is passed on, but the loaders use paragraphCount_current_tts instead.
			int position = viewHolder.getAdapterPosition();

			if (swipeDirection == ItemTouchHelper.LEFT) {
				// Swipe left
				mAdapter.loadNextItem(position);
			} else if (swipeDirection == ItemTouchHelper.RIGHT) {
				// Swipe right
				mAdapter.loadPreviousItem(position);
			}
		}

	}

	/**
	 * Concatenates the Select_verse text of every selected row in ascending verse order, or
	 * returns null when nothing is selected. The keys are written out largest first, joined with
	 * ~, and sorted back by listsorting: keys 4 and 1 give 4~1~, then [1, 4], then verses 2 and 5.
	 */
	private String getSelectVerse() {
		String selectedText = null;
		try {

			String sSelectedIds = "";
			SparseBooleanArray selected = mSelectedItemsIds;
			for (int i = (selected.size() - 1); i >= 0; i--) {
				sSelectedIds = sSelectedIds + selected.keyAt(i) + "~";
			}

			int[] temp = null;
			if (!sSelectedIds.equalsIgnoreCase("")) {
				temp = listsorting(sSelectedIds);
			}

			// temp[i] pairs the i-th sorted key with valueAt(i); toggleSelection only stores true,
			// so every entry counts.
			for (int i = 0; i < selected.size(); i++) {
				if (selected.valueAt(i)) {
					int iStart = temp[i] + 1;
					selectedText = (selectedText == null ? "" : selectedText) + Select_verse(iStart);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedText;
	}

	/**
	 * Same walk as getSelectVerse, but it starts from an empty string, so nothing selected gives
	 * an empty result, and it leaves the last verse number in current_Pos. The array argument is
	 * not read; mSelectedItemsIds is.
	 */
	private String menushareUsage(SparseBooleanArray array) {
		String selectedText = "";
		try {
			String sSelectedIds = "";

			SparseBooleanArray selected = mSelectedItemsIds;
			for (int i = (selected.size() - 1); i >= 0; i--) {
				sSelectedIds = sSelectedIds + selected.keyAt(i) + "~";
			}

			int[] temp = null;
			if (!sSelectedIds.equalsIgnoreCase("")) {
				temp = listsorting(sSelectedIds);
			}
			String select_booknamechapNousagefb = "";
			for (int i = 0; i < selected.size(); i++) {
				if (selected.valueAt(i)) {
					int iStart = temp[i] + 1;
					current_Pos = iStart;

					select_booknamechapNousagefb = select_booknamechapNousagefb
							+ Select_verse(iStart) + "~";
					selectedText = selectedText + Select_verse(iStart);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return selectedText;
	}

	/**
	 * Re-enables the reader controls and opens NotesActivity with the formatted verses, the book,
	 * the chapter and the selected verse numbers.
	 */
	private void Notes(String value) {
		try {

			mspinnerverse.setEnabled(true);
			mspinnerbook.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			Intent i = new Intent(this, NotesActivity.class);
			Bundle bn = new Bundle();
			bn.putString("notes", value);
			bn.putBoolean("notes_boolean", true);
			// The note is saved under the book, chapter and selected verses that menushareUsage
			// has just read, as NotesActivity reads them.
			bn.putInt("book", lIntBookId);
			bn.putInt("chap", lIntchapter);
			bn.putIntArray("verse", selectPos_arr);
			startActivity(i.putExtras(bn));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the Facebook share dialog with a link whose search parameter names the book, the
	 * chapter and the selected verse numbers. For verses 3 and 5 of chapter 2 the parameter reads
	 * name^2^3~5. An empty array throws at verseIdStrings[0], and the catch returns without a
	 * dialog.
	 */
	private void fbshare(final int[] shareIdsList) {
		try {

			mspinnerverse.setEnabled(true);
			mspinnerbook.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			String[] verseIdStrings = new String[shareIdsList.length];
			String app_download_url;
			String bookChapterVerse = "", versename = "";
			for (int i = 0; i < shareIdsList.length; i++) {
				versename = versename + Select_verse(shareIdsList[i]);
				versename = versename + "<br/><br/>";
				versename = versename + "<b>";
				versename = versename + Bookchap_Of_Selectverse(shareIdsList[i]);
				versename = versename + "</b>";
				// BooknameS reads lIntchapter, which Select_verse has just set from the current
				// page; only the last verse's result is kept.
				bookChapterVerse = BooknameS(shareIdsList[i]);
				verseIdStrings[i] = String.valueOf(shareIdsList[i]);
			}
			// book name, chapter and verse of the last selected verse
			String[] bookChapterParts = bookChapterVerse.split("~");

			String verseIds = verseIdStrings[0];

			for (int icheckIndex = 1; icheckIndex < shareIdsList.length; icheckIndex++) {
				verseIds = verseIds + "~" + verseIdStrings[icheckIndex];
			}

			app_download_url = "https://verses-share.example/appsharing.php?version=Malayalam&search="
					+ bookChapterParts[0]
					+ "^"
					+ bookChapterParts[1]
					+ "^"
					+ verseIds
					+ "&content=This content is shared from Malayalam Bible app&"
					+ "downversion=Malayalam&link=com.book.malayalambible&hl=en";

			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(app_download_url)).build();

			ShareDialog.show(BibleDetailActivity.this, content);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends MiddlewareInterface.ShareString, turns the remaining markup into plain text with
	 * newlines, and opens the system chooser for a plain-text send.
	 */
	private void Others_share(String cusdata) {
		try {

			mspinnerverse.setEnabled(true);
			mspinnerbook.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			String data = getselectverse(cusdata);
			data = data.replace('~', ' ');

			data = data.replace("<font><strong><small>", "");
			data = data.replace("</small></strong></font>", "");
			// <br/> and <br> become newlines; bold and small-font tags are dropped.
			data = data.replace("<br/>", "\n");
			data = data.replace("</b>", "");
			data = data.replace("<br>", "\n");
			data = data.replace("<b>", "");
			data = data.replace("<b/>", "");
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					getResources()
							.getString(R.string.app_name)
							+ " 2.9");
			startActivity(Intent.createChooser(
					sharingIntent,
					"Share Application "
							+ getResources()
									.getString(R.string.app_name)
							+ " 2.9"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Bookmarks one verse of the current chapter, toasts the database's message, then reloads the
	 * bookmark list and rebuilds the pager. For a batch this runs once per verse, so the pager is
	 * rebuilt for each verse.
	 */
	private void bookmark_layout(final int selVerse) {
		try {

			String result = "";
			int book_id = lIntBookId, verse_no;

			// lIntVerse is only ever set to -1 in this class, so selVerse is the verse stored.
			if (lIntVerse != -1)
				verse_no = lIntVerse;
			else
				verse_no = selVerse;

			try {
				// lIntchapter was set by Select_verse while the selection was formatted, so it is
				// the current page's chapter.
				result = db.setBookMark(book_id, lIntchapter, verse_no, 0);
				if (toastCount <= 7)
					Toast.makeText(getApplicationContext(), result,
							Toast.LENGTH_LONG).show();
				toastCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				callRefreshBmkHgltFeatures();

			} catch (Exception e) {
				e.printStackTrace();
			}

			mspinnerverse.setEnabled(true);
			mspinnerbook.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			animationvisibleCheck = false;
			closeButtons();
			if (viewPager != null)
				viewPager.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the texts of bookmarked verses and of every verse in bookmarked chapters to listBM,
	 * then replaces the pager adapter, keeping the current item. The new adapter gets -1 for
	 * chapter and verse and flag 0, so no verse is marked.
	 */
	public void callRefreshBmkHgltFeatures() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each cursor in the list is read from its first row and closed.
				List<Cursor> cursors_list = db.getBookMarks();
				try {
					for (int i = 0; i < cursors_list.size(); i++) {

						Cursor c = cursors_list.get(i);
						// looping through all rows and adding to list
						if (c.moveToFirst()) {

							do {
								String gVerse = c.getString(
										c.getColumnIndex("TB"))
										.replace("<br>", "");
								listBM.add(gVerse);

							} while (c.moveToNext());

						}
						c.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// In each entry the first value is parsed as a book id and the second as a
					// chapter, and every verse of that chapter counts as bookmarked.
					ArrayList<ArrayList<String>> book_chapters = db
							.getBookMarkChapter();

					for (int i = 0; i < book_chapters.size(); i++) {
						int book_temp = Integer.parseInt(book_chapters.get(i)
								.get(0));
						int chapter_temp = Integer.parseInt(book_chapters
								.get(i).get(1));
						Cursor gcursor = db.getBible(book_temp, chapter_temp,
								-1);
						// looping through all rows and adding to list
						if (gcursor.moveToFirst()) {
							do {
								String gVerse = gcursor
										.getString(gcursor
												.getColumnIndex("TB"));
								listBM.add(gVerse);
							} while (gcursor.moveToNext());

						}
						gcursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (viewPager != null) {

						Cursor c1 = db.getChapter(lIntBookId);

						ArrayList<String> listVerse = new ArrayList<String>();
						ArrayList<String> listVerseNumber = new ArrayList<String>();
						int gCurrentpos = viewPager.getCurrentItem();
						ArrayList<ArrayList<String>> highlight_ver_value = null;
						try {
							highlight_ver_value = db.getHighLight();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						viewpagerAdapter = new BibleDetailViewpagerAdapter(
								BibleDetailActivity.this, c1.getCount(),
								listVerse, listVerseNumber, listBM, -1, -1, 0,
								highlight_ver_value, Txt_ok_play);
						viewPager.setAdapter(viewpagerAdapter);
						viewPager.setCurrentItem(gCurrentpos);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Html.fromHtml resolves the markup and entities, and appending the result to a String drops
	 * its styling, leaving plain text for the clipboard. The replacements after it remove any tags
	 * that are still there.
	 */
	private void copy_layout(String selectverse) {
		try {
			String s = "";
			
			// FROM_HTML_MODE_LEGACY exists from API 24; older systems use the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				s = s + Html.fromHtml(selectverse, Html.FROM_HTML_MODE_LEGACY);
			} else {
				s = s + Html.fromHtml(selectverse);
			}
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			s = s.replace('~', ' ');

			s = s.replace("<font><strong><small>", "");
			s = s.replace("</small></strong></font>", "");
			s = s.replace("<br/>", "\n");
			s = s.replace("<b/>", "");
			s = s.replace("<b>", "");
			s = s.replace("</b>", "");
			clip.setPrimaryClip(ClipData.newPlainText("text label", s));

			Toast.makeText(getApplicationContext(), "Copied verse(s).",
					Toast.LENGTH_LONG).show();

			mspinnerverse.setEnabled(true);
			mspinnerbook.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			
			// Closes the floating menu only when an action had set animationvisibleCheck.
			if (animationvisibleCheck) {
				animationvisibleCheck = false;
				closeButtons();
				if (viewPager != null)
					viewPager.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns ~ separators into spaces and appends MiddlewareInterface.ShareString; on failure it
	 * returns the text as it stood at that point.
	 */
	private String getselectverse(String selectverse) {
		try {
			selectverse = selectverse.replace('~', ' ');
			selectverse = selectverse + MiddlewareInterface.ShareString(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectverse;
	}

	/**
	 * Returns one verse of the current page as its number, two spaces, its text and a newline,
	 * with ~ and some markup removed and the word he after a space capitalised. It returns null
	 * when the database finds no row, and it sets lIntchapter to the current page's chapter as a
	 * side effect.
	 */
	private String Select_verse(int verseNo) {
		String strverse = null;
		try {
			int chapno = -1;
			if (viewPager != null) {
				chapno = viewPager.getCurrentItem() + 1;
				// BooknameS, Notes and bookmark_layout read lIntchapter after this call.
				lIntchapter = chapno;
			}
			Cursor cursor = db.getBibleSelect(lIntBookId, chapno, verseNo);
			if (cursor.getCount() > 0) {
				String verse = cursor.getString(cursor
						.getColumnIndex("TB"));

				try {
					verse = verse.replace(" he ", " He ");
					strverse = verse;
					// The two spaces after the number are what the chapter playback split and the
					// highlight matching rely on.
					strverse = cursor.getString(cursor
							.getColumnIndex("Version"))
							+ "  " + verse;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				strverse = strverse.replace('~', ' ');

				strverse = strverse.replace("<font><strong><small>", "");
				strverse = strverse.replace("</small></strong></font>", "");
				strverse = strverse.replace("<br/>", "\n");
				strverse = strverse.replace("<b/>", "");
				strverse = strverse.replace("<b>", "");
				strverse = strverse + "\n";
			} 
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strverse;
	}

	/**
	 * Builds a reference of the form name chapter:verse, with the chapter taken from the current
	 * page: verse 5 on item 1 gives name 2:5.
	 */
	private String Bookchap_Of_Selectverse(int selectverse) {
		String res = null;
		try {

			String[] str = getResources().getStringArray(R.array.Book);
			int id = viewPager.getCurrentItem() + 1;
			int versenumber = selectverse;
			res = str[lIntBookId - 1] + " " + id + ":" + versenumber;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Joins the book name, lIntchapter and num with ~, for fbshare to split.
	 */
	private String BooknameS(int num) {
		String str_name = null;
		try {

			String[] str = getResources().getStringArray(R.array.Book);
			str_name = str[lIntBookId - 1] + "~" + lIntchapter + "~" + num;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_name;
	}

	/**
	 * Builds the pager for the current book and moves to chapnumber, which is 1-based, so chapter
	 * 3 is page 2. It colours the pager, collects bookmarked verse texts, creates the page adapter
	 * with lIntflag as the verse to mark, and adds the page listener that keeps the title and the
	 * saved chapter current.
	 */
	public void addItemsOnSpinner_chapter(int chapnumber) {
		final int pageNumber = chapnumber - 1;

		try {
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			if (MiddlewareInterface.Font_color == 1) {
				viewPager.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
				secondLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
			} else if (MiddlewareInterface.Font_color == 0) {
				viewPager.setBackgroundColor(ContextCompat.getColor(this,
						R.color.white));
				secondLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.white));
			}

			// gcursor_chapter must already belong to this book; its row count is the number of
			// pages.
			chaperCount = gcursor_chapter.getCount();

			ArrayList<String> listBM = new ArrayList<String>();
			List<Cursor> cursors_list = db.getBookMarks();
			try {
				for (int i = 0; i < cursors_list.size(); i++) {

					Cursor c = cursors_list.get(i);
					// looping through all rows and adding to list
					if (c.moveToFirst()) {
						do {
							String gVerse = c.getString(
									c.getColumnIndex("TB"))
									.replace("<br>", "");
							listBM.add(gVerse);
						} while (c.moveToNext());
					}
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ArrayList<ArrayList<String>> book_chapters = db
						.getBookMarkChapter();

				for (int i = 0; i < book_chapters.size(); i++) {
					int book_temp = Integer
							.parseInt(book_chapters.get(i).get(0));
					int chapter_temp = Integer.parseInt(book_chapters.get(i)
							.get(1));
					Cursor gcursor = db.getBible(book_temp, chapter_temp, -1);
					// looping through all rows and adding to list
					if (gcursor.moveToFirst()) {
						do {
							String gVerse = gcursor
									.getString(gcursor
											.getColumnIndex("TB"));
							listBM.add(gVerse);
						} while (gcursor.moveToNext());

					}
					gcursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<String> listVerse = new ArrayList<String>();
			ArrayList<String> listVerseNumber = new ArrayList<String>();
			ArrayList<ArrayList<String>> highlight = null;
			int previous_chapter = pageNumber + 1;

			try {
				highlight = db.getHighLight();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Flag 0 means instantiateItem does not take its go-to-verse path; setSelectedBooks
			// passes 1.
			viewpagerAdapter = new BibleDetailViewpagerAdapter(this,
					chaperCount, listVerse, listVerseNumber, listBM,
					previous_chapter, lIntflag, 0, highlight, Txt_ok_play);
			viewPager.setAdapter(viewpagerAdapter);

			// On each page change the title and chapterNoImg follow the page, the chapter is saved
			// as biblespos, and an open floating menu is closed with the pages rebuilt.
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageSelected(int position) {
							int chapter_number = position + 1;

							try {

								txt_title.setText(strbook_name[lIntBookId - 1]
										+ " " + chapter_number);
								chapterNoImg = chapter_number;
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								SharedPreferences biblesharedpreferences = PreferenceManager
										.getDefaultSharedPreferences(BibleDetailActivity.this);
								SharedPreferences.Editor bibleEditor = biblesharedpreferences
										.edit();
								// biblespos holds the 1-based chapter for later launches.
								bibleEditor.putInt("biblespos",
										chapter_number);
								bibleEditor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								if (animationvisibleCheck) {
									animationvisibleCheck = false;
									closeButtons();
									if (viewPager != null) {
										viewPager.setEnabled(true);
										viewPager
												.setAdapter(viewpagerAdapter);
										viewPager.setCurrentItem(position);
									}
								}
								try {
									Log.d("TotalCount",""+viewpagerAdapter.getCount());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onPageScrollStateChanged(int index) {
							// Every scroll state change, including dragging and settling, asks for
							// a new banner.
							refreshAds();
						}
					});
			// After setAdapter the pager is on item 0, so moving to any other page fires
			// onPageSelected, which writes the title.
			viewPager.setCurrentItem(pageNumber);

		} catch (

		Exception e)

		{
			e.printStackTrace();
		}
	}

    /*
    set selected book or chapter
     */
    public void setSelectedBooks(int book, int chapter, int verse, int chapterCount) {
        try {

            lIntBookId = book;
            isFromVerse = true;
            // title shows the book at chapter 1

            String bkName=strbook_name[book - 1] + " "+1;
            // setCurrentItem below fires onPageSelected for any chapter other than 1, which
            // rewrites the title with the right chapter.
            txt_title.setText(bkName);
            chapterNoImg = 1;
            ArrayList<String> listVerse = new ArrayList<String>();
            ArrayList<String> listVerseNumber = new ArrayList<String>();
            ArrayList<String> bookmarkVerses = new ArrayList<String>();
            List<Cursor> c = db.getBookMarks();
            try{
                for (int r = 0; r < c.size(); r++) {
                    Cursor Bcursor = c.get(r);
                    if (Bcursor.moveToFirst()) {
                        do {
                            bookmarkVerses.add(Bcursor.getString(Bcursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (Bcursor.moveToNext());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            ArrayList<ArrayList<String>> chap=db.getBookMarkChapter();
            for(int i=0;i<chap.size();i++){
                int tempbId=Integer.parseInt(chap.get(i).get(0));
                int tempcNo=Integer.parseInt(chap.get(i).get(1));
                // Each bookmarked chapter adds all of its verses to the bookmark list.
                Cursor chapterCursor= db.getBible(tempbId, tempcNo, -1);

                if (chapterCursor.moveToFirst()) {
                    do {
                        bookmarkVerses.add(chapterCursor.getString(chapterCursor.getColumnIndex("TB")));
                    } while (chapterCursor.moveToNext());
                }
            }

            try {
                SharedPreferences shrdPreferance = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = shrdPreferance.edit();
                // biblespos keeps the 1-based chapter and biblepos the zero-based book.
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
                highlights = null;
            }

            // listVerse and listVerseNumber are always passed in empty.
            viewpagerAdapter = new BibleDetailViewpagerAdapter(this, chapterCount, listVerse, listVerseNumber, bookmarkVerses, chapter, verse, 1, highlights, Txt_ok_play);
            viewPager.setAdapter(viewpagerAdapter);
            // Chapters are 1-based and pager items zero-based.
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
            // MiddlewareInterface.adView is the shared banner, and a new request reloads it.
            MiddlewareInterface.adView.loadAd(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to another book at chapter 1: closes the floating menu, sizes the title by the name
     * length, loads the chapter and verse cursors, saves the position and rebuilds the pager. A
     * book id of 0 or less changes nothing.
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
                // A name of 16 characters gets size 12 and one of 15 or fewer gets 14; the
                // one-argument setTextSize uses scaled pixels.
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
                gcursor = cursor;
                gcursor_chapter = cursor_chapter;
                // lIntchapter is not reset here, so biblespos gets the chapter last set by
                // Select_verse, or -1.
                setPreference();

                // To Add Items To Spinner Verse
                addItemsOnSpinner_chapter(1);
            }
        }catch(Exception e)
        {e.printStackTrace();}

    }

    /**
     * Opens ChapterActivity with the chapter count, the book name and the zero-based current page.
     * The picked chapter comes back as result code 5 with a 1-based index.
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
        // Result code 5 carries a 1-based "index". An index of 3 gives chapterIndex 2, which moves to
        // pager item 2 or calls ttsplaylist(3) while the coordinator is hidden. A missing extra
        // becomes -2 and is ignored.
        if (resultCode == 5) {
            try {
                chapterCall = false;
                int chapterIndex = data.getIntExtra("index", -1) - 1;

                // A valid index plays that chapter or moves the pager to it
                if (chapterIndex >= 0) {
                    if (coordinator.getVisibility() == View.GONE) {
                        ttsplaylist(chapterIndex + 1);
                    } else {
                        viewPager.setCurrentItem(chapterIndex);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result code 1 comes from AllBooksChapterVerse, which leaves its choice in static fields
        // rather than in the result intent.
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
     * Saves the reading position: bibleflag is read and written back unchanged, biblepos gets the
     * zero-based book, and biblespos gets lIntchapter as it stands.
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

    /**
     * Adds an InMobi banner to the ad slot with the first configured id, unless the app is
     * ad-free.
     */
    private void setAdvertiseInmobi() {
        try {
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
     * Opens the settings panel: disables the reader controls, closes an open floating menu, and
     * wires the font size bar, the brightness bar, the night switch, the reset button and the
     * three colour mode buttons. All listeners are set again every time the panel opens.
     */
    public void showsettings() {
        try{
        isplays = false;
        isclose = false;

        mspinnerverse.setEnabled(false);
        mspinnerbook.setEnabled(false);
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



        // The progress is set before setMax(30), and setMax clamps it to 30 if it is larger.
        final SeekBar fontbar = (SeekBar) findViewById(R.id.fontbar);
        fontbar.setProgress(MiddlewareInterface.lIntFontSize);
        fontbar.setMax(30);
        fontsizetext.setText("" + MiddlewareInterface.lIntFontSize);
        fontsizetext.setTextSize(MiddlewareInterface.lIntFontSize);
        // Dragging only records the size; it is applied when the thumb is released.
        fontbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                try {
                    // OnCancel applies, saves and shows the size and rebuilds the pages; fontsize
                    // is at least 12 because of onProgressChanged.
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

            // The range 0 to 255 matches the system brightness setting.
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

                        // From API 23 on, writing system settings needs the user's grant; without
                        // it the system screen for granting it opens and the brightness stays as
                        // it was.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                    // The window brightness is a fraction: 128 gives about 0.50, and the floor of
                    // 20 gives about 0.08.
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



        // The switch reflects the saved daynight flag, which is true for night.
        Nighttglbtn = (Switch) findViewById(R.id.switchButton);
        // Loading the saved state must not run the listener of an earlier opening
        Nighttglbtn.setOnCheckedChangeListener(null);
        Nighttglbtn.setChecked(value);

        Nighttglbtn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {

                        // Checked means night mode and unchecked day mode; both store the mode and
                        // re-apply the colours.
                        if (isChecked) {

                            Night();

                        } else {
                            Day();
                        }

                        try {
                            if (MiddlewareInterface.Font_color == 1) {
                                viewPager
                                        .setBackgroundColor(ContextCompat
                                                .getColor(BibleDetailActivity.this,
                                                        R.color.black));
                                secondLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                                ImageView setting = (ImageView) findViewById(R.id.setting_btn);
                                setting.setBackgroundColor(Color.BLACK);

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

                            // Setting the adapter again recreates every page, so the rows pick up
                            // the new colours, and the current item is restored.
                            int i = viewPager.getCurrentItem();
                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(i);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // Resets the font size to 16: moves the bar, updates the preview, stores the size through
        // AMI and preferences, re-applies the colours and rebuilds the pages.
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

                valueChange=11;

                // reset the font size to the default of 16
                fontbar.setProgress(16);

                fontsizetext.setText("" + 16);
                fontsizetext.setTextSize(16);

                AMI.setFontsize(BibleDetailActivity.this, 16, counter);

                font_txt.setText(""+16);


                // onResume is called directly to re-apply the colours to the toolbar, title and
                // drawer.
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

        // Marks the button of the current mode: 0 day, 1 night, 2 default.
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
                redrawPages();
            }
        });
        btnNightMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Night();
                redrawPages();
            }

        });
        btnDefaultMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Default();
                redrawPages();
            }

        });
        final ImageView tick_img = (ImageView) findViewById(R.id.tick_img);

        RotateAnimation rotateAnimation1 = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF,
                .5f, RotateAnimation.RELATIVE_TO_SELF,
                .5f);
        rotateAnimation1.setDuration(200);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        tick_img.startAnimation(rotateAnimation1);

        // The tick closes the panel, re-enables the controls and rotates itself back.
        tick_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    inflatedsettingslayout.setVisibility(View.GONE);
                    inflatedsettingslayout.startAnimation(animHide);
                    isplays = true;

                    mspinnerverse.setEnabled(true);
                    mspinnerbook.setEnabled(true);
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


	// Applies the given font size when it is at least 12, then reloads the pages.
	private void OnCancel(int lIntFontSize) {
		
		try {
			
			// The seek bar floor keeps values at 12 or more; a smaller one skips the update, but
			// the pages are still rebuilt.
			if (lIntFontSize >= 12) {

				AMI.setFontsize(this, lIntFontSize, counter);
				onResume();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(BibleDetailActivity.this)
						.edit();
				editor.putInt("fontsize", lIntFontSize);
				editor.commit();

				font_txt.setText(""+lIntFontSize);
			}

			if (viewPager!=null){
				int pos = viewPager.getCurrentItem();
				viewPager.setAdapter(viewpagerAdapter);
				viewPager.setCurrentItem(pos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Raises the stored font size by two, up to 30: 28 becomes 30 and is applied, while 29 would
	 * become 31 and is not applied. The pages are rebuilt either way.
	 */
	private void OnOk() {
		try {
			
			int lIntFontSize = MiddlewareInterface.lIntFontSize;
			
			lIntFontSize = lIntFontSize + 2;
			if (lIntFontSize <= 30) {
				AMI.setFontsize(this, lIntFontSize, counter);
				onResume();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(BibleDetailActivity.this)
						.edit();
				editor.putInt("fontsize", lIntFontSize);
				editor.commit();

				font_txt.setText(""+lIntFontSize);
			}

			if (viewPager!=null){
				int pos = viewPager.getCurrentItem();
				viewPager.setAdapter(viewpagerAdapter);
				viewPager.setCurrentItem(pos);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Rebuilds the pages in the new colours, as the night switch does.
	private void redrawPages() {
		if (viewPager != null) {
			int i = viewPager.getCurrentItem();
			viewPager.setAdapter(viewpagerAdapter);
			viewPager.setCurrentItem(i);
		}
	}

	/**
	 * Stores colour mode 0 in MiddlewareInterface and in preferences with daynight false, then
	 * re-applies the colours; the callers rebuild the pages.
	 */
	private void Day() {

		try {
			
			AMI.setFontColor(this, 0);

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 0);
			editor.putBoolean("daynight", false);
			editor.commit();

			onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores colour mode 1 with daynight true, then re-applies the colours.
	 */
	private void Night() {
		try {
			
			AMI.setFontColor(this, 1);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 1);
			editor.putBoolean("daynight", true);
			editor.commit();

			onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mode 2 selects only the default button and does not change daynight, so the night switch
	 * keeps its last state the next time the panel opens.
	 */
	private void Default() {
		try {
			if (!btnDefaultMode.isSelected()) {
				btnDefaultMode.setSelected(true);
				btnDayMode.setSelected(false);
				btnNightMode.setSelected(false);
			}

			AMI.setFontColor(this, 2);
			onResume();


			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 2);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		try {
			super.onResume();
			if (animationvisibleCheck){
				animationvisibleCheck = false;
				closeButtons();
				if (viewPager!=null){
					viewPager.setEnabled(true);
				}
			}
			try {
				if (MiddlewareInterface.Font_color == 1) {
					toolbarRlayout.setBackgroundColor(Color.BLACK);
					toolbar.setBackgroundColor(Color.BLACK);
					up_layout.setBackgroundColor(Color.BLACK);
				} else if (MiddlewareInterface.Font_color == 0) {
					toolbarRlayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
					toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
					up_layout.setBackgroundColor(Color.WHITE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}



			try {
				if (MiddlewareInterface.Font_color == 1) {
					try {
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
						}
					}catch (Exception e){
						e.printStackTrace();
					}


					r_layout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.black));
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.white));

					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtnight_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}

				if (MiddlewareInterface.Font_color == 0) {
					r_layout.setBackgroundColor(Color.WHITE);
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.black));

					try {
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_selector));

						}
					}catch (Exception e){
						e.printStackTrace();
					}


					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}


				if (MiddlewareInterface.Font_color == 2) {
					r_layout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_bg));
					// The pages get it too, which addItemsOnSpinner_chapter leaves as they are
					viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_bg));
					secondLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_bg));
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_color));
					try {
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							txt_title.setBackgroundResource(R.drawable.border_selector);

						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_selector));

						}

					}catch (Exception e){
						e.printStackTrace();
					}

					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any mode other than 0 and 1 gives the drawer the default background.
			if (MiddlewareInterface.Font_color == 0) {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

			} else if (MiddlewareInterface.Font_color == 1) {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			} else {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
			}

			if (mDrawerList != null) {
				mDrawerList.invalidateViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Closes the floating menu and re-enables the pager without rebuilding the pages.
	 */
	public void closeFAB() {

		try {

			animationvisibleCheck = false;
			closeButtons();
			if (viewPager!=null){
				viewPager.setEnabled(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {


		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {


					if (inflatedsettingslayout.getVisibility() == View.VISIBLE) {
						inflatedsettingslayout.setVisibility(View.GONE);
						inflatedsettingslayout.startAnimation(animHide);

						// The image row of the floating menu is hidden together with the settings
						// panel.
						image_layout.setVisibility(View.GONE);
						image_layout.startAnimation(animHide);

						mspinnerverse.setEnabled(true);
						mspinnerbook.setEnabled(true);
						listview.setEnabled(true);
						txt_title.setEnabled(true);
						next_rlayout.setEnabled(true);
						prev_rlayout.setEnabled(true);
						btnsettings.setEnabled(true);
						RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(200);
						rotate.setFillAfter(true);
						rotate.setInterpolator(new LinearInterpolator());
						tick_img.startAnimation(rotate);
					} else if (imageLayoutView.getVisibility() == View.VISIBLE) {


						try {


							imageLayoutView.startAnimation(animHide);
							imageLayoutView.setVisibility(View.GONE);

							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}


						} catch (Exception e) {
							e.printStackTrace();
						}


					} else if (share_option.getVisibility() == View.VISIBLE) {


						try {


							share_option.startAnimation(animHide);
							share_option.setVisibility(View.GONE);

							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}


						} catch (Exception e) {
							e.printStackTrace();
						}


					} else if (inflatedverse_audio_textlayout.getVisibility() == View.VISIBLE) {
						// Closing the reading panel brings the coordinator back, turns off the
						// verse loop, closes the menu, rebuilds the pages and unchecks
						// Txt_ok_play, whose listener stops speech and cancels the notification.
						inflatedverse_audio_textlayout.setVisibility(View.GONE);


						if (coordinator.getVisibility()== View.GONE){
							coordinator.setVisibility(View.VISIBLE);
							inflatedverse_audio_textlayout.setVisibility(View.GONE);
							if (loopAudioTgle.isChecked()){
								loopAudioTgle.setChecked(false);
							}

							animationvisibleCheck = false;
							viewPager = (ViewPager) findViewById(R.id.viewpager);
							closeButtons();

							try {
								if (viewPager != null) {

									try {
										viewPager.setEnabled(true);
										int pos = viewPager.getCurrentItem();
										viewPager.setAdapter(viewpagerAdapter);
										viewPager.setCurrentItem(pos);
									}catch (Exception e){
										e.printStackTrace();
									}
								}

								Txt_ok_play = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
								if(Txt_ok_play!=null) {
									if (tts.isSpeaking()) {

										closeButtons();
									}
								}

								if (Txt_ok_play.isChecked()) {
									Txt_ok_play.setChecked(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
					else if (moreLayout.getVisibility() == View.VISIBLE){
						moreLayout.setVisibility(View.GONE);
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}
					}
					else if (animationvisibleCheck) {
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}

					}
					else {

						if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
							mDrawerLayout.closeDrawer(Gravity.LEFT);
						} else {
                            // Before finishing, the settings panel and the menu are closed and the
                            // pages rebuilt.
                            inflatedsettingslayout.setVisibility(View.GONE);
							closeButtons();
							animationvisibleCheck = false;


							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}

                            try {
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						}

					}
					if (tts.isSpeaking()) {
						tts.stop();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}



			}
		});

	}

	/**
	 * Same order as onBackPressed but without the drawer step and without stopping speech; the
	 * last case finishes the activity.
	 */
	public void onBackClicked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (inflatedsettingslayout.getVisibility() == View.VISIBLE) {
					inflatedsettingslayout.setVisibility(View.GONE);
					inflatedsettingslayout.startAnimation(animHide);

					mspinnerverse.setEnabled(true);
					mspinnerbook.setEnabled(true);
					listview.setEnabled(true);
					txt_title.setEnabled(true);
					next_rlayout.setEnabled(true);
					prev_rlayout.setEnabled(true);
					btnsettings.setEnabled(true);
				}

				else if (imageLayoutView.getVisibility() == View.VISIBLE) {


					try {

						imageLayoutView.setVisibility(View.GONE);
						animationvisibleCheck = false;
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				else if (share_option.getVisibility()==View.VISIBLE){


					try {
						animationvisibleCheck = false;
						share_option.startAnimation(animHide);
						share_option.setVisibility(View.GONE);

						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				else if (inflatedverse_audio_textlayout.getVisibility() == View.VISIBLE) {

					try {
						inflatedverse_audio_textlayout.setVisibility(View.GONE);

						if (coordinator.getVisibility()== View.GONE){
							coordinator.setVisibility(View.VISIBLE);
							inflatedverse_audio_textlayout.setVisibility(View.GONE);
							if (loopAudioTgle.isChecked()){
								loopAudioTgle.setChecked(false);
							}

							animationvisibleCheck = false;
							viewPager = (ViewPager) findViewById(R.id.viewpager);
							closeButtons();

							try {
								if (viewPager != null) {

									try {
										viewPager.setEnabled(true);
										int pos = viewPager.getCurrentItem();
										viewPager.setAdapter(viewpagerAdapter);
										viewPager.setCurrentItem(pos);
									}catch (Exception e){
										e.printStackTrace();
									}
								}

								Txt_ok_play = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
								if(Txt_ok_play!=null) {
									if (tts.isSpeaking()) {

										closeButtons();
									}
								}

								if (Txt_ok_play.isChecked()) {
									Txt_ok_play.setChecked(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (moreLayout.getVisibility() == View.VISIBLE){
					try {
						moreLayout.setVisibility(View.GONE);
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else if (animationvisibleCheck) {
					animationvisibleCheck = false;
					closeButtons();
					if (viewPager != null) {
						viewPager.setEnabled(true);
						int pos = viewPager.getCurrentItem();
						viewPager.setAdapter(viewpagerAdapter);
						viewPager.setCurrentItem(pos);
					}
				}
				else {
					finish();
				}
			}
		});


	}

    // Parses a "~"-separated list of numbers and returns them sorted ascending (bubble sort)
    public int[] listsorting(String no)
    {
        int num[] = new int[0];
        try {
            // String.split drops trailing empty strings, so 5~2~9~ gives three numbers and the
            // result is [2, 5, 9]. An empty input parses an empty string, fails and returns {0},
            // which is why callers skip it; a non-number leaves the rest of the array at 0,
            // unsorted.
            String[] str = no.split("~");
            int n = str.length;
            num = new int[n];
            for (int i = 0; i < str.length; i++) {
                num[i] = Integer.parseInt(str[i]);
            }
            for (int i = 0; i < n; i++) {
                for (int j = 1; j < (n - i); j++) {
                    if (num[j - 1] > num[j]) {
                        int temp = num[j - 1];
                        num[j - 1] = num[j];
                        num[j] = temp;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }
    private void mCloseProgressBar() {
        try {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bar only when it is GONE, so an INVISIBLE bar stays hidden.
     */
    private void mOpenProgressBar() {
        try {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback of the engine created in onCreate. On success it sets the Malayalam (India) locale
     * and enables mAudio unless language data is missing or the language is unsupported; failures
     * are only logged.
     */
    @Override
    public void onInit(int status)
    {
        try
        {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(new Locale("ml", "IN"));
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                } else {
                    if (mAudio != null)
                        mAudio.setEnabled(true);
                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Plays the close animation on every floating button and label, hides their rows and makes
     * them unclickable. The Notes button's animation is then animationfab_close, which is how a
     * row tap knows the menu is closed; chapter_layout_option keeps its visibility.
     */
    public void closeButtons(){
        try {

            mActionButtonNotes.startAnimation(animationfab_close);
            mActionButtonNotesn.startAnimation(animationfab_close);
            mActionButtonCopy.startAnimation(animationfab_close);
            mActionButtonCopyn.startAnimation(animationfab_close);
            mActionButtonShare.startAnimation(animationfab_close);
            mActionButtonSharen.startAnimation(animationfab_close);
            mActionButtonBmark.startAnimation(animationfab_close);
            mActionButtonchapter_option.startAnimation(animationfab_close);
            mActionButtonBmarkn.startAnimation(animationfab_close);
            mActionButtonVerse.startAnimation(animationfab_close);
            mActionButtonVersen.startAnimation(animationfab_close);
            mActionButtonMore.startAnimation(animationfab_close);
            mActionButtonMoren.startAnimation(animationfab_close);
            mActionButtonImage.startAnimation(animationfab_close);
            mActionButtonImagen.startAnimation(animationfab_close);
            gotoAudiobtn.startAnimation(animationfab_close);
            gotoaudio_txt.startAnimation(animationfab_close);
            chapterbk_txt.startAnimation(animationfab_close);
            bookmarkchpaterbtn.startAnimation(animationfab_close);
            loopAudioTgle.startAnimation(animationfab_close);
            audioTgleBtn.startAnimation(animationfab_close);

            audio_layout.setVisibility(View.GONE);
            chapterbk_layout.setVisibility(View.GONE);
            verse_play.setVisibility(View.GONE);
            notes_layout.setVisibility(View.GONE);
            bmark_layout.setVisibility(View.GONE);
            share_layout.setVisibility(View.GONE);
            copy_layout.setVisibility(View.GONE);
            image_layout.setVisibility(View.GONE);
            more_layout.setVisibility(View.GONE);



            mActionButtonVerse.setClickable(false);
            mActionButtonVersen.setClickable(false);
            mActionButtonNotes.setClickable(false);
            mActionButtonNotesn.setClickable(false);
            mActionButtonCopy.setClickable(false);
            mActionButtonCopyn.setClickable(false);
            mActionButtonShare.setClickable(false);
            mActionButtonSharen.setClickable(false);
            mActionButtonBmark.setClickable(false);
            mActionButtonchapter_option.setClickable(false);
            mActionButtonBmarkn.setClickable(false);
            mActionButtonMoren.setClickable(false);
            mActionButtonMore.setClickable(false);
            mActionButtonImagen.setClickable(false);
            mActionButtonImage.setClickable(false);
            gotoAudiobtn.setClickable(false);
            gotoaudio_txt.setClickable(false);
            chapterbk_txt.setClickable(false);
            bookmarkchpaterbtn.setClickable(false);
            loopAudioTgle.setClickable(false);
            audioTgleBtn.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as closeButtons except that mActionButtonchapter_option keeps its animation and
     * clickability, so instantiateItem can show that button while hiding the rest.
     */
    private void closeexpanded() {
        try {
            mActionButtonNotes.startAnimation(animationfab_close);
            mActionButtonNotesn.startAnimation(animationfab_close);
            mActionButtonCopy.startAnimation(animationfab_close);
            mActionButtonCopyn.startAnimation(animationfab_close);
            mActionButtonShare.startAnimation(animationfab_close);
            mActionButtonSharen.startAnimation(animationfab_close);
            mActionButtonBmark.startAnimation(animationfab_close);
            mActionButtonBmarkn.startAnimation(animationfab_close);
            mActionButtonVerse.startAnimation(animationfab_close);
            mActionButtonVersen.startAnimation(animationfab_close);
            mActionButtonMore.startAnimation(animationfab_close);
            mActionButtonMoren.startAnimation(animationfab_close);
            mActionButtonImage.startAnimation(animationfab_close);
            mActionButtonImagen.startAnimation(animationfab_close);
            gotoAudiobtn.startAnimation(animationfab_close);
            gotoaudio_txt.startAnimation(animationfab_close);
            chapterbk_txt.startAnimation(animationfab_close);
            bookmarkchpaterbtn.startAnimation(animationfab_close);
            loopAudioTgle.startAnimation(animationfab_close);
            audioTgleBtn.startAnimation(animationfab_close);

            audio_layout.setVisibility(View.GONE);
            chapterbk_layout.setVisibility(View.GONE);
            verse_play.setVisibility(View.GONE);
            notes_layout.setVisibility(View.GONE);
            bmark_layout.setVisibility(View.GONE);
            share_layout.setVisibility(View.GONE);
            copy_layout.setVisibility(View.GONE);
            image_layout.setVisibility(View.GONE);
            more_layout.setVisibility(View.GONE);

            mActionButtonVerse.setClickable(false);
            mActionButtonVersen.setClickable(false);
            mActionButtonNotes.setClickable(false);
            mActionButtonNotesn.setClickable(false);
            mActionButtonCopy.setClickable(false);
            mActionButtonCopyn.setClickable(false);
            mActionButtonShare.setClickable(false);
            mActionButtonSharen.setClickable(false);
            mActionButtonBmark.setClickable(false);
            mActionButtonBmarkn.setClickable(false);
            mActionButtonMoren.setClickable(false);
            mActionButtonMore.setClickable(false);
            mActionButtonImagen.setClickable(false);
            mActionButtonImage.setClickable(false);
            gotoAudiobtn.setClickable(false);
            gotoaudio_txt.setClickable(false);
            chapterbk_txt.setClickable(false);
            bookmarkchpaterbtn.setClickable(false);
            loopAudioTgle.setClickable(false);
            audioTgleBtn.setClickable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows every row with the open animation and makes them clickable. It hides
     * chapter_layout_option, so callers set that row visible again afterwards.
     */
    public void openButtons() {
        try {
            mActionButtonMore.startAnimation(animationfab_open);
            mActionButtonMoren.startAnimation(animationfab_open);
            mActionButtonNotes.startAnimation(animationfab_open);
            mActionButtonNotesn.startAnimation(animationfab_open);
            mActionButtonCopy.startAnimation(animationfab_open);
            mActionButtonCopyn.startAnimation(animationfab_open);
            mActionButtonShare.startAnimation(animationfab_open);
            mActionButtonSharen.startAnimation(animationfab_open);
            mActionButtonImage.startAnimation(animationfab_open);
            mActionButtonImagen.startAnimation(animationfab_open);
            mActionButtonVerse.startAnimation(animationfab_open);
            mActionButtonVersen.startAnimation(animationfab_open);
            gotoAudiobtn.startAnimation(animationfab_open);
            gotoaudio_txt.startAnimation(animationfab_open);
            chapterbk_txt.startAnimation(animationfab_open);
            bookmarkchpaterbtn.startAnimation(animationfab_open);
            mActionButtonBmark.startAnimation(animationfab_open);
            mActionButtonchapter_option.startAnimation(animationfab_open);
            mActionButtonBmarkn.startAnimation(animationfab_open);
            loopAudioTgle.startAnimation(animationfab_open);
            audioTgleBtn.startAnimation(animationfab_open);

            mActionButtonchapter_option.setVisibility(View.VISIBLE);


            audio_layout.setVisibility(View.VISIBLE);
            chapterbk_layout.setVisibility(View.VISIBLE);
            verse_play.setVisibility(View.VISIBLE);
            notes_layout.setVisibility(View.VISIBLE);
            bmark_layout.setVisibility(View.VISIBLE);
            share_layout.setVisibility(View.VISIBLE);
            copy_layout.setVisibility(View.VISIBLE);
            image_layout.setVisibility(View.VISIBLE);
            more_layout.setVisibility(View.VISIBLE);
            chapter_layout_option.setVisibility(View.GONE);

            gotoAudiobtn.setClickable(true);
            gotoaudio_txt.setClickable(true);
            chapterbk_txt.setClickable(true);
            bookmarkchpaterbtn.setClickable(true);
            mActionButtonchapter_option.setClickable(true);
            mActionButtonVerse.setClickable(true);
            mActionButtonVersen.setClickable(true);
            mActionButtonNotes.setClickable(true);
            mActionButtonNotesn.setClickable(true);
            mActionButtonCopy.setClickable(true);
            mActionButtonCopyn.setClickable(true);
            mActionButtonShare.setClickable(true);
            mActionButtonSharen.setClickable(true);
            mActionButtonBmark.setClickable(true);
            mActionButtonBmarkn.setClickable(true);
            mActionButtonMoren.setClickable(true);
            mActionButtonMore.setClickable(true);
            mActionButtonImagen.setClickable(true);
            mActionButtonImage.setClickable(true);
            loopAudioTgle.setClickable(true);
            audioTgleBtn.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    /**
     * Pager adapter with one page per chapter. Each page is a RecyclerView whose verses are read
     * from the database when the page is created, with a new RecyclerViewAdapter for it.
     */
    public class BibleDetailViewpagerAdapter extends PagerAdapter {

        private Context mContext;
        ArrayList<String> listVerse = new ArrayList<String>();
        ArrayList<String> listVerseNumber = new ArrayList<String>();
        SparseBooleanArray selectedPos = null;
        ArrayList<ArrayList<String>> highlightList = null;
        private LayoutInflater mLayoutInflater;
        int chapNo1;
        private ArrayList<String> bookMarkList;
        int flags;
        ToggleButton Audio_btn;

        Animation animationfab_open, animationfab_close;

        /**
         * listReader and listBookReader are not kept, since each page fills its own lists.
         * verseNArg is written to the activity's verseNo, so each new adapter changes the verse to
         * mark.
         */
        public BibleDetailViewpagerAdapter(Context contextNew, int ChapterSizefragmentadpter,
                                           ArrayList<String> listReader,
                                           ArrayList<String> listBookReader,
                                           ArrayList<String> bookMarkReader,
                                           int chapNo11, int verseNArg, int flag,
                                           ArrayList<ArrayList<String>> highlightReader,
                                           ToggleButton Audio_btnreader) {
            try {
                mContext = contextNew;
                totalCount = ChapterSizefragmentadpter;
                bookMarkList = bookMarkReader;
                // chapNo1 is the chapter that was asked for, -1 when none; flag 1 asks for the
                // verse to be marked and scrolled to.
                this.chapNo1 = chapNo11;
                verseNo = verseNArg;
                this.flags = flag;
                this.highlightList = highlightReader;
                mLayoutInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                animationfab_open = AnimationUtils.loadAnimation(mContext,
                        R.anim.fab_open);
                animationfab_close = AnimationUtils.loadAnimation(mContext,
                        R.anim.fab_close);
                listVerse = new ArrayList<String>();
                listVerseNumber = new ArrayList<String>();

                Audio_btn = Audio_btnreader;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private int totalCount;

        @Override
        public int getCount() {
            try {
                return totalCount;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        class ViewHolder {

            RecyclerView listView;

        }

        /**
         * Converts dp to pixels with rounding: at density 1.5, 11 dp gives 16.5 + 0.5 = 17 pixels.
         */
        public int Dp(int i) {
            float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (i * scale + 0.5f);
            return dpAsPixels;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            try {
                View itemView = mLayoutInflater.inflate(
                        R.layout.bibledetail_viewpager_adapter, container, false);
                ViewHolder mHolder = new ViewHolder();
                mHolder.listView = (RecyclerView) itemView.findViewById(R.id.listView);
                itemView.setTag(mHolder);


                selectedPos = null;
                final int chapNo = position + 1;
                // instantiateItem runs on the UI thread, so runOnUiThread executes this at once
                // and listVerse is filled before the row adapter below is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Cursor findcontent = db.getBible(lIntBookId, chapNo, -1);

                        listVerse = new ArrayList<String>();
                        listVerseNumber = new ArrayList<String>();
                        if (findcontent.moveToFirst()) {
                            do {
                                // TB gives the verse text and Version its number, both without
                                // <br>.
                                String content = findcontent.getString(findcontent.getColumnIndex("TB")).replace("<br>", "");
                                listVerse.add(content);
                                String contentnumber = findcontent.getString(findcontent.getColumnIndex("Version")).replace("<br>", "");
                                listVerseNumber.add(contentnumber);
                            }
                            while (findcontent.moveToNext());
                        }
                        findcontent.close();
                    }
                });

                if (MiddlewareInterface.Font_color == 1) {
                    mHolder.listView.setBackgroundColor(Color.BLACK);
                } else if (MiddlewareInterface.Font_color == 0) {
                    mHolder.listView.setBackgroundColor(Color.WHITE);
                }
                final ViewHolder h = (ViewHolder) itemView.getTag();
                try {
                    mActionButtonchapter_option.setVisibility(View.VISIBLE);
                    mActionButtonchapter_option.startAnimation(animationfab_open);
                    mActionButtonchapter_option.setClickable(true);
                    // closeexpanded hides the rest of the menu but leaves the chapter-option
                    // button just shown.
                    closeexpanded();
                    if (viewPager != null) {
                        viewPager.setEnabled(false);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                            h.listView.setLayoutManager(linearLayoutManager);
                            v_adapter = new RecyclerViewAdapter(mContext, listVerse,
                                    bookMarkList, listVerseNumber, chapNo, chapNo1, verseNo,h.listView, flags, v_adapter, highlightList, Audio_btn);
                            h.listView.setAdapter(v_adapter);
                            v_adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // v_adapter was set by the block above, which ran at once on the UI thread.
                h.listView.setAdapter(v_adapter);
                // Marks and scrolls only on the page whose index equals the stored
                // pagerLastPosition, 0 when absent, and only once, since flags is then reset.
                int pagerlastpos = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (pagerlastpos == position) {
                    try {
                        if (flags == 1) {

                            v_adapter.highlightposition(verseNo);
                            v_adapter.notifyDataSetChanged();
                            // The target is two rows past the marked one, so when scrolling down
                            // the marked row ends up above the bottom edge.
                            h.listView.smoothScrollToPosition(verseNo+2);
                            flags = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // verseofday_check starts false and is set from the intent only, so it is never
                // null here.
                if (verseofday_check) {
                    try {
                        v_adapter.removeSelectionbg();
                        v_adapter.highlightposition(verseNo);
                        v_adapter.notifyDataSetChanged();
                        h.listView.smoothScrollToPosition(verseNo+2);
                        verseofday_check=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                container.addView(itemView);

                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
                return container;
            }
        }

        private int dpToPx(int i) {
            float scale = getResources().getDisplayMetrics().density;
            final int pixel_dpi = (int) (i * scale + 0.5f);
            return pixel_dpi;
        }

        /**
         * On notifyDataSetChanged the pager recreates every page instead of keeping any of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Layout manager whose smooth scroll stops with the target row at the top of the list, through
     * TopSnappedSmoothScroller's SNAP_TO_START preference.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, RecyclerView.VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }

    }

    /**
     * Adapter of the reading panel. It has one row whose TextView holds the whole chapter as
     * numbered verses; each verse is a clickable span, the verse being spoken is coloured, and the
     * engine's onDone moves to the next verse and then to the next chapter.
     */
    private class RecyclerviewAudioplay extends RecyclerView.Adapter<RecyclerviewAudioplay.ViewHolder> {
        Context mContext;
        ArrayList<String> tts_listVerse = new ArrayList<String>();
        ArrayList<String> total_tts_listVerse = new ArrayList<String>();
        ArrayList<String> tts_listVerse_num = new ArrayList<String>();
        RecyclerView recyclerView;
        int chapno = 0;
        ToggleButton ttsplay_Txt_ok_play;
        /**
         * Index in tts_listVerse of the verse being spoken; a click on a verse sets it.
         */
        int paragraphCount = 0;

        private int currentIndex = 0;
        private Handler handler;
        /**
         * The chapter text shown, built on bind as number, space, text and a blank line per verse;
         * spans are placed by searching the verse texts in it.
         */
        StringBuilder str = new StringBuilder();

        int list_playtext_pos;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView play_txtt_list;
            RelativeLayout play_txtt_list_layout;

            public ViewHolder(View view) {
                super(view);
                play_txtt_list = (TextView) view.findViewById(R.id.play_txtt_list);
                play_txtt_list_layout = (RelativeLayout) view.findViewById(R.id.play_txtt_list_layout);
            }
        }

        /**
         * Position is the 1-based chapter. It is also written to paragraphCount_current_tts, which
         * the load methods step up or down.
         */
        public RecyclerviewAudioplay(Context mcontext, ArrayList<String> listverse, ArrayList<String> listversenum, int Position
                , RecyclerView recyclerview, ToggleButton ttsplayTxt_ok_play) {
            this.tts_listVerse = listverse;
            this.tts_listVerse_num = listversenum;
            this.chapno = Position;
            paragraphCount_current_tts = Position;
            this.mContext = mcontext;
            this.recyclerView = recyclerview;
            this.ttsplay_Txt_ok_play = ttsplayTxt_ok_play;
            handler = new Handler();
        }

        @Override
        public RecyclerviewAudioplay.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            try {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audioplay_viewpager_adapter, viewGroup, false);
                return new RecyclerviewAudioplay.ViewHolder(itemView);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Always one row, since the chapter is one block of text.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Builds the chapter text, speaks the verse at paragraphCount, and sets the engine's
         * progress listener and the panel toggle's listener.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerviewAudioplay.ViewHolder holder, int position) {
            for (int k = 0; k < tts_listVerse.size(); k++) {
                total_tts_listVerse.add(tts_listVerse_num.get(k) + " " + tts_listVerse.get(k));
            }
            audio_playing_title.setText(strbook_name[(lIntBookId - 1)] + " "
                    + paragraphCount_current_tts);

            for (String value : total_tts_listVerse) {
                str.append(value).append("  \n\n");
            }
            // paragraphCount is 0 for a new adapter, so a newly loaded chapter plays from its
            // first verse.
            speakText(holder.play_txtt_list, tts_listVerse, paragraphCount, str);

            // The engine calls onDone off the UI thread; speakText posts its view changes to the
            // UI thread for that reason.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // After the last verse the next chapter is loaded: with 10 verses, finishing
                    // index 9 calls loadNextItem_play. Otherwise the index moves on and the next
                    // verse is spoken.
                    if ((paragraphCount + 1) == tts_listVerse.size()) {
                        loadNextItem_play(2);
                    } else {
                        if (tts_listVerse.size() - 1 == paragraphCount) {
                            paragraphCount = 0;
                        } else {
                            paragraphCount++;
                            speakText(holder.play_txtt_list, tts_listVerse, paragraphCount, str);
                        }
                    }
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
            // Checking the panel toggle resumes at paragraphCount when the engine is idle and
            // stops it when it is speaking; unchecking stops it, unchecks Txt_ok_play and cancels
            // the notification.
            ttsplay_Txt_ok_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        if (b) {
                            try {
                                ttsplay_Txt_ok_play.setChecked(b);

                                if (!tts.isSpeaking()) {
                                    audio_playing_title = findViewById(R.id.audio_playing_title);
                                    speakText(holder.play_txtt_list, tts_listVerse, paragraphCount, str);
                                } else {
                                    if (tts != null) {
                                        try {
                                            tts.stop();
                                            Txt_ok_play.setChecked(false);
                                            try {
                                                NotificationCancel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (tts != null) {
                                try {
                                    tts.stop();
                                    Txt_ok_play.setChecked(false);
                                    try {
                                        NotificationCancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * Moves to the next chapter and plays it; at the last chapter it plays that chapter again.
         * With 50 chapters, chapter 49 goes to 50 and 50 replays 50. The position argument is not
         * used.
         */
        public void loadNextItem(int position) {
            int itemCount = viewpagerAdapter.getCount();
            if (itemCount >= paragraphCount_current_tts) {
                if (itemCount != paragraphCount_current_tts) {
                    paragraphCount_current_tts++;
                    ttsplaylist(paragraphCount_current_tts);
                } else {
                    ttsplaylist(paragraphCount_current_tts);
                }
            }
        }

        /**
         * Same steps as loadNextItem, run when the last verse has been spoken.
         */
        public void loadNextItem_play(int position) {
            int itemCount = viewpagerAdapter.getCount();
            if (itemCount >= paragraphCount_current_tts) {
                if (itemCount != paragraphCount_current_tts) {
                    paragraphCount_current_tts++;
                    ttsplaylist(paragraphCount_current_tts);
                } else {
                    ttsplaylist(paragraphCount_current_tts);
                }
            }
        }

        /**
         * Moves back one chapter and plays it, staying on chapter 1 at the start.
         */
        public void loadPreviousItem(int position) {
            if (paragraphCount_current_tts == 1) {
                ttsplaylist(paragraphCount_current_tts);
            } else {
                paragraphCount_current_tts--;
                ttsplaylist(paragraphCount_current_tts);
            }
        }

        /**
         * Colours and links the chapter text, then speaks the verse at position with QUEUE_FLUSH,
         * dropping anything still queued. The four-argument speak carries the utterance id that
         * makes onDone fire. Each span is placed at the first place its verse text occurs in str.
         */
        private void speakText(TextView play_txtt_list, ArrayList<String> listVerse_speck, int position, StringBuilder str) {
            if (position == -1) {
                listVerse_speck = new ArrayList<String>(Arrays.asList(str.toString().split("\n")));
            }

            //  for color change on selected verse

            try {
                SpannableString spannableString = new SpannableString(str.toString());
                for (String item : listVerse_speck) {
                    try {
                        ArrayList<String> finalListVerse_speck = listVerse_speck;
                        // Create a ClickableSpan for the verse
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                try {
                                    // indexOf returns the first equal verse, so with identical
                                    // verse texts a click on a later one restarts at the first.
                                    int positionClick = finalListVerse_speck.indexOf(item);
                                    paragraphCount = positionClick;
                                    speakText(play_txtt_list, finalListVerse_speck, paragraphCount, str);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // For Removing underline from verse
                                if (MiddlewareInterface.Font_color == 1) {
                                    ds.setColor(Color.WHITE);
                                    ds.setUnderlineText(false);
                                } else if (MiddlewareInterface.Font_color == 0) {
                                    ds.setColor(Color.BLACK);
                                    ds.setUnderlineText(false);
                                }
                            }
                        };

                        // Base text color
                        if (MiddlewareInterface.Font_color == 1) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(R.color.white)),
                                    0,
                                    str.toString().length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        } else if (MiddlewareInterface.Font_color == 0) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(R.color.Black)),
                                    0,
                                    str.toString().length(),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        }


                        // If a verse text is not found, indexOf gives -1, setSpan rejects it, and
                        // the outer catch ends the call before anything is spoken.
                        spannableString.setSpan(clickableSpan,
                                str.toString().indexOf(item),
                                str.toString().indexOf(item) + item.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        );

                        // Coloured with memberbtn, the verse at position marks what is being read.
                        int startPos_temp = str.indexOf(listVerse_speck.get(position));
                        int endPos_temp = startPos_temp + listVerse_speck.get(position).length();

                        try {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(R.color.memberbtn)),
                                    startPos_temp,
                                    endPos_temp,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // The view change is posted to the UI thread because this method also runs from
                // onDone.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        play_txtt_list.setText(spannableString);
                        play_txtt_list.setClickable(true);
                        // LinkMovementMethod makes the clickable spans respond to taps.
                        play_txtt_list.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                });
                tts.speak(listVerse_speck.get(position), TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }



    /**
     * Grid of template images for sharing verse text as a picture. A tap closes the panels and
     * opens ImageShareActivity with the image id, its position, the text and a text-colour flag.
     */
    public class GridImageAdapter extends BaseAdapter {

        private final Context context;
        private final String shareText;
        boolean textClrChg = false;
        private final int[] ImageId;

        public GridImageAdapter(Context context, int[] prgmImages, String share) {
            this.context = context;
            this.ImageId = prgmImages;
            this.shareText = share;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = null;
            try {
                gridView = new View(context);


                // A new cell view is inflated every time; convertView is not reused.
                gridView = inflater.inflate(R.layout.grid_share_image, null);
                RelativeLayout widget30 = gridView.findViewById(R.id.widget30);
                ImageView imageView = (ImageView) gridView
                        .findViewById(R.id.grid_item_image);


                if (position != -1) {
                    try {
                        imageView.setImageResource(ImageId[position]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // These image positions are flagged so the share screen uses a
                            // different text color for them. The flag lives in a field, so each
                            // click sets it for its own image.
                            if (position == 2 || position == 6 || position == 7 || position == 8
                                    || position == 9 || position == 10 || position == 11 || position == 12) {
                                textClrChg = true;
                            } else {
                                textClrChg = false;
                            }
                            // onBackPressed closes the image grid before the next screen opens.
                            onBackPressed();
                            Intent intent = new Intent(BibleDetailActivity.this, ImageShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("image", ImageId[position]);
                            bundle.putInt("pos", position);
                            bundle.putString("text", shareText);
                            bundle.putBoolean("textColor", textClrChg);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return gridView;
        }

        @Override
        public int getCount() {
            return ImageId.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Row adapter of one chapter page. Each row shows the verse number and text with bookmark,
     * highlight and selection styling, and a tap toggles the row in the shared selection and opens
     * or closes the floating menu. Binding also wires the activity's floating buttons to this
     * adapter's menushareUsage.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        ArrayList<String> allVerse;
        ArrayList<String> bm_Verse;
        ArrayList<String> versenumbers;
        public RecyclerView listView;
        SparseBooleanArray mSelectedItemsbgs;
        ToggleButton audio_btn;
        LayoutInflater inflater;
        Context context;
        SparseBooleanArray selectedPosSba;
        int selectChapterNo;
        int selectVerseNo;
        int flags;
        String verse[];
        ArrayList<ArrayList<String>> highlightList;
        int crntChapterNo;
        Boolean isAllFabsVisible;


        /**
         * Both static selection arrays and the row background marks start empty for each new
         * adapter, so a rebuilt page shows no selection. The recyclerViewAdapter argument is not
         * kept.
         */
        public RecyclerViewAdapter(Context context, ArrayList<String> allVerse,
                                   ArrayList<String> bm_Verse, ArrayList<String> versenumbers, int crntChapterNo
                , int selectChapterNo, int selectVerseNo, RecyclerView listView
                , int flags, RecyclerViewAdapter recyclerViewAdapter
                , ArrayList<ArrayList<String>> highlightList, ToggleButton ttsplay_btn) {
            try {
                this.context = context;
                this.allVerse = allVerse;
                this.bm_Verse = bm_Verse;
                this.versenumbers = versenumbers;
                this.listView = listView;
                this.flags = flags;
                this.highlightList = highlightList;
                this.crntChapterNo = crntChapterNo;
                this.selectChapterNo = selectChapterNo;
                this.selectVerseNo = selectVerseNo;
                this.audio_btn = ttsplay_btn;
                mSelectedItemsIds = new SparseBooleanArray();
                mSelectedItemsIdsMenu = new SparseBooleanArray();
                mSelectedItemsbgs = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {

            // (position % 2) * 2: even rows give 0 and odd rows 2, so row 3 gives 2. Both types
            // inflate the same layout.
            return (position % 2 * 2);

        }

        @Override
        public int getItemCount() {
            if (allVerse == null) {
                return 0;
            } else return allVerse.size();

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txttitle;
            RelativeLayout badapterlayout;
            RelativeLayout verseSelecet_layout, layout;

            ImageView bookmarkimg;
            LinearLayout linear_ad;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent, final int viewType) {
            RecyclerViewAdapter.ViewHolder viewHolder = null;
            try {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verselayout, parent, false);
                viewHolder = new RecyclerViewAdapter.ViewHolder(layoutView);

                viewHolder.badapterlayout = (RelativeLayout) layoutView.findViewById(R.id.badapterlayout);
                viewHolder.txttitle = (TextView) layoutView.findViewById(R.id.Versetxt);
                viewHolder.bookmarkimg = (ImageView) layoutView.findViewById(R.id.indicateBookmark);
                viewHolder.linear_ad = (LinearLayout) layoutView.findViewById(R.id.linear_ad);
                viewHolder.layout = (RelativeLayout) layoutView.findViewById(R.id.layout);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;

        }

        /**
         * Sets the row's click listener and the list's scroll listener, wires the floating
         * buttons, places an ad every rowCount rows, then styles the verse: bookmark, stored
         * highlights, the current selection and a marked verse.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder viewHolder,
                                     final int position) {
            try {
                // Reset on every bind, so after any row binds the chapter-option button's next
                // click opens the menu.
                isAllFabsVisible = false;
                viewHolder.badapterlayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The layout position of the tapped row is the zero-based verse index used
                        // as the selection key.
                        int currentPosition = listView
                                .getChildLayoutPosition(view);
                        try {

                            setSelection(currentPosition);
                            getSelectedItemCount();

                            try {
                                // While the settings panel is open the tap still toggles the row,
                                // but the menu is left as it is.
                                if (inflatedsettingslayout.getVisibility() != View.GONE) {
                                    return;
                                }
                                v_adapter.notifyDataSetChanged();
                                Log.d("SelectedItem", "" + selectedPos);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            try {

                                if (inflatedsettingslayout.getVisibility() == View.VISIBLE) {

                                    inflatedsettingslayout.setVisibility(View.GONE);
                                    inflatedsettingslayout.startAnimation(animHide);
                                    inflatedsettingslayout.startAnimation(animHide);
                                    isplays = true;
                                    txt_title.setEnabled(true);
                                    next_rlayout.setEnabled(true);
                                    prev_rlayout.setEnabled(true);
                                    btnsettings.setEnabled(true);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (getSelectedItemCount() != 0) {
                                // The last animation started on the Notes button tells the menu
                                // state: animationfab_close means closed, so the first selection
                                // opens it and the pager is disabled.
                                if (mActionButtonNotes.getAnimation() == animationfab_close) {
                                    openButtons();
                                    chapter_layout_option.setVisibility(View.VISIBLE);
                                    mActionButtonchapter_option.setClickable(true);
                                    mActionButtonchapter_option.startAnimation(animationfab_open);
                                    mActionButtonchapter_option.setVisibility(View.VISIBLE);

                                    RotateAnimation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(200);
                                    rotate.setFillAfter(true);
                                    rotate.setInterpolator(new LinearInterpolator());
                                    mActionButtonchapter_option.startAnimation(rotate);

                                    if (!isAllFabsVisible) {
                                        isAllFabsVisible = true;
                                    }
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }

                            } else {
                                // When the last row is deselected and the menu is open, it is
                                // closed and the pager is enabled again.
                                if (mActionButtonNotes.getAnimation() == animationfab_open) {
                                    closefloating();
                                    RotateAnimation rotate = new RotateAnimation(180, 0,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(200);
                                    rotate.setFillAfter(true);
                                    rotate.setInterpolator(new LinearInterpolator());
                                    mActionButtonchapter_option.startAnimation(rotate);
                                    if (isAllFabsVisible) {
                                        isAllFabsVisible = false;
                                    }
                                    if (viewPager != null) {
                                        viewPager.setEnabled(true);
                                    }
                                }

                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

                // Rows are bound again and again, so the listener of an earlier bind is dropped
                listView.clearOnScrollListeners();
                // Scrolling down more than 10 pixels hides the chapter-option button and closes
                // the menu; scrolling up more than 5 pixels, or reaching the top, shows the button
                // again.
                listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // When User Scroll Down
                        if (dy > 10 && mActionButtonchapter_option.getVisibility() == View.VISIBLE) {
                            try {
                                if (mActionButtonchapter_option != null) {
                                    chapter_layout_option.setVisibility(View.GONE);
                                    mActionButtonchapter_option.setClickable(false);
                                    mActionButtonchapter_option.startAnimation(animationfab_open);
                                    mActionButtonchapter_option.setVisibility(View.GONE);
                                    closeButtons();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When User Scroll UP
                        if (dy < -5 && mActionButtonchapter_option.getVisibility() != View.VISIBLE) {

                            try {
                                if (mActionButtonchapter_option != null) {
                                    chapter_layout_option.setVisibility(View.VISIBLE);
                                    mActionButtonchapter_option.setClickable(true);
                                    mActionButtonchapter_option.startAnimation(animationfab_open);
                                    mActionButtonchapter_option.setVisibility(View.VISIBLE);
                                    closefloating();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }

                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }

                        }
                        if (!recyclerView.canScrollVertically(-1)) {
                            // We have reached the top of the list
                            try {
                                if (mActionButtonchapter_option != null) {
                                    if (mActionButtonchapter_option.getVisibility() == View.GONE) {

                                        chapter_layout_option.setVisibility(View.VISIBLE);
                                        mActionButtonchapter_option.setClickable(true);
                                        mActionButtonchapter_option.startAnimation(animationfab_open);
                                        mActionButtonchapter_option.setVisibility(View.VISIBLE);
                                        closefloating();
                                        if (viewPager != null) {
                                            viewPager.setEnabled(false);
                                        }
                                    } else {
                                        chapter_layout_option.setVisibility(View.VISIBLE);
                                        mActionButtonchapter_option.setClickable(true);
                                        mActionButtonchapter_option.setVisibility(View.VISIBLE);
                                        if (viewPager != null) {
                                            viewPager.setEnabled(false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                });

                try {


                    // These listeners go on the activity's buttons at every bind of every row, so
                    // the handlers that run are those from the last bind, calling that adapter's
                    // menushareUsage. Notes uses type 5, which menuShare1 handles as a note.
                    mActionButtonNotes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                if (mSelectedItemsIds.size() != 0) {

                                    try {
                                        animationvisibleCheck = true;
                                        menushareUsage(5, mSelectedItemsIds);
                                        closeFAB();
                                        // The selection can be cleared right away, because
                                        // menushareUsage runs at once on the UI thread and has
                                        // already read it.
                                        mSelectedItemsIds.clear();
                                        if (viewPager != null) {
                                            int chap = viewPager.getCurrentItem();
                                            viewPager.setAdapter(viewpagerAdapter);
                                            viewPager.setCurrentItem(chap);
                                        }

                                        closeButtons();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context,
                                            "Please Select Verse", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // Copy uses type 1.
                    mActionButtonCopy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {


                                if (mSelectedItemsIds.size() != 0) {

                                    animationvisibleCheck = true;
                                    menushareUsage(1, mSelectedItemsIds);
                                    closeFAB();
                                    mSelectedItemsIds.clear();

                                    if (viewPager != null) {
                                        int chap = viewPager.getCurrentItem();

                                        viewPager.setAdapter(viewpagerAdapter);
                                        viewPager.setCurrentItem(chap);
                                    }

                                } else {
                                    Toast.makeText(context,
                                            "Please Select Verse", Toast.LENGTH_SHORT)
                                            .show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // Share uses type 3, plain text through the chooser.
                    mActionButtonShare.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try {


                                if (mSelectedItemsIds.size() != 0) {


                                    animationvisibleCheck = true;
                                    menushareUsage(3, mSelectedItemsIds);
                                    closeFAB();

                                    mSelectedItemsIds.clear();
                                    if (viewPager != null) {
                                        int chap = viewPager.getCurrentItem();

                                        viewPager.setAdapter(viewpagerAdapter);
                                        viewPager.setCurrentItem(chap);
                                    }

                                } else {
                                    Toast.makeText(context,
                                            "Please Select Verse", Toast.LENGTH_SHORT)
                                            .show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Bookmark uses type 4, one database entry per selected verse.
                    mActionButtonBmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {


                                        if (mSelectedItemsIds.size() != 0) {


                                            try {

                                                animationvisibleCheck = true;
                                                menushareUsage(4, mSelectedItemsIds);
                                                closeFAB();
                                                mSelectedItemsIds.clear();
                                                if (viewPager != null) {
                                                    int chap = viewPager.getCurrentItem();

                                                    viewPager.setAdapter(viewpagerAdapter);
                                                    viewPager.setCurrentItem(chap);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            Toast.makeText(context,
                                                    "Please Select Verse", Toast.LENGTH_SHORT)
                                                    .show();

                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    // Image stores the formatted selection through type 7, closes the topmost
                    // panel and opens DefaultImageShareActivity for the largest selected verse.
                    mActionButtonImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                if (mSelectedItemsIds.size() == 0) {
                                    Toast.makeText(context, "Please Select Verse", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                String selectedPositions = "";
                                for (int ie = mSelectedItemsIds.size() - 1; ie >= 0; ie--) {

                                    selectedPositions = selectedPositions + mSelectedItemsIds.keyAt(ie) + "~";

                                }

                                animationvisibleCheck = true;
                                // menushareUsage runs at once here on the UI thread, so
                                // imageShareText is set before it is read below.
                                menushareUsage(7, mSelectedItemsIds);
                                String shareText = null;

                                if (imageShareText != null) {
                                    shareText = imageShareText;
                                }
                                onBackPressed();

                                // Only the first token, the largest selected position, is used.
                                int currentverse = Integer.parseInt(selectedPositions.split("~")[0]);
                                // Keys are zero-based rows, so row 4 is verse 5.
                                ++currentverse;
                                Intent imageactivity = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
                                Bundle b = new Bundle();
                                b.putString("text", shareText);
                                b.putInt("book", lIntBookId);
                                b.putInt("chap", chapterNoImg);
                                b.putInt("verse", currentverse);
                                imageactivity.putExtras(b);
                                // The quick templates stay open under the image screen for the same text.
                                share_option.setVisibility(View.VISIBLE);
                                startActivity(imageactivity);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // More closes the menu and shows the highlight and chapter panel, but only
                    // when something is selected.
                    mActionButtonMore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (mSelectedItemsIds.size() != 0) {
                                closeButtons();
                                moreLayout.setVisibility(View.VISIBLE);

                            } else {
                                Toast.makeText(context, "Please Select Verse", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    final LinearLayout bookmarkLayout = findViewById(R.id.Bookmarkchapter_layout);
                    // The empty listener makes the layout clickable, so taps on it are consumed
                    // there.
                    bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    ImageView hgClr1 = findViewById(R.id.redClr);
                    ImageView hgClr2 = findViewById(R.id.clr2);
                    ImageView hgClr3 = findViewById(R.id.clr3);
                    ImageView hgClr4 = findViewById(R.id.clr4);
                    ImageView hgClr5 = findViewById(R.id.clr5);
                    ImageView hgClr6 = findViewById(R.id.clr6);
                    ImageView hgClr7 = findViewById(R.id.clr7);
                    ImageView hgClr8 = findViewById(R.id.clr8);
                    ImageView hgClr9 = findViewById(R.id.clr9);
                    ImageView hgClr10 = findViewById(R.id.clr10);
                    ImageView hgClr11 = findViewById(R.id.clr11);
                    ImageView hgClr12 = findViewById(R.id.clr12);

                    try {
                        if (viewPager != null) {
                            int selectedPosition = viewPager.getCurrentItem() + 1;
                            // The chapter number is the page item plus one.
                            bookmarkChapterStatus = db.getBookmarkChapterStatus(lIntBookId, selectedPosition);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // A null status means the current chapter is not bookmarked. The button is
                    // shown and, when clicked, bookmarks the chapter. Otherwise a click removes
                    // the chapter bookmark.
                    if (bookmarkChapterStatus == null) {
                        bookmarkchpaterbtn.setVisibility(View.VISIBLE);
                        bookmarkchpaterbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {


                                    if (mSelectedItemsIds.size() != 0) {

                                        mOpenProgressBar();
                                        moreLayout.setVisibility(View.GONE);

                                        // bookmarkChapter adds the whole chapter and rebuilds the
                                        // pager when the database reports it as added.
                                        bookmarkChapter();
                                        closeFAB();
                                        mSelectedItemsIdsMenu.clear();

                                        if (viewPager != null) {
                                            int chap = viewPager.getCurrentItem();

                                            viewPager.setAdapter(viewpagerAdapter);
                                            viewPager.setCurrentItem(chap);
                                        }
                                        mCloseProgressBar();

                                    } else {
                                        Toast.makeText(context,
                                                "Please Select Verse", Toast.LENGTH_SHORT)
                                                .show();

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {

                        // Removing deletes the chapter bookmark, rebuilds listBM from NKJ texts
                        // and the pager, then calls reloadBookmarkChapter with a message other
                        // than the success text, so that call only refreshes the list and closes
                        // the menu.
                        bookmarkchpaterbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                moreLayout.setVisibility(View.GONE);
                                closeFAB();

                                if (viewPager != null) {
                                    int selectedPosition = viewPager.getCurrentItem() + 1;
                                    String sql = String.valueOf(lIntBookId);
                                    String sqlChapther = String.valueOf(selectedPosition);

                                    db.deleteBookMarkChapter(sql, sqlChapther, "1");
                                    Toast.makeText(getApplicationContext(), " Chapter Removed From Bookmark ",
                                            Toast.LENGTH_LONG).show();
                                }

                                try {
                                    listBM.clear();

                                    try {
                                        ArrayList<ArrayList<String>> bookMarkDetail = db.getBookMarkChapter();
                                        for (int i = 0; i < bookMarkDetail.size(); i++) {
                                            String bookMarkBookNumber = bookMarkDetail.get(i).get(0);
                                            String bookMarkChapterNumber = bookMarkDetail.get(i).get(1);

                                            int bookNumber = Integer.parseInt(bookMarkBookNumber);
                                            int chapterNumber = Integer.parseInt(bookMarkChapterNumber);
                                            int lv = -1;

                                            Cursor cur;
                                            cur = db.getBible(bookNumber, chapterNumber, lv);

                                            if (cur.moveToFirst()) {
                                                do {
                                                    String str = cur.getString(cur.getColumnIndex("NKJ"));
                                                    listBM.add(str);
                                                } while (cur.moveToNext());
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (viewPager != null) {
                                        Cursor cur = db.getChapter(lIntBookId);
                                        ArrayList<String> bmVerse = new ArrayList<String>();
                                        ArrayList<String> nvList = new ArrayList<String>();
                                        int currentChapter = viewPager.getCurrentItem();
                                        try {
                                            SharedPreferences.Editor spe = PreferenceManager
                                                    .getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                            // Storing -1 as biblespos happens whenever a change
                                            // rebuilds the pages.
                                            spe.putInt("biblespos", -1);
                                            spe.commit();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        ArrayList<ArrayList<String>> hl = null;
                                        try {
                                            hl = db.getHighLight();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        try {
                                            ArrayList<String> noteVerses = new ArrayList<String>();
                                            ArrayList<String> vnList = db.getVerseNotes();

                                            for (int ij = 0; ij < vnList.size(); ij++) {
                                                String vn_BookNumber = vnList.get(ij).split("~")[0];
                                                String vn_ChapterNumber = vnList.get(ij).split("~")[1];
                                                String vn_VerseNumber = vnList.get(ij).split("~")[2];

                                                int bookNumber = Integer.parseInt(vn_BookNumber);
                                                int chapterNumber = Integer.parseInt(vn_ChapterNumber);
                                                int verseNumber = Integer.parseInt(vn_VerseNumber);

                                                Cursor bible;
                                                bible = db.getBible(bookNumber, chapterNumber, verseNumber);

                                                if (bible.moveToFirst()) {
                                                    do {
                                                        noteVerses.add(bible.getString(bible.getColumnIndex("NKJ")));
                                                    } while (bible.moveToNext());
                                                }
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cur.getCount(),
                                                bmVerse, nvList, listBM, -1, -1, 0, hl, Txt_ok_play);
                                        viewPager.setAdapter(viewpagerAdapter);
                                        viewPager.setCurrentItem(currentChapter);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (viewPager != null) {
                                    int chap = viewPager.getCurrentItem();
                                    viewPager.setAdapter(viewpagerAdapter);
                                    viewPager.setCurrentItem(chap);
                                }

                                reloadBookmarkChapter("error");


                            }
                        });

                    }


                    // Opens AudioBibleActivity for this book and the zero-based current chapter,
                    // empties the selection and closes the menu.
                    gotoAudiobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                int mintBookid = lIntBookId;
                                int mintCurrentChapter = viewPager.getCurrentItem();

                                viewPager = findViewById(R.id.viewpager);
                                Intent i = new Intent(context, AudioBibleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("condition", true);
                                bundle.putInt("book", mintBookid);
                                bundle.putInt("chapter", mintCurrentChapter);
                                i.putExtras(bundle);
                                context.startActivity(i);
                                listView.setEnabled(true);
                                mspinnerverse.setEnabled(true);
                                mspinnerbook.setEnabled(true);
                                txt_title.setEnabled(true);
                                next_rlayout.setEnabled(true);
                                prev_rlayout.setEnabled(true);
                                btnsettings.setEnabled(true);
                                mSelectedItemsIds = new SparseBooleanArray();
                                mSelectedItemsIdsMenu = new SparseBooleanArray();
                                mSelectedItemsbgs = new SparseBooleanArray();
                                v_adapter.notifyDataSetChanged();
                                if (animationvisibleCheck) {
                                    animationvisibleCheck = false;

                                    closeButtons();
                                    more_layout.setVisibility(View.GONE);
                                    if (viewPager != null) {
                                        viewPager.setEnabled(true);
                                        int chap = viewPager.getCurrentItem();
                                        viewPager.setAdapter(viewpagerAdapter);
                                        viewPager.setCurrentItem(chap);
                                    }
                                }
                                moreLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Each colour button stores its value in strHighlight before type 6 runs, so
                    // setHighLight saves that colour with every selected verse.
                    hgClr1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {

                                strHighlight = "#FFC1C1";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hgClr2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {

                                strHighlight = "#FF8C69";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#6fb2e2";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#ffbdd4";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#EEDC82";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hgClr6.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#c1c1ee";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr7.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#c2d0e7";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hgClr8.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#ceb599";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hgClr9.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#FFA54F";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr10.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#BC8F8F";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr11.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#80f032e6";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgClr12.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                strHighlight = "#B3C95A";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // Toggles the floating menu by isAllFabsVisible: opening rotates the button to
                    // 315 degrees and disables the pager; closing rotates it back and enables it.
                    mActionButtonchapter_option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!isAllFabsVisible) {
                                openButtons();
                                chapter_layout_option.setVisibility(View.VISIBLE);
                                // make the fab clickable
                                mActionButtonchapter_option.setClickable(true);
                                mActionButtonchapter_option.startAnimation(animationfab_open);
                                mActionButtonchapter_option.setVisibility(View.VISIBLE);
                                RotateAnimation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(200);
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new LinearInterpolator());
                                mActionButtonchapter_option.startAnimation(rotate);
                                isAllFabsVisible = true;
                                if (viewPager != null) {
                                    viewPager.setEnabled(false);
                                }
                            } else {

                                closefloating();
                                RotateAnimation rotate = new RotateAnimation(180, 0,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(200);
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new LinearInterpolator());
                                mActionButtonchapter_option.startAnimation(rotate);
                                isAllFabsVisible = false;
                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                }
                            }
                        }
                    });

                    // Bold and Underline
                    final Button undbtn = findViewById(R.id.underline);
                    Button boldbtn = findViewById(R.id.bold);

                    // The underline button's own label is drawn underlined. U and B are stored
                    // like a colour and applied as a style in onBindViewHolder.
                    undbtn.setPaintFlags(undbtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    undbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                strHighlight = "U";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    boldbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            try {
                                strHighlight = "B";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Ads go after every rowCount-th row counting from 1: with rowCount 5, positions
                // 4, 9 and 14. A rowCount of 0 leaves the ad view untouched.
                int ivchildCount = position + 1;
                int ivrowcount = Integer.parseInt(MiddlewareInterface.rowCount);
                if (ivrowcount != 0) {
                    if (ivchildCount % ivrowcount == 0) {
                        if (!MiddlewareInterface.bAdFree) {
                            if (MiddlewareInterface.isOnline(context)) {
                                // serviceProvider 1 uses the Google banner and 2 the Facebook
                                // banner; any other value, being offline or being ad-free hides
                                // the slot.
                                if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
                                    viewHolder.linear_ad.setVisibility(View.GONE);
                                    AMI.showGoogleAd(context, viewHolder.linear_ad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.listAdType);
                                } else if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("2")) {
                                    viewHolder.linear_ad.setVisibility(View.GONE);
                                    AMI.showFbAd(context, viewHolder.linear_ad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.listAdType);
                                } else {
                                    viewHolder.linear_ad.setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.linear_ad.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.linear_ad.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.linear_ad.setVisibility(View.GONE);
                    }
                }

                // Arrays copied from the two lists; verse is kept in a field of the adapter.
                String[] verseNumberArr = new String[versenumbers.size()];
                verseNumberArr = versenumbers.toArray(verseNumberArr);


                String[] verseArr = new String[allVerse.size()];
                verseArr = allVerse.toArray(verseArr);
                verse = verseArr;
                //this is to set the text from our verse array
                String presentverse = verseArr[position];

                try {
                    // Holders are recycled, so the underline flag and bold style from a previously
                    // bound row are cleared before styling this one.
                    viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.txttitle.setTypeface(null, Typeface.NORMAL);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (MiddlewareInterface.Font_color == 1) {
                    viewHolder.txttitle.setTextColor(Color.WHITE);
                } else if (MiddlewareInterface.Font_color == 0) {
                    viewHolder.txttitle.setTextColor(Color.BLACK);
                }
                try {

                    if (MiddlewareInterface.Font_color == 1) {
                        viewHolder.layout.setBackgroundColor(Color.BLACK);
                    } else if (MiddlewareInterface.Font_color == 0) {
                        viewHolder.layout.setBackgroundColor(Color.WHITE);
                    }

                    // A bookmark matches by exact verse text: the icon shows and the text turns
                    // pink in either mode.
                    if (bm_Verse.contains(presentverse)) {
                        viewHolder.bookmarkimg.setVisibility(View.VISIBLE);
                        afterBookmark = true;
                        if (MiddlewareInterface.Font_color == 1) {
                            viewHolder.bookmarkimg.setColorFilter(Color.GRAY);
                            viewHolder.txttitle.setTextColor(Color.parseColor("#FC5CBF"));
                        } else {
                            viewHolder.bookmarkimg.setColorFilter(ContextCompat.getColor(context, R.color.error_message));
                            viewHolder.txttitle.setTextColor(Color.parseColor("#FC5CBF"));
                        }
                    } else {
                        viewHolder.bookmarkimg.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                String versedisplay = verseNumberArr[position] + " " + verse[position];
                Spannable spn = new SpannableString(versedisplay);
                ArrayList<String> highlightedTexts = new ArrayList<String>();
                ArrayList<String> usedColor = new ArrayList<String>();


                try {
                    for (int i = 0; i < highlightList.size(); i++) {
                        highlightedTexts.add(highlightList.get(i).get(0));
                        usedColor.add(highlightList.get(i).get(1));
                    }

                    // A stored highlight matches when its text, with all whitespace removed,
                    // contains the row's position + 1 and text: row 0 with In the beginning gives
                    // 1Inthebeginning, and so does the stored 1, two spaces, In the beginning and
                    // a newline.
                    for (int j = 0; j < highlightedTexts.size(); j++) {

                        String mSelectedText = highlightedTexts.get(j);
                        String mCurrentText = (position + 1 + " " + presentverse).trim();

                        mSelectedText = mSelectedText.replaceAll("\\n", "").trim()
                                .replace(" ", "").replace("  ", "")
                                .replace("   ", "").replace("    ", "");
                        mCurrentText = mCurrentText.replace(" ", "").replace("  ", "")
                                .replace("   ", "").replace("    ", "");

                        if (mSelectedText.trim().contains(mCurrentText.trim())) {

                            String colo = (usedColor.get(j));

                            // B and U are styles; any other value is a colour.
                            if (colo.equalsIgnoreCase("B")) {
                                viewHolder.txttitle.setTypeface(null, Typeface.BOLD);
                            } else if (colo.equalsIgnoreCase("U")) {
                                viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags()
                                        | Paint.UNDERLINE_TEXT_FLAG);
                            } else {

                                // dark-theme counterparts of the highlight colours
                                h_color1 = "#c15a5a";
                                h_color5 = "#c7a806";
                                h_color9 = "#c77e38";
                                h_color2 = "#bd5636";
                                h_color6 = "#676792";
                                h_color10 = "#855555";
                                h_color3 = "#2e4049";
                                h_color7 = "#5f78a1";
                                h_color11 = "#895686";
                                h_color4 = "#5c3333";
                                h_color8 = "#74583a";
                                h_color12 = "#73813e";

                                int highlightColor;
                                // In day mode the stored colour is the background and the
                                // underline is white; at night a darker counterpart replaces it,
                                // so #FFC1C1 becomes #c15a5a, and the underline is black. An
                                // unknown colour at night gives 0, a transparent background.
                                if (MiddlewareInterface.Font_color == 0) {
                                    highlightColor = Color.parseColor(colo);
                                    spn.setSpan(new ColoredUnderlineSpan(
                                                    Color.WHITE), 0,
                                            versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    spn.setSpan(new ColoredUnderlineSpan(
                                                    Color.BLACK), 0,
                                            versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    if (colo.equals("#FFC1C1")) {
                                        highlightColor = Color.parseColor(h_color1);
                                    } else if (colo.equals("#FF8C69")) {
                                        highlightColor = Color.parseColor(h_color2);
                                    } else if (colo.equals("#6fb2e2")) {
                                        highlightColor = Color.parseColor(h_color3);
                                    } else if (colo.equals("#ffbdd4")) {
                                        highlightColor = Color.parseColor(h_color4);
                                    } else if (colo.equals("#EEDC82")) {
                                        highlightColor = Color.parseColor(h_color5);
                                    } else if (colo.equals("#c1c1ee")) {
                                        highlightColor = Color.parseColor(h_color6);
                                    } else if (colo.equals("#c2d0e7")) {
                                        highlightColor = Color.parseColor(h_color7);
                                    } else if (colo.equals("#ceb599")) {
                                        highlightColor = Color.parseColor(h_color8);
                                    } else if (colo.equals("#FFA54F")) {
                                        highlightColor = Color.parseColor(h_color9);
                                    } else if (colo.equals("#BC8F8F")) {
                                        highlightColor = Color.parseColor(h_color10);
                                    } else if (colo.equals("#80f032e6")) {
                                        highlightColor = Color.parseColor(h_color11);
                                    } else if (colo.equals("#B3C95A")) {
                                        highlightColor = Color.parseColor(h_color12);
                                    } else {
                                        highlightColor = 0;
                                    }
                                }

                                spn.setSpan(new BackgroundColorSpan(highlightColor), 0,
                                        versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Font size from MiddlewareInterface, in scaled pixels.
                    viewHolder.txttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
                    // setText keeps a copy of the spans present at this point, so spans added
                    // further down need the second setText at the end.
                    viewHolder.txttitle.setText(spn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The activity's selectedPos stays -1, so every selected row is styled here:
                // underline and orange text, with a white background in day mode.
                if (selectedPos != position && mSelectedItemsIds.get(position)) {
                    viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.txttitle.setTextColor(Color.parseColor("#f08023"));
                    if (MiddlewareInterface.Font_color == 0) {
                        spn.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        // At night a selected row whose text equals a stored highlight, with
                        // double spaces collapsed and a newline added, gets a white background
                        // over the highlight colour.
                        ArrayList<String> storedTexts = new ArrayList<String>();
                        ArrayList<String> storedColors = new ArrayList<String>();

                        try {
                            ArrayList<ArrayList<String>> highlights;

                            highlights = db.getHighLight();

                            for (int i = 0; i < highlights.size(); i++) {
                                storedTexts.add(highlights.get(i).get(0));
                                storedColors.add(highlights.get(i).get(1));
                            }

                            String selectedverse = spn + "\n";

                            for (int j = 0; j < storedTexts.size(); j++) {

                                String storedText = storedTexts.get(j);
                                storedText = storedText.replace("  ", " ");

                                if (storedText.equalsIgnoreCase(selectedverse)) {

                                    spn.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                            versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }

                // Rows marked through highlightposition get a light background and black text;
                // when also selected, the selection style is applied on top.
                if (selectedPos != position && mSelectedItemsbgs.get(position)) {
                    viewHolder.layout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    viewHolder.txttitle.setTextColor(Color.BLACK);

                    if (mSelectedItemsIds.get(position)) {
                        viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                        viewHolder.txttitle.setTextColor(Color.parseColor("#f08023"));
                    }
                }

                try {
                    // Set again so the spans added after the first setText are shown.
                    viewHolder.txttitle.setText(spn);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Plays only the close animation, leaving visibility and clickability as they are, and
         * skips the chapter-option button and the two playback toggles. The Notes button's
         * animation becomes animationfab_close, so the next tap opens the menu again.
         */
        private void closefloating() {
            mActionButtonNotes.startAnimation(animationfab_close);
            mActionButtonNotesn.startAnimation(animationfab_close);
            mActionButtonCopy.startAnimation(animationfab_close);
            mActionButtonCopyn.startAnimation(animationfab_close);
            mActionButtonShare.startAnimation(animationfab_close);
            mActionButtonSharen.startAnimation(animationfab_close);
            mActionButtonBmark.startAnimation(animationfab_close);
            mActionButtonBmarkn.startAnimation(animationfab_close);
            mActionButtonVerse.startAnimation(animationfab_close);
            mActionButtonVersen.startAnimation(animationfab_close);
            mActionButtonMore.startAnimation(animationfab_close);
            mActionButtonMoren.startAnimation(animationfab_close);
            mActionButtonImage.startAnimation(animationfab_close);
            mActionButtonImagen.startAnimation(animationfab_close);
            gotoAudiobtn.startAnimation(animationfab_close);
                gotoaudio_txt.startAnimation(animationfab_close);
            chapterbk_txt.startAnimation(animationfab_close);
            bookmarkchpaterbtn.startAnimation(animationfab_close);

        }


        public void setSelection(int position) {
            try {
                toggleSelection(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the position with true or removes it; the array never stores false, so its size is
         * the number of selected rows.
         */
        public void toggleSelection(int position) {
            if (mSelectedItemsIds.get(position, false))
                mSelectedItemsIds.delete(position);
            else
                mSelectedItemsIds.put(position, true);

            notifyItemChanged(position);
        }

        public int getSelectedItemCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Flips the background mark of a row, so a second call on the same row removes it.
         */
        public void highlightposition(int position) {
            try {
                selectbg(position, !mSelectedItemsbgs.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void selectbg(int position, boolean value) {
            try {
                if (value)
                    mSelectedItemsbgs.put(position, value);
                else
                    mSelectedItemsbgs.delete(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Drops every background mark by replacing the array.
         */
        public void removeSelectionbg() {
            try {
                mSelectedItemsbgs = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Collects the selected verses in sorted order and hands them to menuShare1; type 8 does nothing
        void menushareUsage(final int type, final SparseBooleanArray selectedPos) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (type != 8) {
                            String pos = "";
                            for (int f = selectedPos.size() - 1; f >= 0; f--)
                                pos = pos + selectedPos.keyAt(f) + "~";

                            int[] sort_pos = null;
                            if (!pos.equalsIgnoreCase(""))
                                sort_pos = listsorting(pos);
                            String share_body = "";
                            String content = "";
                            String content_chpnt = "";
                            // Each selected verse adds to three strings: share_body gets the
                            // Select_verse text and ~, content gets the text, a bold name
                            // chapter:verse reference and line breaks, and content_chpnt the verse
                            // number and ~. For rows 1 and 4, content_chpnt is 2~5~ and
                            // current_Pos ends as 5.
                            for (int i = 0; i < selectedPos.size(); i++) {
                                if (selectedPos.valueAt(i)) {
                                    int sort = sort_pos[i];
                                    current_Pos = sort + 1;
                                    share_body = share_body + Select_verse(current_Pos) + "~";
                                    content = content + Select_verse(current_Pos) + "<br><b>" + Bookchap_Of_Selectverse(current_Pos) + "</b><br><br>";
                                    content_chpnt = content_chpnt + current_Pos + "~";
                                }
                            }
                            // isMenu is always 2 from here, so menuShare1 rebuilds selectPos_arr
                            // from content_chpnt.
                            menuShare1(current_Pos, 2, content, content_chpnt, type, share_body);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        /**
         * Stores the formatted text for the image screens and returns it.
         */
        public String ImageShareContent(String Content) {
            imageShareText=Content;
            return imageShareText;
        }
        /**
         * Re-enables the reader controls and runs the action for type: 1 copy, 2 link share, 3
         * text share, 4 bookmark each verse, 6 highlight, 7 store the image text; any other type,
         * 5 here, opens a note. dataShare is the HTML content and dataShare2 the ~-joined plain
         * texts.
         */
        private void menuShare1(final int pos, final int isMenu, final String dataShare, final String selectVerseNos, final int type, final String dataShare2) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mspinnerverse.setEnabled(true);
                        mspinnerbook.setEnabled(true);
                        listview.setEnabled(true);
                        txt_title.setEnabled(true);
                        next_rlayout.setEnabled(true);
                        prev_rlayout.setEnabled(true);
                        btnsettings.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (isMenu == 2) {
                            // 2~5~ splits into 2 and 5, since trailing empty strings are dropped.
                            String[] selectPos = selectVerseNos.split("~");
                            int[] selectposi = new int[selectPos.length];
                            for (int s = 0; s < selectposi.length; s++)
                                selectposi[s] = Integer.parseInt(selectPos[s]);
                            // selectPos_arr is only replaced when isMenu == 2. For any other isMenu,
                            // type 2 and type 4 use whatever was stored by an earlier call.
                            selectPos_arr = selectposi;
                        }


                        if (type == 4) {
                            toastCount = 1;
                            if (isMenu == 2) {
                                for (int s = 0; s < selectPos_arr.length; s++)
                                    bookmark_layout(selectPos_arr[s]);

                            } else {
                                bookmark_layout(pos);
                            }
                        } else if (type == 6) {

                            setHighLight(dataShare2);

                        }

                        else if (type == 7) {


                            ImageShareContent(dataShare);

                        }
                        else if (type == 3) {
                            if (isMenu == 2) {
                                Others_share(dataShare);
                            } else {
                                Others_share(dataShare);
                            }

                        } else if (type == 1) {
                            if (isMenu == 2) {
                                copy_layout(dataShare);
                            } else {
                                copy_layout(dataShare);
                            }

                        } else if (type == 2) {
                            if (isMenu == 2) {
                                fbshare(selectPos_arr);
                            } else {
                                fbshare(selectPos_arr);
                            }
                        } else {
                            if (isMenu == 2) {
                                Notes(dataShare);
                            } else {
                                Notes(dataShare);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        /**
         * Bookmarks the whole current chapter and toasts the result. reloadBookmarkChapter
         * rebuilds the pager only for the Added to Bookmark message; with no pager, msg stays null
         * and the rebuild is skipped.
         */
        public void bookmarkChapter() {
            String msg = null;
            try {
                if (viewPager != null){

                    int chapter = viewPager.getCurrentItem()+1;
                    msg   = db.setChapterBookmark(lIntBookId,chapter,0);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                reloadBookmarkChapter(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores strHighlight for each verse text of the selection under the current book and
         * chapter, toasts the last message and reloads. A selection of two verses arrives as two
         * texts each followed by ~, and split returns the two texts.
         */
        private void setHighLight(String verseTexts) {
            String msg = null;
            try {

                if (viewPager != null){

                    int chapter = viewPager.getCurrentItem()+1;
                    String bookId =lIntBookId+"";
                    String chapterId = chapter+"";

                    String[] verses =  verseTexts.split("~");
                    for(int i=0;i<verses.length;i++){
                        String verse = verses[i];
                        msg = db.setHighlight(bookId,chapterId,verse,strHighlight);
                    }
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                reloadHighLight(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }




        }
        /**
         * Appends the bookmarked texts from the NKJ column to listBM and, when the message is
         * Highlighted the Verse, rebuilds the pager with fresh highlights on the same item; the
         * menu is closed in every case.
         */
        private void reloadHighLight(String msg) {
            try {

                List<Cursor> cursors = db.getBookMarks();

                try {
                    for(int i=0;i<cursors.size() ;i++){
                        Cursor cursor = cursors.get(i);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                s_bm = cursor.getString(cursor.getColumnIndex("NKJ"));
                                s_bm = s_bm.replace("<br>", "");
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    ArrayList<ArrayList<String>> bookMarkChapters = db.getBookMarkChapter();

                    for(int i=0;i < bookMarkChapters.size();i++) {
                        int bookId = Integer.parseInt(bookMarkChapters.get(i).get(0));
                        int chapterId = Integer.parseInt(bookMarkChapters.get(i).get(1));

                        Cursor cursor = db.getBible(bookId, chapterId, -1);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                s_bm = cursor.getString(cursor.getColumnIndex("NKJ"));
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (msg.equalsIgnoreCase("Highlighted the Verse")){

                        if (viewPager != null) {

                            Cursor cursor = db.getChapter(lIntBookId);

                            ArrayList<String> bmVerse = new ArrayList<>();
                            ArrayList<String> note_result = new ArrayList<>();
                            int pos = viewPager.getCurrentItem();

                            try {
                                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // Storing -1 as biblespos happens whenever a change rebuilds the
                                // pages.
                                editor.putInt("biblespos", -1);
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> highlights =null;

                            try {
                                 highlights = db.getHighLight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ArrayList<String> noteResults = new ArrayList<>();
                                ArrayList<String> Note_verselistDatabase = db.getVerseNotes();
                                for (int u = 0; u < Note_verselistDatabase.size(); u++) {
                                    String notesquery = Note_verselistDatabase.get(u);
                                    String[] allNotes = notesquery.split("~");
                                    int noteBookId = Integer.parseInt(allNotes[0]);
                                    int noteChapterId = Integer.parseInt(allNotes[1]);
                                    int noteVerseId = Integer.parseInt(allNotes[2]);

                                    Cursor cursor_nts = db.getBible(noteBookId, noteChapterId, noteVerseId);

                                    if (cursor_nts.moveToFirst()) {
                                        do {

                                            noteResults.add(cursor_nts.getString(cursor_nts.getColumnIndex("NKJ")));


                                        } while (cursor_nts.moveToNext());
                                    }
                                    cursor_nts.close();


                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cursor.getCount(), bmVerse, note_result, listBM, -1, -1, 0, highlights, Txt_ok_play);

                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mspinnerverse.setEnabled(true);
                mspinnerbook.setEnabled(true);
                listview.setEnabled(true);
                txt_title.setEnabled(true);
                next_rlayout.setEnabled(true);
                prev_rlayout.setEnabled(true);
                btnsettings.setEnabled(true);

                    animationvisibleCheck = false;
                    closeButtons();


                if (viewPager !=null)
                    viewPager.setEnabled(true);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        /**
         * Same steps as reloadHighLight, with the TB column and the Added to Bookmark message.
         */
        private void reloadBookmarkChapter(String msg) {
            try {

                List<Cursor> cursors = db.getBookMarks();

                try {
                    for(int i=0;i<cursors.size() ;i++){
                        Cursor cursor = cursors.get(i);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                s_bm = cursor.getString(cursor.getColumnIndex("TB"));
                                s_bm = s_bm.replace("<br>", "");
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    // Only the list is cleared; the cursors it held are closed in the loop above.
                    if (cursors != null) {
                        cursors.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    ArrayList<ArrayList<String>> bookMarkChapters = db.getBookMarkChapter();

                    for(int i=0;i < bookMarkChapters.size();i++) {
                        int bookId = Integer.parseInt(bookMarkChapters.get(i).get(0));
                        int chapterId = Integer.parseInt(bookMarkChapters.get(i).get(1));

                        Cursor cursor = db.getBible(bookId, chapterId, -1);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                s_bm = cursor.getString(cursor.getColumnIndex("TB"));
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (msg.equalsIgnoreCase("Added to Bookmark")) {

                        if (viewPager != null) {

                            Cursor cursor = db.getChapter(lIntBookId);

                            ArrayList<String> bmVerse = new ArrayList<>();
                            ArrayList<String> note_result = new ArrayList<>();
                            int pos = viewPager.getCurrentItem();

                            try {
                                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putInt("biblespos", -1);
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> highlights =null;

                            try {
                                highlights = db.getHighLight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cursor.getCount(), bmVerse, note_result, listBM, -1, -1, 0, highlights, Txt_ok_play);

                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mspinnerverse.setEnabled(true);
                mspinnerbook.setEnabled(true);
                listview.setEnabled(true);
                txt_title.setEnabled(true);
                next_rlayout.setEnabled(true);
                prev_rlayout.setEnabled(true);
                btnsettings.setEnabled(true);

                    animationvisibleCheck = false;
                    closeButtons();


                if (viewPager !=null)
                    viewPager.setEnabled(true);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }


    }

    /**
     * Character style that underlines the text in a chosen colour, with a plain underline as the
     * fallback.
     */
    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;

        public ColoredUnderlineSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colored underline through the hidden TextPaint method, plain underline otherwise
            try {
                Method m = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                m.invoke(ds, mColor, 10.0f);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }
    }

}
