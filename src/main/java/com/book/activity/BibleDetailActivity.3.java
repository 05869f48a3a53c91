package com.book.activity;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one book chapter by chapter in a ViewPager, with verse selection, bookmarking, sharing,
 * copying and a text-to-speech play list.
 */
@SuppressWarnings("deprecation")
public class BibleDetailActivity extends AppCompatActivity implements
		TextToSpeech.OnInitListener {

	String[] strbook_name;
	private int lIntBookId;
	private int lIntchapter;
	/**
	 * -1 means no particular verse was requested.
	 */
	private int lIntVerse;
	private Cursor gcursor_chapter;
	ViewPager viewPager;
	CustomSpinner mspinnerverse;
	public int lIntflag, d, e;
	static int chapterNoImg;
	ListView listview;
	Button txt_title;
	LinearLayout secondLayout;
	RecyclerView recyclerView_audioplay;
	RecyclerviewAudioplay recyclerviewAudioplay_adapter;
	ImageView btnsettings;
	int current_Pos, chaperCount;
	int toastCount;
	BibleDetailViewpagerAdapter viewpagerAdapter;
	private static DataBaseHelper db;
	/**
	 * Static, so the selection is shared with other classes. Keys are zero-based verse positions,
	 * and a true value means selected.
	 */
	public static SparseBooleanArray mSelectedItemsIds;
	private RelativeLayout copy_layout;
	RelativeLayout next_rlayout, prev_rlayout;
	Button audio_playing_title;
	CustomSpinner spim;
	Boolean animationvisibleCheck;
	public static ToggleButton Txt_ok_play;
	ToggleButton ttsplay_Txt_ok_play;
	ArrayList<String> listBM;
	ArrayList<String> tts_listVerse_txt, tts_listVerseNumber;

	private void NotificationCancel() {
		try {
			NotificationManager mgr = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels only the notification with id 1.
			mgr.cancel(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ttsplaylist(final int last_Chapter) {
		try {
			audio_playing_title = (Button) findViewById(R.id.audio_playing_title);
			audio_playing_title.setText(strbook_name[lIntBookId - 1] + " "
					+ last_Chapter);
			if (ttsplay_Txt_ok_play != null)
				ttsplay_Txt_ok_play.setChecked(true);
			ArrayList<String> listheading = new ArrayList<String>();
			tts_listVerse_txt = new ArrayList<String>();
			tts_listVerseNumber = new ArrayList<String>();
			// Passes -1 for the verse, as other whole-chapter reads in this class do. Every row of
			// the chapter is collected.
			Cursor gcursor = db.getBible(lIntBookId, last_Chapter, -1);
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

			recyclerView_audioplay = (RecyclerView) findViewById(R.id.viewpager_audioplay);

			// The RecyclerView must be set up on the UI thread. The lists are complete before this
			// runs.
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

	public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

		private final RecyclerviewAudioplay mAdapter;

		public SwipeCallback(RecyclerviewAudioplay adapter) {
			// Drag directions are 0, so rows cannot be reordered, and onMove always refuses.
			super(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
			mAdapter = adapter;
		}

		@Override
		public boolean onMove(RecyclerView recyclerView,
				RecyclerView.ViewHolder viewHolder,
				RecyclerView.ViewHolder targetViewHolder) {
			return false;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder,
				int swipeDirection) {
			int position = viewHolder.getAdapterPosition();

			// Left swipe goes to the next item and right swipe to the previous one, at the swiped
			// row's adapter position.
			if (swipeDirection == ItemTouchHelper.LEFT) {
				// Swipe left
				mAdapter.loadNextItem(position);
			} else if (swipeDirection == ItemTouchHelper.RIGHT) {
				// Swipe right
				mAdapter.loadPreviousItem(position);
			}
		}

	}

	private String getSelectVerse() {
		String sReason = null;
		try {

			String sSelectedIds = "";
			SparseBooleanArray selected = mSelectedItemsIds;
			// Keys are written from last to first. Keys 0 and 2 give "2~0~", which goes to
			// listsorting. temp is built only when at least one key exists.
			for (int i = (selected.size() - 1); i >= 0; i--) {
				sSelectedIds = sSelectedIds + selected.keyAt(i) + "~";
			}

			int[] temp = null;
			if (!sSelectedIds.equalsIgnoreCase("")) {
				temp = listsorting(sSelectedIds);
			}

			// Only entries whose value is true add text. If none do, null is returned, not "".
			for (int i = 0; i < selected.size(); i++) {
				if (selected.valueAt(i)) {
					// Selection keys are zero-based list positions and verses are one-based.
					// Position 0 becomes verse 1.
					int iStart = temp[i] + 1;
					sReason = (sReason == null ? "" : sReason) + Select_verse(iStart);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReason;
	}

	private String menushareUsage(SparseBooleanArray array) {
		String sReason = "";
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
					sReason = sReason + Select_verse(iStart);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sReason;
	}

	private void Notes(String value) {
		try {

			mspinnerverse.setEnabled(true);
			spim.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			// The "notes_boolean" extra is always true from this screen.
			Intent i = new Intent(this, NotesActivity.class);
			Bundle bn = new Bundle();
			bn.putString("notes", value);
			bn.putBoolean("notes_boolean", true);
			startActivity(i.putExtras(bn));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fbshare(final int[] shareIdsList) {
		try {

			// Every action handler ends selection by enabling these controls again before it does
			// its own work.
			mspinnerverse.setEnabled(true);
			spim.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			String[] arrayList_instring = new String[shareIdsList.length];
			String app_download_url;
			String charpter_index = "", versename = "";
			for (int i = 0; i < shareIdsList.length; i++) {
				versename = versename + Select_verse(shareIdsList[i]);
				versename = versename + "<br/><br/>";
				versename = versename + "<b>";
				versename = versename + Bookchap_Of_Selectverse(shareIdsList[i]);
				versename = versename + "</b>";
				// Select_verse has just set lIntchapter from the current page, so BooknameS gives
				// the same chapter as the verse text. Keep Select_verse ahead of BooknameS in this
				// loop.
				charpter_index = BooknameS(shareIdsList[i]);
				arrayList_instring[i] = String.valueOf(shareIdsList[i]);
			}
			// book name, chapter and verse of the last selected verse
			String[] nomefile_Sostitution = charpter_index.split("~");

			String check = arrayList_instring[0];

			// Joins the verse ids with '~'. For ids {3, 5} this gives "3~5", so the search value
			// is "book^chapter^3~5". An empty array fails at index 0 above, the catch swallows it,
			// and no dialog is shown.
			for (int icheckIndex = 1; icheckIndex < shareIdsList.length; icheckIndex++) {
				check = check + "~" + arrayList_instring[icheckIndex];
			}

			app_download_url = "https://verses-share.example/appsharing.php?version=Malayalam&search="
					+ nomefile_Sostitution[0]
					+ "^"
					+ nomefile_Sostitution[1]
					+ "^"
					+ check
					+ "&content=This content is shared from Malayalam Bible app&"
					+ "downversion=Malayalam&link=com.book.malayalambible&hl=en";

			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(app_download_url)).build();

			ShareDialog.show(BibleDetailActivity.this, content);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void Others_share(String cusdata) {
		try {

			mspinnerverse.setEnabled(true);
			spim.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			// Strips the '~' separators and appends the app's share text before the markup tags
			// are removed below.
			String data = getselectverse(cusdata);
			// ACTION_SEND with text/plain needs plain text, so the inline tags are removed and
			// line breaks become newlines.
			data = data.replace('~', ' ');

			data = data.replace("<font><strong><small>", "");
			data = data.replace("</small></strong></font>", "");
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

	private void bookmark_layout(final int selVerse) {
		try {

			String result = "";
			int book_id = lIntBookId, versw_nos;

			// When the screen was opened on a fixed verse, that verse is bookmarked instead of the
			// tapped one.
			if (lIntVerse != -1)
				versw_nos = lIntVerse;
			else
				versw_nos = selVerse;

			try {
				result = db.setBookMark(book_id, lIntchapter, versw_nos, 0);
				// toastCount starts at 0, so only the first eight bookmarks in this activity show
				// a result toast.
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
			spim.setEnabled(true);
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

	public void callRefreshBmkHgltFeatures() {
		// Replaces the pager adapter, so it runs on the UI thread even when called from elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					ArrayList<ArrayList<String>> book_chapters = db
							.getBookMarkChapter();

					for (int i = 0; i < book_chapters.size(); i++) {
						int value_temp = Integer.parseInt(book_chapters.get(i)
								.get(0));
						int chapter_temp = Integer.parseInt(book_chapters
								.get(i).get(1));
						Cursor gcursor = db.getBible(value_temp, chapter_temp,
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (viewPager != null) {

						Cursor c1 = (Cursor) db.getChapter(lIntBookId);

						ArrayList<String> listVerse = new ArrayList<String>();
						ArrayList<String> listVerseNumber = new ArrayList<String>();
						int gCurrentpos = viewPager.getCurrentItem();
						ArrayList<ArrayList<String>> highlight_ver_value = null;
						try {
							highlight_ver_value = db.getHighLight();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Chapter count comes from this book's chapter cursor. The -1, -1
						// arguments differ from the chapter and flag passed in
						// addItemsOnSpinner_chapter.
						viewpagerAdapter = new BibleDetailViewpagerAdapter(
								BibleDetailActivity.this, c1.getCount(),
								listVerse, listVerseNumber, listBM, -1, -1, 0,
								highlight_ver_value, Txt_ok_play);
						// Setting a new adapter moves the pager back to the first page, so the
						// page saved above is restored next.
						viewPager.setAdapter(viewpagerAdapter);
						viewPager.setCurrentItem(gCurrentpos);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void copy_layout(String selectverse) {
		try {
			String s = "";
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the
				// one-argument overload, which the class-level deprecation suppression covers.
				s = s + Html.fromHtml(selectverse, Html.FROM_HTML_MODE_LEGACY);
			} else {
				s = s + Html.fromHtml(selectverse);
			}
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Clears separators and any literal tags that are still in the text after HTML
			// parsing, before it goes to the clipboard.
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
			spim.setEnabled(true);
			listview.setEnabled(true);
			txt_title.setEnabled(true);
			next_rlayout.setEnabled(true);
			prev_rlayout.setEnabled(true);
			btnsettings.setEnabled(true);

			
			// Buttons are closed only if they are showing. bookmark_layout closes them every time.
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

	private String getselectverse(String selectverse) {
		try {
			selectverse = selectverse.replace('~', ' ');
			selectverse = selectverse + MiddlewareInterface.ShareString(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectverse;
	}

	private String Select_verse(int verseNo) {
		String strverse = null;
		try {
			int chapno = -1;
			if (viewPager != null) {
				// Page index is zero-based, so page 0 is chapter 1. Without a pager, chapno stays
				// -1.
				chapno = viewPager.getCurrentItem() + 1;
				lIntchapter = chapno;
			}
			Cursor cursor = db.getBibleSelect(lIntBookId, chapno, verseNo);
			// With no matching row the method returns null, and callers append the literal "null".
			if (cursor.getCount() > 0) {
				String verse = cursor.getString(cursor
						.getColumnIndex("TB"));

				try {
					// Capitalises the standalone word "he". Words such as "the" are left alone
					// because of the surrounding spaces.
					verse = verse.replace(" he ", " He ");
					strverse = verse;
					// Prefixes the Version column, which this class also stores as the verse
					// number list, with two spaces. For example, "16  text\n".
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

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strverse;
	}

	private String Bookchap_Of_Selectverse(int selectverse) {
		String res = null;
		try {

			String[] str = getResources().getStringArray(R.array.Book);
			int id = viewPager.getCurrentItem() + 1;
			int versenumber = selectverse;
			// Book names are indexed from 0 and lIntBookId from 1. The result looks like "Name
			// 3:16".
			res = str[lIntBookId - 1] + " " + id + ":" + versenumber;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private String BooknameS(int num) {
		String str_name = null;
		try {

			String[] str = getResources().getStringArray(R.array.Book);
			// Uses lIntchapter, not the pager, so it matches only after Select_verse has updated
			// that field.
			str_name = str[lIntBookId - 1] + "~" + lIntchapter + "~" + num;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_name;
	}

	public void addItemsOnSpinner_chapter(int chapnumber) {
		// Callers pass a one-based chapter. The pager uses zero-based pages.
		final int pageNumber = chapnumber - 1;

		try {
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			// 1 selects the black background and 0 the white one. Any other value leaves both
			// backgrounds unchanged.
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ArrayList<ArrayList<String>> book_chapters = db
						.getBookMarkChapter();

				for (int i = 0; i < book_chapters.size(); i++) {
					int value_temp = Integer
							.parseInt(book_chapters.get(i).get(0));
					int chapter_temp = Integer.parseInt(book_chapters.get(i)
							.get(1));
					Cursor gcursor = db.getBible(value_temp, chapter_temp, -1);
					// looping through all rows and adding to list
					if (gcursor.moveToFirst()) {
						do {
							String gVerse = gcursor
									.getString(gcursor
											.getColumnIndex("TB"));
							listBM.add(gVerse);
						} while (gcursor.moveToNext());

					}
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

			viewpagerAdapter = new BibleDetailViewpagerAdapter(this,
					chaperCount, listVerse, listVerseNumber, listBM,
					previous_chapter, lIntflag, 0, highlight, Txt_ok_play);
			viewPager.setAdapter(viewpagerAdapter);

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
								// Stores the one-based chapter, not the page index. commit writes
								// synchronously before the page change finishes.
								bibleEditor.putInt("biblespos",
										chapter_number);
								bibleEditor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								// While the action buttons are open, a page change closes them and
								// rebuilds the adapter. The position is then set again because
								// setAdapter resets it.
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
							// Ads are refreshed on every scroll state change, not only when a page
							// settles.
							refreshAds();
						}
					});
			// Set after the listener is attached, so opening on any page except 0 runs
			// onPageSelected once and updates the title and preference.
			viewPager.setCurrentItem(pageNumber);

		} catch (

		Exception e)

		{
			e.printStackTrace();
		}
	}

}
