/*
 * Lists the saved daily-verse history and lets the user open, delete or share selected entries.
 * Each history row from db.getDailyVerseHistory is split into three parallel lists (date, verse
 * text, reference) that share an index with the adapter's rows. Tapping rows toggles selection in
 * the adapter and shows or hides the action buttons. Each action reads the adapter's selected ids,
 * sorts them with listsorting and maps them back into the lists. Go-to starts BibleDetailActivity
 * for a result, delete rewrites the database and rebuilds the adapter, and share passes text and
 * the static book, chapter and verse fields to DefaultImageShareActivity.
 */
package com.book.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.book.adapter.VerseHistoryApdater;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VerseHistoryActivity extends Activity {
	/**
	 * Static book, chapter and verse are written by menushareUsage and read by Others_share when
	 * it fills the share intent, so they hold the last shared reference across instances.
	 */
	static int book;
	static int chapter;
	static int verse;
	VerseHistoryApdater adapter;
	IMBanner bannerAdView;
	/**
	 * Static so AdBannerListener can reach the ad container through the class without holding the
	 * activity.
	 */
	public static LinearLayout linearad;
	private AdBannerListener adBannerListener;
	AdView adviewTest, adviews;
	private DataBaseHelper db;
	RelativeLayout actionBar;
	ListView listview = null;
	/**
	 * Index i of verseList, bookNameList and dateList all come from the same history row, so a
	 * selected position is valid for all three at once.
	 */
	ArrayList<String> verseList, bookNameList;
	ArrayList<String> dateList;
	RelativeLayout gotoVerseLayout, deleteLayout, shareLayout;
	FloatingActionButton fabGotoVerse, fabDelete, fabShare;
	TextView gotoVerseTV, deleteTV, shareTV;
	Animation animationfab_open, animationfab_close;
	/**
	 * True while a selection has opened the action buttons; item clicks use it to open them only
	 * once, and onBackPressed uses it to clear the selection.
	 */
	Boolean animationvisibleCheck = false;
	int current_Pos = -1;
	MiddlewareInterface AMI = MiddlewareInterface.GetInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_of_verse);
		// Any exception during setup lands in the outer catch, so the remaining views and
		// listeners after the failing step are never set up.
		try {
		listview = (ListView) findViewById(R.id.verseListview);	
			
		// for back image
		ImageView imgviewBack = (ImageView) findViewById(R.id.imgviewback);
		ImageView imgViewMpage = (ImageView) findViewById(R.id.mainpage);
		linearad = (LinearLayout) findViewById(R.id.linear_ad);

		gotoVerseLayout = (RelativeLayout) findViewById(R.id.chapter_layout);
		deleteLayout = (RelativeLayout) findViewById(R.id.notes_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.bmark_layout);
		fabGotoVerse = (FloatingActionButton) findViewById(R.id.gotoverseFAB);
		gotoVerseTV = (TextView) findViewById(R.id.gotoverseTV);
		fabDelete = (FloatingActionButton) findViewById(R.id.deleteFAB);
		deleteTV = (TextView) findViewById(R.id.deleteTV);
		fabShare = (FloatingActionButton) findViewById(R.id.shareFAB);
		shareTV = (TextView) findViewById(R.id.shareTV);
		TextView txtnotes = (TextView) findViewById(R.id.txtnotes);
		txtnotes.setTypeface(MiddlewareInterface.tf_mylai, Typeface.BOLD);
		txtnotes.setText("ദിവസത്തിലെ വാക്യം");
		animationfab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
		animationfab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
		verseList = new ArrayList<String>();
		bookNameList = new ArrayList<String>();
		dateList = new ArrayList<String>();
		db = new DataBaseHelper(this);
		actionBar = (RelativeLayout) findViewById(R.id.actionBar);
		
		// for back image
				imgviewBack.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
				imgViewMpage.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
		// Font_color 0 and 1 select the two colour themes; theme 1 also turns the action bar
		// black.
		if (MiddlewareInterface.Font_color == 0) {
			txtnotes.setTextColor(Color.parseColor("#007eff"));
		}
		if (MiddlewareInterface.Font_color == 1) {
			actionBar.setBackgroundColor(Color.BLACK);
			txtnotes.setTextColor(Color.parseColor("#007eff"));
		}
		View view = findViewById(R.id.view);

		try {
			// Each history row must have at least three entries: 0 is the date, 1 the verse text
			// and 2 the reference. A shorter row throws here, so adapter stays null.
			List<ArrayList<String>> dailyVerseHistoryList = db.getDailyVerseHistory();
			for (int i = 0; i < dailyVerseHistoryList.size(); i++) {
				dateList.add(dailyVerseHistoryList.get(i).get(0));
				verseList.add(dailyVerseHistoryList.get(i).get(1));
				bookNameList.add(dailyVerseHistoryList.get(i).get(2));
			}
			adapter = new VerseHistoryApdater(VerseHistoryActivity.this, verseList, bookNameList, dateList);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		if (MiddlewareInterface.Font_color == 0) {
			listview.setBackgroundColor(Color.WHITE);
		} else if (MiddlewareInterface.Font_color == 1) {
			listview.setBackgroundColor(Color.BLACK);
			txtnotes.setTextColor(Color.parseColor("#007eff"));
		}
		try {
			// for google ad banner
						linearad = (LinearLayout) findViewById(R.id.linear_ad);
						// A serviceProvider of "1" loads a Google banner; every other value loads
						// a Facebook banner into the same container.
						if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
							MiddlewareInterface.showGoogleAd(this, linearad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
						}else{
						// for facebook ad banner...
							MiddlewareInterface.showFbAd(this, linearad,
									MiddlewareInterface.fbBannerAd,
									MiddlewareInterface.bannerType);

						}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each action is wired on its row layout, its button and its label, so tapping any of the
		// three does the same thing.
		gotoVerseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (gotoVerseLayout.getVisibility() == View.VISIBLE) {
						gotoVerse();
						closeFAB();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		fabGotoVerse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					gotoVerse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gotoVerseTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					gotoVerse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Deleteverse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		fabDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Deleteverse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		deleteTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Deleteverse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Share does not call closeFAB; Others_share clears the adapter selection, and onResume
		// hides the buttons when the user comes back.
		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					menushareUsage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		fabShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					menushareUsage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		shareTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					menushareUsage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// setOnClickListener replaces the listener already set on the same view, so these back
		// handlers keep the same finish behaviour.
		imgviewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		imgViewMpage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// This replaces the gotoVerseLayout listener set above, so from here on a tap on this
		// layout calls gotoVerse without the visibility check.
		gotoVerseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					gotoVerse();
					closeFAB();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Toggles the tapped row, opens the buttons on the first selection and closes them when
		// the count returns to zero. It then sets the actions by selection size: one row shows all
		// three, none hides all, and more than one hides go-to and makes it unclickable.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					adapter.notifyDataSetChanged();
					adapter.toggleSelection(position, 1);
					if (adapter.getSelectionCount() != 0) {
						if (animationvisibleCheck == false) {
							openFAB();
							animationvisibleCheck = true;
						}
					} else {
						animationvisibleCheck = false;
						closeFAB();

					}
					SparseBooleanArray selectedVerseList = adapter
							.getSelectedIds();
					if (selectedVerseList.size() == 1) {
						gotoVerseLayout.setVisibility(View.VISIBLE);
						deleteLayout.setVisibility(View.VISIBLE);
						shareLayout.setVisibility(View.VISIBLE);
						fabGotoVerse.setVisibility(View.VISIBLE);
						gotoVerseTV.setVisibility(View.VISIBLE);
						fabDelete.setVisibility(View.VISIBLE);
						deleteTV.setVisibility(View.VISIBLE);
						fabShare.setVisibility(View.VISIBLE);
						shareTV.setVisibility(View.VISIBLE);
					} else if (selectedVerseList.size() == 0) {
						gotoVerseLayout.setVisibility(View.INVISIBLE);
						deleteLayout.setVisibility(View.INVISIBLE);
						shareLayout.setVisibility(View.INVISIBLE);
						fabGotoVerse.setVisibility(View.GONE);
						gotoVerseTV.setVisibility(View.GONE);
						fabDelete.setVisibility(View.GONE);
						deleteTV.setVisibility(View.GONE);
						fabShare.setVisibility(View.GONE);
						shareTV.setVisibility(View.GONE);
					} else {
						fabGotoVerse.setVisibility(View.GONE);
						gotoVerseTV.setVisibility(View.GONE);
						gotoVerseLayout.setVisibility(View.INVISIBLE);
						deleteLayout.setVisibility(View.VISIBLE);
						shareLayout.setVisibility(View.VISIBLE);
						fabDelete.setVisibility(View.VISIBLE);
						deleteTV.setVisibility(View.VISIBLE);
						fabShare.setVisibility(View.VISIBLE);
						shareTV.setVisibility(View.VISIBLE);
						fabGotoVerse.setClickable(false);
						gotoVerseTV.setClickable(false);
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

	/**
	 * Rereads the history into fresh lists and a new adapter, so the old adapter's selection is
	 * dropped and positions match the database again after a delete.
	 */
	private void setAdapter() {
		try {
			List<ArrayList<String>> dailyVerseHistoryList = db.getDailyVerseHistory();
			verseList = new ArrayList<String>();
			bookNameList = new ArrayList<String>();
			dateList = new ArrayList<String>();
			for (int i = 0; i < dailyVerseHistoryList.size(); i++) {
				dateList.add(dailyVerseHistoryList.get(i).get(0));
				verseList.add(dailyVerseHistoryList.get(i).get(1));
				bookNameList.add(dailyVerseHistoryList.get(i).get(2));
			}
			adapter = new VerseHistoryApdater(VerseHistoryActivity.this, verseList, bookNameList, dateList);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
		super.onActivityResult(requestCode, resultCode, data);
		// When the activity opened by gotoVerse returns result code 111, this screen closes too;
		// requestCode is not checked.
		if(resultCode == 111)
		{
			finish();
			
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * openFAB and closeFAB are exact inverses. closeFAB makes the row layouts INVISIBLE but the
	 * buttons and labels GONE, and turns off clicking on all six controls.
	 */
	private void openFAB() {
		try {
			gotoVerseLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			fabGotoVerse.setVisibility(View.VISIBLE);
			gotoVerseTV.setVisibility(View.VISIBLE);
			fabDelete.setVisibility(View.VISIBLE);
			deleteTV.setVisibility(View.VISIBLE);
			fabShare.setVisibility(View.VISIBLE);
			shareTV.setVisibility(View.VISIBLE);
			fabGotoVerse.setClickable(true);
			gotoVerseTV.setClickable(true);
			fabDelete.setClickable(true);
			deleteTV.setClickable(true);
			fabShare.setClickable(true);
			shareTV.setClickable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeFAB() {
		try {
			gotoVerseLayout.setVisibility(View.INVISIBLE);
			deleteLayout.setVisibility(View.INVISIBLE);
			shareLayout.setVisibility(View.INVISIBLE);
			fabGotoVerse.setVisibility(View.GONE);
			gotoVerseTV.setVisibility(View.GONE);
			fabDelete.setVisibility(View.GONE);
			deleteTV.setVisibility(View.GONE);
			fabShare.setVisibility(View.GONE);
			shareTV.setVisibility(View.GONE);
			fabGotoVerse.setClickable(false);
			gotoVerseTV.setClickable(false);
			fabDelete.setClickable(false);
			deleteTV.setClickable(false);
			fabShare.setClickable(false);
			shareTV.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the last selected history entry into book, chapter and verse numbers and opens that
	 * verse in BibleDetailActivity.
	 */
	private void gotoVerse() {
		try {
			// One-element arrays let the Runnable below write these values even though the locals
			// are final.
			final int[] bookNo = { 0 };
			final int[] chapNo = new int[1];
			final int[] verseNo = new int[1];
			int[] selectedPos = null;
			final String[] strChapNo = new String[1];
			final String[] strVerseNo = new String[1];
			String bookName = "";
			String[] booksArray = getResources().getStringArray(R.array.Book);
			SparseBooleanArray selectedVerseList = adapter.getSelectedIds();
			String valuesarray = "";
			// Keys are joined in reverse as "k~" and then sorted ascending by listsorting.
			// SparseBooleanArray also keeps its keys ascending, so selectedPos[i] pairs with
			// valueAt(i). For keys {2, 5} the string is "5~2~" and selectedPos is [2, 5].
			for (int k = selectedVerseList.size() - 1; k >= 0; k--) {
				valuesarray = valuesarray + selectedVerseList.keyAt(k) + "~";
			}
			if (!valuesarray.equalsIgnoreCase(""))
				selectedPos = listsorting(valuesarray);
			// The reference is overwritten for every selected entry, so the last selected row
			// wins; with one selection that is the tapped row.
			for (int i = 0; i < selectedVerseList.size(); i++) {
				if (selectedVerseList.valueAt(i)) {
					final int position = (selectedPos != null) ? selectedPos[i]
							: 0;
					bookName = bookNameList.get(position);
				}
			}
			// entries look like "<book> <chapter>:<verse>"
			String split = null;
			// Example: "Gen 1:5" splits at ':' into "Gen 1" and "5", then at spaces into ["Gen",
			// "1"], giving name "Gen" and chapter "1". Three words such as "1 John 3" give "1
			// John" and chapter "3". With no ':' the words array stays empty, words[0] throws, and
			// the catch stops navigation.
			String[] positionPresent = bookName.split(":");
			if (positionPresent.length > 1) {
				split = positionPresent[0];
				strVerseNo[0] = positionPresent[1];
			}
			String words[] = new String[] {};
			if (split != null) {
				words = split.split(" ");
			}
			String bname = null;
			if (words.length > 3) {
				bname = words[0] + " " + words[1] + words[2];
				strChapNo[0] = words[3];
			} else if (words.length > 2) {
				bname = words[0] + " " + words[1];
				strChapNo[0] = words[2];
			} else {
				bname = words[0];
				strChapNo[0] = words[1];
			}
			bname = bname.trim();
			// Names are compared with spaces removed and case ignored against every R.array.Book
			// entry. The last match wins, and with no match bookNo stays 0, the first book.
			for (int j = 0; j < booksArray.length; j++) {
				String bookNameNew = booksArray[j];
				bookName = bookNameNew.replace(" ", "");
				bname = bname.replace(" ", "");
				if (bname.equalsIgnoreCase(bookName)) {
					bookNo[0] = j;
				}
				
			}
			// Called from a click handler already on the UI thread, so runOnUiThread runs this at
			// once and a parseInt failure reaches the outer catch.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Converts to a 1-based book number: index 0 is sent as Bindex "1". Bindex
					// goes as a string, while chapter and verse go as ints.
					bookNo[0] = bookNo[0] + 1;
					strVerseNo[0] = (strVerseNo[0] != null) ? strVerseNo[0]
							.trim() : null;
					chapNo[0] = Integer.parseInt(strChapNo[0]);
					verseNo[0] = Integer.parseInt(strVerseNo[0]);
					Intent startBook = new Intent(VerseHistoryActivity.this, BibleDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putString("Bindex", "" + bookNo[0]);
					extras.putInt("Bspos", chapNo[0]);
					extras.putInt("flag_verse", verseNo[0]);
					extras.putBoolean("verseofday_check", true);
					startActivityForResult(startBook.putExtras(extras), 111);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the last selected reference into the static book, chapter and verse fields the same
	 * way gotoVerse does. It then builds the share text from every selected row and hands it to
	 * menuShare.
	 */
	public void menushareUsage() {
		try {
			SparseBooleanArray selectedVerseList = adapter.getSelectedIds();
			final String[] booksArray = getResources().getStringArray(R.array.Book);
			String valuesarray = "";
			int i = 0;
			int j = 0;
			String versedetails = "";
			final String[] verseAndChap = { null, null };
			int[] selectedPos = null;
			// Same reverse join and ascending sort as in gotoVerse, so selectedPos[j] lines up
			// with valueAt(j).
			for (j = selectedVerseList.size() - 1; j >= 0; j--) {
				valuesarray = valuesarray + selectedVerseList.keyAt(j) + "~";
			}
			if (!valuesarray.equalsIgnoreCase(""))
				selectedPos = listsorting(valuesarray);
			for (j = 0; j < selectedVerseList.size(); j++) {
				if (selectedVerseList.valueAt(j)) {
					int position = (selectedPos != null) ? selectedPos[j] : 0;
					versedetails = bookNameList.get(position);
				}
			}
				String split = null;
				String[] positionPresent = versedetails.split(":");
				if (positionPresent.length > 1) {
					split = positionPresent[0];
					verseAndChap[0] = positionPresent[1];
				}
				String words[] = new String[] {};
				if (split != null) {
					words = split.split(" ");
				}
				String bname = null;
				if (words.length > 3) {
					bname = words[0] + " " + words[1] + words[2];
					verseAndChap[1] = words[3];
				} else if (words.length > 2) {
					bname = words[0] + " " + words[1];
					verseAndChap[1] = words[2];
				} else {
					bname = words[0];
					verseAndChap[1] = words[1];
				}
				bname = bname.trim();
				int bnumber = 0;
				for (i = 0; i < booksArray.length; i++) {
					String bookName = booksArray[i];
					bookName = bookName.replace(" ", "");
					bname = bname.replace(" ", "");
					if (bname.equalsIgnoreCase(bookName)) {
						bnumber = i;
					}
				}
				// Stored 1-based, matching the book number gotoVerse sends.
				book = bnumber + 1;
				final String strVerseNo = verseAndChap[0] != null ? verseAndChap[0].trim() : null;
				chapter = Integer.parseInt(verseAndChap[1]);
				verse = Integer.parseInt(strVerseNo);
				String selectverse = "";
				String versenumbers = "";
				int[] rowNumbers = new int[selectedVerseList.size()];
				// Each selected row adds its verse, a bold reference and a blank line in
				// HTML-style markup. versenumbers collects 1-based positions, so selected rows 0
				// and 3 give "1~4~".
				for (j = 0; j < selectedVerseList.size(); j++) {
					if (selectedVerseList.valueAt(j)) {
						int position = 0;
						if (selectedPos != null) {
							position = selectedPos[j];
						}
						String reference = bookNameList.get(position);
						selectverse = selectverse + verseList.get(position)
								+ "<br><b>" + reference + "</b>" + "<br><br>";
						rowNumbers[j] = position + 1;
						String vno = rowNumbers[j] + "~";
						versenumbers = versenumbers + vno;
					}
				}

				menuShare(2, selectverse, versenumbers);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation first. On "Yes" it deletes every selected row by matching its date,
	 * verse text and reference, then rebuilds the list.
	 */
	private void Deleteverse() {
		try {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage("Do you want to delete the selected verses?");
			builder1.setCancelable(true);
			builder1.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								SparseBooleanArray selected = adapter
										.getSelectedIds();
								String valuespos = "";
								for (int k = selected.size() - 1; k >= 0; k--) {
									valuespos = valuespos
											+ selected.keyAt(k) + "~";
								}
								int[] selectedPos = null;
								if (!valuespos
										.equalsIgnoreCase(""))
									selectedPos = listsorting(valuespos);
								// Every delete uses positions in the current lists; setAdapter
								// runs only after the loop, so the lists are not replaced while
								// the indexes are still in use.
								for (int i = 0; i < selected.size(); i++) {
									if (selected.valueAt(i)) {
										final int position = (selectedPos != null) ? selectedPos[i]
												: 0;
										db.DeleteHistoryVerseofDay(dateList.get(position), verseList.get(position), bookNameList.get(position));
									}
								}
								setAdapter();
								dialog.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert11 = builder1.create();
			alert11.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String.split drops the trailing empty piece, so "1~4~" parses as 1 and 4. An empty
	 * versenumbers splits to one empty piece, parseInt throws, and the exception reaches the
	 * caller's catch.
	 */
	private void menuShare(int shareMode, final String selectverse,
			String versenumbers) {
		// Only shareMode == 2 parses versenumbers; the share goes ahead for any value.
		if (shareMode == 2) {
			String split = versenumbers;
			String[] pos = null;
			pos = split.split("~");
			int[] values = new int[pos.length];
			for (int i = 0; i < pos.length; i++) {
				String name = pos[i];
				values[i] = Integer.parseInt(name);
			}
		}
		Others_share(selectverse);
	}

	/**
	 * Clears the selection before launching, then sends the plain text and the static book,
	 * chapter and verse to DefaultImageShareActivity.
	 */
	private void Others_share(final String selectverse) {
		adapter.removeSelection();
		// Markup is reduced to plain text: "<br>" becomes a newline, the tags are dropped, and
		// the blank line after the last entry is trimmed, so entries stay apart by a blank line.
		// For "v<br><b>Gen 1:1</b><br><br>" the result is "v\nGen 1:1".
		final String finalSelectverse = getselectverse(selectverse).replace(
				'~', ' ').replace("<font><strong><small>", "")
				.replace("</small></strong></font>", "")
				.replace("<br/>", "\n").replace("</b>", "").replace("<br>", "\n")
				.replace("<b>", "").replace("<b/>", "").trim();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(getApplicationContext(),DefaultImageShareActivity.class);
				Bundle extras1 = new Bundle();
				extras1.putString("text", finalSelectverse);
				extras1.putInt("book", book);
				extras1.putInt("chap", chapter);
				extras1.putInt("verse", verse);
				i.putExtras(extras1);
				startActivity(i);
			}
		});
	}

	/**
	 * Returns the input with every '~' replaced by a space; if the replace throws, the input is
	 * returned unchanged.
	 */
	private String getselectverse(String selectverse) {
		String stringselectverse = selectverse;
		try {
			 stringselectverse = selectverse.replace('~', ' ');
		} catch (Exception e) {
			e.printStackTrace();
		}
			return stringselectverse;
	}

	/**
	 * Parses a '~'-separated list of ints and bubble-sorts it ascending. For "5~2~", n is 2 and
	 * the first pass swaps 5 and 2, giving [2, 5]. If a piece fails to parse, the array keeps its
	 * length and the remaining slots stay 0.
	 */
	public int[] listsorting(String valuesarray) {
		int[] values1 = new int[0];
		try {
			String[] pos = null;
			pos = valuesarray.split("~");
			values1 = new int[pos.length];
			for (int i = 0; i < pos.length; i++) {
				String name = pos[i];
				values1[i] = Integer.parseInt(name);
			}
			int j = 0;
			int n = values1.length;
			int temp = 0;
			for (int i = 0; i < n; i++) {
				for (j = 1; j < (n - i); j++) {

					if (values1[j - 1] > values1[j]) {
						// swap the elements!
						temp = values1[j - 1];
						values1[j - 1] = values1[j];
						values1[j] = temp;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values1;
	}

	/**
	 * On every return to this screen, hides the actions, clears any selection and reapplies the
	 * list background from the current Font_color.
	 */
	@Override
	protected void onResume() {
		try {
			closeFAB();
			if (adapter != null) {
				adapter.removeSelection();
				adapter.notifyDataSetChanged();
				animationvisibleCheck = false;
			}
			if (listview != null) {
				listview.invalidateViews();
			if (MiddlewareInterface.Font_color == 0) {
				listview.setBackgroundColor(Color.WHITE);
			} else if (MiddlewareInterface.Font_color == 1) {
				listview.setBackgroundColor(Color.BLACK);
			}
			}
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A press with an active selection clears it and closes the buttons. Otherwise a loaded Google
	 * interstitial is shown if the app is not in the background. super.onBackPressed runs in both
	 * cases.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (animationvisibleCheck) {
				adapter.removeSelection();
				adapter.notifyDataSetChanged();
								
				animationvisibleCheck = false;
				closeFAB();
			}else if(MiddlewareInterface.googleInterstitialAdView != null && !MiddlewareInterface.isBackgroundRunning(getApplicationContext())){
				MiddlewareInterface.googleInterstitialAdView.show(VerseHistoryActivity.this);
			}
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Banner callbacks that hide the ad container on interaction, failed request, dismiss and
	 * leaving the app. They show it again on a successful request or when the banner screen is
	 * shown, and each checks the static container for null first.
	 */
	class AdBannerListener implements IMBannerListener{

		@Override
		public void onBannerInteraction(IMBanner banner,
				Map<String, String> arg1) {
			
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.GONE);
		}

		@Override
		public void onBannerRequestFailed(IMBanner banner,
				IMErrorCode imErrorCode) {
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.GONE);
		}

		@Override
		public void onBannerRequestSucceeded(IMBanner banner) {
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDismissBannerScreen(IMBanner banner) {
			
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.GONE);
			
		}

		@Override
		public void onLeaveApplication(IMBanner banner) {
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.GONE);
			
		}

		@Override
		public void onShowBannerScreen(IMBanner banner) {
			if (VerseHistoryActivity.linearad != null)		
				VerseHistoryActivity.linearad.setVisibility(View.VISIBLE);
			
		}
		
	}
	
}
