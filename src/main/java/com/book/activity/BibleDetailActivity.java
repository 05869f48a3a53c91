package com.book.activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.book.Fragment.ChapterFragment;
import com.book.adapter.DrawerItemCustomAdapter;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.AsyncTask;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener  {
	private DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	ListView mDrawerList;
	private RelativeLayout more_layout,notes_layout,bmark_layout,share_layout,copy_layout,image_layout,bmarkFull_layout,audio_layout,chapterbk_layout,chapter_layout_option,fbshare_layout;
	TextView font_txt;
	TextView txtfont;
	private TextView mActionButtonVersen,mActionButtonChaptern, mActionButtonBmarkn,mActionButtonBmarknall, mActionButtonNotesn, mActionButtonSharen, mActionButtonCopyn,mActionButtonImagen,mActionButtonMoren,mActionButtonfbn,gotoaudio_txt,chapterbk_txt;
	private FloatingActionButton mActionButtonBmark,mActionButtonBmarkAll, mActionButtonNotes, mActionButtonShare, mActionButtonCopy,mActionButtonImage,mActionButtonMore,mActionButtonfb,bookmarkchpaterbtn,gotoAudiobtn;
	private FloatingActionButton mActionButtonVerse,mActionButtonChapter, mActionButtonchapter_option ;
	View share_option;
	View template_share;
	View imageLayoutView ,inflatedsettingslayout;
	View inflatedverse_audio_textlayout;
	View moreLayout;
	private FloatingActionButton mFAB;
	ToggleButton mAudio,loopAudioTgle;
	public static ToggleButton Txt_ok_play;
	ToggleButton ttsplay_Txt_ok_play,audioTgleBtn;
	ImageView tick_img;
	ImageView Audio_play_close;
	ImageView btnsettings;
	LinearLayout secondLayout;
	RelativeLayout r_layout;

	Switch	switchButton ;
	ImageButton btnDefaultMode,btnNightMode,btnDayMode;
	Switch Nighttglbtn;
	private int brightness,fontsize;
	private ProgressBar progressBar;
	int chaperCount;
	int iBookLength;
	int maxPriority;
	RelativeLayout templateforshare;
	ImageView imagebg;
	ImageView one,two,three,four;
	CustomSpinner spim;
	Toolbar toolbar;
	ImageView mprev,mnext;
	RelativeLayout prev_rlayout,next_rlayout,up_layout;
	int getcurrent_book,getcurrent_chapter, getcurrent_verse,toastCount,selectedPos=-1;
	int chappos=0;
	int current_Pos = -1;
	int[] selectPos_arr;

	private int lIntVerse, lIntchapter,lIntBookId,paragraphCount_current_tts = 0;
	public int lIntflag = -1;
	public int counter;
    private Cursor gcursor,gcursor_chapter;
	boolean isplays=true;
	boolean isclose=true;

	String strHighlight;
	String h_color1,h_color2,h_color3,h_color4,h_color5,h_color6,h_color7,h_color8,h_color9,h_color10,h_color11,h_color12;
	String[] allBook;
	String[] strVerse;
	String[] strbook_name;
	String strcursor;
    ListView listview;

	static int chapterNoImg;
	static String imageShareText;
	public static RecyclerViewAdapter v_adapter;
	TextToSpeech tts;
	int valueChange;
	RelativeLayout viewpagerlayout;
	public static SparseBooleanArray mSelectedItemsIds,mSelectedItemsIdsMenu;
	Button btn,btn_cancel,txt_title;
	Button audio_playing_title;
	ImageView audio_backpress;
	ImageView audio_home_backpress;
	ViewPager viewPager;
	RelativeLayout bible_verse_player_layout;
	ImageButton btn_defaulttxts ;
	private RelativeLayout verse_play;
	AlertDialog.Builder builder;
	CustomSpinner mspinnerverse;
	RelativeLayout coordinator;
	boolean afterBookmark;
	BibleDetailViewpagerAdapter viewpagerAdapter;
	RecyclerView recyclerView_audioplay;
	RecyclerviewAudioplay recyclerviewAudioplay_adapter;
	ArrayList<String> verseNumber, verseList, listBM;
	String alread;
	int verseNo;
	public int count = 5;
	static boolean chapterCall;
	private static DataBaseHelper db;
	RelativeLayout toolbarRlayout;
	List<String> getListAds;
	public static LinearLayout linearad;
	AdView adview ,adviews;
	IMBanner bannerAdView;
	ArrayList<List<String>> arrayListad;
	private Animation animHide, animShow;
	Animation animationfab_close, animationfab_open;
	private ContentResolver cResolver;
	private Window window;
	Boolean isRepeatAudio;
	Boolean isFirstTime=false;
	Boolean isFirstverse=false;
	Boolean bClickArrow=false;
	Boolean isFromVerse=false;
	public int a=5, b=6, c=7, d=8, e=9;
	int sdk = Build.VERSION.SDK_INT;
	Boolean verseofday_check=null;
	int iVerseScroll=0;
	Boolean animationvisibleCheck=false;
	MiddlewareInterface AMI = MiddlewareInterface.GetInstance();
	String strTtsVerse = null;
	private HashMap<String, String> map = new HashMap<String, String>();
	int clickCount=1;
	int clickLoop=1;
	ArrayList<String> tts_listVerse_txt = new ArrayList<String>();
	ArrayList<String> tts_listVerseNumber = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		// Each setup step has its own try block, so a failure in one does not skip the rest. If
		// this one fails, allBook stays null and the book-name lookup in getCrntChapter throws,
		// which is caught there.
		try {
			allBook = getResources().getStringArray(R.array.Book);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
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

			String[] navMenuTxtArray = getResources().getStringArray(R.array.Book_All);
			ImageView settingBtn = (ImageView) findViewById(R.id.setting_btn);
			// A Font_color of 1 selects the dark look and 0 the light one. Any other value leaves
			// the default backgrounds.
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
			mDrawerLayout.addDrawerListener(mDrawerToggle);
			setupDrawerToggle();


			tick_img = (ImageView) findViewById(R.id.tick_img);
			switchButton = (Switch) findViewById(R.id.switchButton);
			imagebg = (ImageView) findViewById(R.id.imagebg);
			TextView textbg = (TextView) findViewById(R.id.textbg);
			one = (ImageView) findViewById(R.id.one);
			two = (ImageView) findViewById(R.id.two);
			three = (ImageView) findViewById(R.id.three);
			four = (ImageView) findViewById(R.id.four);
			one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						String getString=null;
						if (imageShareText != null) {
							getString = imageShareText;
						}
						// getString stays null when no verse text has been chosen for the image.
						ChapterFragment.gridView.setAdapter(new GridImageAdapter(getApplicationContext(), HomePageActivity.MENU_ID, getString));
						imageLayoutView.setVisibility(View.VISIBLE);
						imageLayoutView.startAnimation(animShow);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					try {
						// select template image
						imagebg.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.template1));
						// The text is set before the snapshot so it appears in the saved image.
						textbg.setText(imageShareText);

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
						textbg.setText(imageShareText);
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
						textbg.setText(imageShareText);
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
			tts = new TextToSpeech(getApplicationContext(), this);
			// toggles reading the current chapter aloud
			audioTgleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The toggle's state follows the speech, not the tap. Calling setChecked from
					// inside this listener calls it again whenever the state actually changes.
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
	 * Offers cache/images/image.png to other apps through a chooser. This must run after
	 * SaveEditedImage.
	 */
	private void share() {

		File imagePath = new File(getCacheDir(), "images");
		File newFile = new File(imagePath, "image.png");
		// The authority must match a FileProvider declared in the manifest whose paths cover
		// cache/images. Otherwise getUriForFile throws IllegalArgumentException. The file must
		// already have been written by SaveEditedImage.
		Uri contentUri = FileProvider.getUriForFile(BibleDetailActivity.this, "com.softcraft..holybible.fileprovider", newFile);

		if (contentUri != null) {

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
			// FileProvider derives the MIME type from the file extension, so ".png" yields
			// image/png.
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, "Choose an app"));
		}
	}
	/**
	 * Snapshots the template layout, background plus verse text, into cache/images/image.png for
	 * share().
	 */
	private void SaveEditedImage() {

		// Create a File object from a parent directory and specify the 'images' subdirectory

		try {
			File file = new File(getApplicationContext().getCacheDir(), "images");
			// mkdirs returns false when the directory already exists. The result is ignored; if
			// the directory is still missing, the stream below fails with an IOException.
			file.mkdirs();
			templateforshare.setDrawingCacheEnabled(true);
			// Copies the drawing cache so the saved bitmap does not depend on the view's cache
			// afterwards.
			Bitmap bitmap = Bitmap.createBitmap(templateforshare.getDrawingCache());
			// Every save writes to the same image.png, so a share always sends the most recently
			// saved template.
			FileOutputStream stream = new FileOutputStream(file+ "/" +"image.png");
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,stream);
			stream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	//TTS audio play------------------------------

	private void getCrntChapter() {
		try {
			if (tts != null) {

				// Each call shuts down the previous engine, which also stops its speech, before a
				// fresh one is built.
				tts.shutdown();
			}
			tts = new TextToSpeech(getApplicationContext(),this);

			// ViewPager pages are 0-based and chapters are 1-based, so page 0 asks for chapter 1.
			int data = viewPager.getCurrentItem()+1;
			Cursor cursor = db.getBible(lIntBookId, data, -1);

			ArrayList<String> listBible = new ArrayList<String>();
			// An empty cursor leaves the list empty, so strVerse has length 0 and no verse text is
			// added.
			if (cursor.moveToFirst()) {
				do {
					String strbook_count = cursor.getString(cursor
							.getColumnIndex("TB"));
					// Strips the "<br>" markup so it is not passed to the speech engine.
					strbook_count = strbook_count.replace("<br>", "");
					listBible.add(strbook_count);
				} while (cursor.moveToNext());
			}
			strVerse = new String[listBible.size()];
			strVerse = (String[]) listBible.toArray(strVerse);
			int data1;
			for (data1 = 0; data1 < strVerse.length; data1++) {
				// strTtsVerse starts as null, so the first concatenation begins with the text
				// "null". Verses are joined with no separator. This appends to whatever text
				// earlier calls left in the field.
				strTtsVerse = strTtsVerse + strVerse[data1];
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {

					try {
						if(strTtsVerse !=null){
							// This removes every occurrence of "null", including the prefix left
							// by the first concatenation in the loop above.
							strTtsVerse = strTtsVerse.replace("null", "");
							tts.speak(strTtsVerse, 1, null);

						}
					} catch (Exception e) {
						Log.d("execeptio", e.toString());
					}
				}
			}, 1000);

			// The book name is queued right away. The chapter text is queued with mode 1
			// (QUEUE_ADD) by the handler 1000 ms later, so the name is heard first. lIntBookId is
			// 1-based, so book 1 reads allBook[0]. A book id of 0 throws
			// ArrayIndexOutOfBoundsException, which is caught below.
			tts.speak(allBook[lIntBookId-1], 1, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Opens the book picked in the side drawer.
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
				// Drawer positions are 0-based and book ids are 1-based: position 0 opens book 1.
				// lIntflag is reset to -1 before showBible runs.
				int data = position + 1;
				lIntflag = -1;
				showBible(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds the drawer toggle on the toolbar with a custom menu icon in place of the default
	 * indicator.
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
			// With the indicator disabled, tapping the navigation icon no longer moves the drawer
			// by itself. The listener above opens and closes it.
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu_list_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// The toggle consumed the menu tap; close the drawer if it is open and report the
			// event as handled.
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

}
