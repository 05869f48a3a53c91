/*
 * Runs a word search over the verse database and lets the user act on the hits. The search button
 * strips a few markup fragments from the typed word and starts TestAsynch. TestAsynch queries one
 * book or all books, stores the column-wise result in arrMainlist and rebuilds the RecyclerView
 * adapter together with the current bookmark texts. Tapping rows toggles selection through
 * ItemClicked, which opens or closes the floating action buttons; each button calls menushareUsage
 * with a key that menuShare routes to copy, share, bookmark, notes or link share. The spinner
 * listeners keep book, pickedBook, bookChange and search in step, and bookmark_layout reads those
 * flags to choose the stored book id.
 */
package com.book.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.book.adapter.SpinnerAdapter;
import com.book.adapter.WordsearchAdapter;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.AsyncTask;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements the adapter's ClickListener so row taps reach ItemClicked; each adapter built in
 * onPostExecute or bookmark_layout is registered with setClickListener(this).
 */
public class WordsearchActivity extends AppCompatActivity implements WordsearchAdapter.ClickListener {
    Button btns;
    EditText myFilter;
    TextView txt_title;
    /**
     * Text of the search field as read when a search finishes; passed to every new
     * WordsearchAdapter and used in the not-found toast.
     */
    String curnt_words;
    AutoCompleteTextView atxt;
    MiddlewareInterface AMI = MiddlewareInterface.GetInstance();
    TextView tv;
    private DataBaseHelper db;
    /**
     * Search result stored column by column: the outer list holds columns and the inner lists hold
     * rows, so the hit at list position p is arrMainlist.get(c).get(p). Columns used here are 0
     * book name, 1 chapter, 2 verse number, 3 the text shown before the reference, and 4 book id;
     * chapter, verse and id are parsed as integers.
     */
    ArrayList<ArrayList<String>> arrMainlist;
    public static RecyclerView WrdsearchRecycleView;
    /**
     * Rebuilt, not updated, after each search with hits and after each bookmark; it holds the
     * selection state read by ItemClicked and menushareUsage. Stays null until one of those
     * rebuilds.
     */
    WordsearchAdapter wordsearchAdapter;
    Button btn;
    /**
     * Spinner position of the chosen book: 0 for all books, any other value i for bookNames[i-1].
     * doInBackground passes it as is to getbookword.
     */
    int book;
    String[] bookNames;
    private ProgressDialog progress;
    /**
     * Set by menushareUsage to 0, or for the share key 3 to the smallest selected list position;
     * Others_share sends it as the verse extra.
     */
    static int verse;
    public static Animation animationfab_open, animationfab_close;
    public static FloatingActionButton mActionButtonCopy, mActionButtonBmark, mActionButtonNotes, mActionButtonfb, mActionButtonShare, mActionButton;
    public static TextView mActionButtonCopyn, mActionButtonBmarkn, mActionButtonNotesn, mActionButtonfbn, mActionButtonSharen;
    public static FloatingActionButton chapter_option;
    /**
     * Open state of the chapter_option toggle; flipped by its click handler and cleared by
     * menushareUsage after an action.
     */
    public static Boolean isAllFabsVisible;

    boolean bdataload = false;
    Boolean wordEntered = false;
    ArrayAdapter<String> dataAdapter = null;
    /**
     * List position of the last selected hit handled in menushareUsage; Notes reads its row.
     * Starts at -1.
     */
    int current_Pos = -1;
    boolean bookselection = true;
    ArrayList<ArrayList<String>> garrData = null;
    Spinner spinner_book;
    public static boolean selected;
    int lIntVerse = -1;
    /**
     * Book id and chapter read by Bookchap_Of_Selectverse, BooknameS and Select_verse; lIntBookId
     * is 1-based against R.array.Book.
     */
    int lIntBookId = -1;
    int lIntchapter = -1;
    private String BooknameH;
    private String messageToPost;
    private String version;
    IMBanner bannerAdView;
    private AdBannerListener adBannerListener;
    public static LinearLayout linearad;
    /**
     * True while the row-selection action menu is open. ItemClicked sets it on the first
     * selection, and each path that closes the menu clears it first, so openButton plays once per
     * opening.
     */
    Boolean animationvisibleCheck = false;
    AdView adview;
    /**
     * Set by any touch on the book spinner and cleared by onBackPressed or when the spinner
     * reports position 0; together with search it decides the bookmark book id.
     */
    boolean bookChange = false;
    /**
     * Set when the search button is pressed after a spinner touch; cleared only in onBackPressed.
     */
    boolean search = false;
    /**
     * Last spinner position chosen by touch, starting at 1; bookmark_layout treats the value 0 as
     * a case for adding one to the book id.
     */
    int pickedBook = 1;
    RelativeLayout wordsearch;
    List<String> bookLabels;
    private String chapter;
    private String Bookname;
    boolean allBooksSearch = false;
    ArrayList<ArrayList<String>> searchResult;
    /**
     * Ascending list positions for the current action, parsed by menuShare from the '~' string
     * built in menushareUsage; the bookmark and link-share actions iterate it.
     */
    int[] selectPos_arr;
    int progress_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try, so a failure in any step is printed and every later
        // step of the setup is skipped.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.searchable);

            LayoutInflater inflator = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The inflated title view replaces the action bar title; the local tv shadows the
            // field of the same name, which stays unset.
            final View v = inflator.inflate(R.layout.titleview_fav, null);
            TextView tv = (TextView) v.findViewById(R.id.title);
            getSupportActionBar().setCustomView(v);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);


            // Font_color 0 gives the light action bar and any other value a black one; the layout
            // colours further down treat 1 as dark and other values as a default background.
            if (MiddlewareInterface.Font_color == 0) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));
            } else {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            }

            wordsearch = (RelativeLayout) findViewById(R.id.wordsearch);
            TextView text_hint = (TextView) findViewById(R.id.text_hint);
            RelativeLayout hint = (RelativeLayout) findViewById(R.id.hint);
            tv.setText("word Search");

            if (MiddlewareInterface.Font_color == 1) {
                hint.setBackgroundColor(Color.BLACK);


            }


            // Languages 0 and 2 set the same title and hint; for any other value the hint keeps
            // the layout's own text.
            if (MiddlewareInterface.lIntlanguage == 0) {
                tv.setText("word Search");
                text_hint.setText("Please use Malayalam keyboard to search by word.");

            } else if (MiddlewareInterface.lIntlanguage == 2) {
                tv.setText("word Search");
                text_hint.setText("Please use Malayalam keyboard to search by word.");

            }

            ImageView search_backimg = (ImageView) findViewById(R.id.search_backimg);
            ImageView search_dashboard = (ImageView) findViewById(R.id.search_dashboard);

            // Both the back image and the dashboard image go through onBackPressed, so an open
            // action menu is closed before the screen can finish.
            search_backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();


                }

            });
            search_dashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();


                }

            });
            // Ad setup failures are caught here so the rest of the screen still builds;
            // serviceProvider "1" calls showGoogleAd, any other value showFbAd, both into
            // linear_ad.
            try {
                linearad = (LinearLayout) findViewById(R.id.linear_ad);

                if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
                    MiddlewareInterface.showGoogleAd(WordsearchActivity.this, linearad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
                } else {
                    MiddlewareInterface.showFbAd(WordsearchActivity.this, linearad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.bannerType);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            mActionButtonNotes = (FloatingActionButton) findViewById(R.id.notes1);
            mActionButtonNotesn = (TextView) findViewById(R.id.notes2);

            mActionButtonCopy = (FloatingActionButton) findViewById(R.id.copy1);
            mActionButtonCopyn = (TextView) findViewById(R.id.copy2);

            mActionButtonShare = (FloatingActionButton) findViewById(R.id.share1);
            mActionButtonSharen = (TextView) findViewById(R.id.share2);

            mActionButtonBmark = (FloatingActionButton) findViewById(R.id.bmark1);
            mActionButtonBmarkn = (TextView) findViewById(R.id.bmark2);

            mActionButtonfb = (FloatingActionButton) findViewById(R.id.fbshare1);
            mActionButtonfbn = (TextView) findViewById(R.id.fbshare2);


            // Both animations are single objects started on many views; closefloating compares a
            // view's current animation with animationfab_open to tell whether the menu was last
            // opened.
            animationfab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            animationfab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            chapter_option = (FloatingActionButton) findViewById(R.id.expanded_chapter_option);
            chapter_option.setImageResource(R.drawable.add_plus_btn);


            spinner_book = (Spinner) findViewById(R.id.searchspinner_book);
            Context context = getSupportActionBar().getThemedContext();



            bookLabels = new Vector<String>();


            // Both branches load the same R.array.Book; only the all-books label at index 0
            // depends on lIntlanguage, with 1 selecting the English label.
            if (MiddlewareInterface.lIntlanguage == 1) {
                bookLabels.add("All Books");
                bookNames = getResources().getStringArray(R.array.Book);


            } else {

                bookLabels.add("എല്ലാ പുസ്തകങ്ങളും");
                bookNames = getResources().getStringArray(R.array.Book);

            }
            for (int i = 0; i < bookNames.length; i++) {
                bookLabels.add(bookNames[i]);
            }

            // Returns false so the touch still opens the spinner's list; the flags only record
            // that the next selection comes from the user.
            spinner_book.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selected = true;
                    bookChange = true;
                    return false;
                }

            });


            // The spinner also reports position 0 once after setAdapter. No touch has happened by
            // then, so bookChange stays false. Position 0 is the all-books label, and position i
            // from 1 up is bookNames[i-1].
            spinner_book.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                           int position, long id) {


                    book = position;

                    bookselection = false;

                    showChapter(position);
                    // Example: the user touches the spinner and picks position 3, so pickedBook
                    // becomes 3; picking the all-books entry instead sets pickedBook to 0 and then
                    // clears bookChange.
                    if(bookChange){
                        pickedBook =book;
                    }

                    if (position == 0) {
                        bookChange = false;

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });


            // Setting the adapter leads to the initial position-0 callback, which leaves
            // pickedBook at 1 because bookChange is still false.
            SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1,bookLabels);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner_book.setAdapter(adapter);


            btns = (Button) findViewById(R.id.searchbtn);
            myFilter = (EditText) findViewById(R.id.autotext);


            // One helper serves every query on this screen: search, bookmarks, chapters and verse
            // lookup.
            db = new DataBaseHelper(this);


            WrdsearchRecycleView = (RecyclerView) findViewById(R.id.WrdsearchRecycleView);


            btns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //handle click
                    if (bookChange) {
                        // search only turns true when the spinner was touched before this press,
                        // and a later press without a touch does not clear it.
                        search = true;
                    }
                    // allBooksSearch marks an all-books search. bookmark_layout reads it to choose the book
                    // id it stores.
                    if (book == 0) {
                        allBooksSearch = true;
                    } else {
                        allBooksSearch = false;
                    }


                    // wordEntered marks that a word was typed: a press with one runs a search with the
                    // current text, and a press with none only shows the prompt.
                    wordEntered = myFilter.getText().toString().trim().length() > 0;
                    if (wordEntered == true) {
                        // Only these exact fragments, including the surrounding spaces in the last
                        // two, are removed, e.g. 'love<br>' becomes 'love'. The text is not
                        // trimmed, so leading or trailing spaces reach the query.
                        String txt = myFilter.getText().toString();
                        txt = txt.replaceAll("<br>", "");
                        txt = txt.replaceAll(" </b> ", "");
                        txt = txt.replaceAll(" <i></i> ", "");

                        // Each press starts a new task; the task reads the field book when its
                        // query runs, not the value at the press.
                        new TestAsynch().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, txt);


                    } else {
                        Toast.makeText(getApplicationContext(), "please enter the word", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // The field is static, so it is reset here for each new instance of this screen.
            isAllFabsVisible = false;
            chapter_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!isAllFabsVisible) {


                            openButton();

                            chapter_option.setVisibility(View.VISIBLE);
                            chapter_option.setClickable(true);

                            chapter_option.startAnimation(animationfab_open);
                            chapter_option.setVisibility(View.VISIBLE);

                            //when isAllFabsVisible becomes true make all the action name texts and FABs VISIBLE.
                            final RotateAnimation rotate = new RotateAnimation(0, 315,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            // This rotation replaces the fab_open animation started just above on
                            // the same view, since a view runs one animation at a time;
                            // setFillAfter keeps the 315-degree end pose after the 200 ms.
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            chapter_option.startAnimation(rotate);

                            isAllFabsVisible = true;
                        } else {
                            //when isAllFabsVisible is true make all the action name
                            //texts and FABs GONE.

                            closefloating();


                            final RotateAnimation rotate = new RotateAnimation(180, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            // The same 200 ms reverse rotation is repeated in menushareUsage,
                            // which closes the menu after an action.
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);

                            rotate.setInterpolator(new LinearInterpolator());
                            chapter_option.startAnimation(rotate);

                            isAllFabsVisible = false;
                        }

                    } catch (Exception e) {
                        // Failures in the toggle are rethrown unchecked instead of printed, unlike
                        // the action buttons below.
                        throw new RuntimeException(e);
                    }
                }
            });


            // Each action button passes its key to menushareUsage: 5 notes, 1 copy, 3 share, 4
            // bookmark and 2 link share. menuShare routes on these values and sends any key other
            // than 1 to 4 to Notes.
            mActionButtonNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        menushareUsage(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mActionButtonCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        menushareUsage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mActionButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        menushareUsage(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mActionButtonBmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        menushareUsage(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mActionButtonfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        menushareUsage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            RelativeLayout top = (RelativeLayout) findViewById(R.id.top);

            // Background: 0 white, 1 black plus a black top bar, any other value default_bg;
            // onResume repeats this for the main layout only.
            if (MiddlewareInterface.Font_color == 0) {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
            } else if (MiddlewareInterface.Font_color == 1) {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
                top.setBackgroundColor(Color.BLACK);
                top.setBackgroundColor(Color.BLACK);

            } else {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Plays the close animation on the Notes, Copy, Share and Bookmark buttons and their labels
     * only when the Notes button's current animation is animationfab_open. Unlike closeButtons it
     * leaves clickability as it was.
     */
    private void closefloating() {
        if (mActionButtonNotes.getAnimation() == animationfab_open) {
            mActionButtonNotes.startAnimation(animationfab_close);
            mActionButtonNotesn.startAnimation(animationfab_close);
            mActionButtonCopy.startAnimation(animationfab_close);
            mActionButtonCopyn.startAnimation(animationfab_close);
            mActionButtonShare.startAnimation(animationfab_close);
            mActionButtonSharen.startAnimation(animationfab_close);
            mActionButtonBmark.startAnimation(animationfab_close);
            mActionButtonBmarkn.startAnimation(animationfab_close);

        }
    }


    /**
     * Collects the selected rows, formats them as one HTML string and hands them with the key to
     * menuShare, then resets the chapter_option toggle. Any failure is printed and the action is
     * dropped.
     */
    public void menushareUsage(int lIntKey) {
        try {
            SparseBooleanArray mSelectedIds = wordsearchAdapter.getSelectedIds();
            // SparseBooleanArray keys are kept ascending, so walking from the last index lists
            // them in descending order, e.g. keys 2 and 7 give '7~2~'.
            int curr = mSelectedIds.size() - 1;
            String selectPos = "";
            for (int i = curr; i >= 0; i--) {

                selectPos += (mSelectedIds.keyAt(i) + "~");

            }
            int[] newarr = null;
            // With no selection the string stays empty and newarr stays null; otherwise
            // listsorting restores ascending order, '7~2~' giving [2, 7].
            if (!selectPos.equalsIgnoreCase("")) {
                newarr = listsorting(selectPos);
            }
            verse = 0;
            // Only the share key uses verse; it gets the smallest selected position, 2 in the
            // example.
            if (lIntKey == 3) {
                verse = newarr[0];
            }
            String SelectVerse = "";
            String selectPostions = "";
            // Index i of the SparseBooleanArray is paired with newarr[i], the i-th smallest key,
            // so rows are emitted top to bottom and current_Pos ends on the largest position. For
            // row 2 with name N, chapter 4 and verse 9 the piece is the text, then <br><br><b>N
            // 4:9</b><br>.
            for (int i = 0; i < mSelectedIds.size(); i++) {


                if (mSelectedIds.valueAt(i) == true) {
                    current_Pos = newarr[i];
                    SelectVerse += arrMainlist.get(3).get(current_Pos) + "<br><br><b>" + arrMainlist.get(0).get(current_Pos) + " " + arrMainlist.get(1).get(current_Pos) + ":" + arrMainlist.get(2).get(current_Pos) + "</b><br>";
                    selectPostions += current_Pos + "~";

                }

            }


            try {
                // isMenu 2 tells menuShare to parse selectPostions, e.g. '2~7~', into
                // selectPos_arr.
                menuShare(current_Pos, 2, SelectVerse, selectPostions, lIntKey);
                closefloating();
                final RotateAnimation rotate = new RotateAnimation(180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(200);
                rotate.setFillAfter(true);

                rotate.setInterpolator(new LinearInterpolator());
                chapter_option.startAnimation(rotate);

                // Clears the static toggle flag so the next chapter_option tap opens the menu
                // again.
                isAllFabsVisible = false;
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a '~'-separated list of integers and bubble-sorts it ascending. split drops the
     * trailing empty piece, so '7~2~' yields [7, 2], which one pass turns into [2, 7]. An empty
     * string yields one empty piece and parseInt fails, which is why menushareUsage checks for
     * empty first.
     */
    public int[] listsorting(String selectPos) {
        String[] sArr = selectPos.split("~");
        int[] newarr = new int[sArr.length];
        for (int i = 0; i < sArr.length; i++)
            newarr[i] = Integer.parseInt(sArr[i]);
        int n = newarr.length;
        int temp = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 1; j < (n - i); j++) {
                if (newarr[j - 1] > newarr[j]) {
                    temp = newarr[j - 1];
                    newarr[j - 1] = newarr[j];
                    newarr[j] = temp;
                }

            }
        }
        return newarr;
    }


    /**
     * Builds 'Name chapter:verse' from the fields lIntBookId and lIntchapter and the given verse,
     * e.g. book id 1, chapter 3, verse 16 gives bookNames[0] followed by ' 3:16'. lIntBookId must
     * lie from 1 to the array length.
     */
    private String Bookchap_Of_Selectverse(int verse1) {
        String[] sBooknames = getResources().getStringArray(
                R.array.Book);
        String BookName = sBooknames[lIntBookId - 1] + " " + lIntchapter + ":" + verse1;
        return BookName;
    }


    /**
     * Dispatches on lIntKey after clearing the selection. For keys 1, 2, 3 and 5 both isMenu
     * branches call the same method; for bookmarks isMenu 2 saves every selected position, any
     * other value only current_Pos. Only NumberFormatException is caught here, others reach the
     * try in menushareUsage.
     */
    private void menuShare(int current_Pos, int isMenu, String SelectVerse, String selectPos, int lIntKey) {
        try {
            spinner_book.setEnabled(true);
            // The selection is cleared before the action runs, so each action works only from the
            // strings and positions passed in.
            wordsearchAdapter.removeSelection();
            wordsearchAdapter.notifyDataSetChanged();
            if (isMenu == 2) {
                String[] sArr = selectPos.split("~");
                int[] newarr = new int[sArr.length];
                for (int i = 0; i < sArr.length; i++)
                    newarr[i] = Integer.parseInt(sArr[i]);
                selectPos_arr = newarr;
            }

            if (lIntKey == 4) {
                if (isMenu == 2) {
                    // Each position gets its own bookmark_layout call, which saves one bookmark
                    // and rebuilds the adapter, so n selections mean n saves and n rebuilds.
                    for (int i = 0; i < selectPos_arr.length; i++) {
                        bookmark_layout(selectPos_arr[i]);
                    }
                } else {
                    bookmark_layout(current_Pos);
                }
            } else if (lIntKey == 3) {
                if (isMenu == 2) {

                    Others_share(SelectVerse, current_Pos);
                } else {

                    Others_share(SelectVerse, current_Pos);

                }
            } else if (lIntKey == 1) {
                if (isMenu == 2) {

                    copy_layout(SelectVerse);
                } else {

                    copy_layout(SelectVerse);
                }
            } else if (lIntKey == 2) {

                if (isMenu == 2) {

                    fbshare(selectPos_arr);
                } else {

                    fbshare(selectPos_arr);
                }
            } else {
                if (isMenu == 2) {

                    Notes(SelectVerse);
                } else {

                    Notes(SelectVerse);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves one bookmark for the row at current_Pos, toasts the message the database returns, then
     * rebuilds the list adapter with fresh bookmark texts. Any failure is swallowed without
     * output.
     */
    private void bookmark_layout(int current_Pos) {
        try {

            int lIntBookId = Integer.parseInt(arrMainlist.get(4).get(current_Pos));

            // Book id rule for the stored bookmark: use the row's id as is, but add one after the
            // user picked a book with the spinner and then searched, or when pickedBook is 0. An
            // all-books search (allBooksSearch) always goes back to the row's own id and overrides both
            // cases.
            int choosebook = lIntBookId;
            // Example: a row with id 5 after touching the spinner and searching one book is stored
            // as 6; the same row from an all-books search stays 5.
            if ((bookChange && search) || pickedBook ==0) {
                choosebook = lIntBookId + 1;

            }
            if(allBooksSearch){
                choosebook = Integer.parseInt(arrMainlist.get(4).get(current_Pos));
            }


            // Chapter and verse come from the same row as the id, while choosebook may differ from
            // that id by one.
            int chapter = Integer.parseInt(arrMainlist.get(1).get(current_Pos));
            int verse = Integer.parseInt(arrMainlist.get(2).get(current_Pos));

            // The last argument is 0 for every bookmark saved here.
            String mString = db.setBookMark(choosebook, chapter, verse, 0);

            int lbookcount = mString.length();
            Toast.makeText(getApplicationContext(), mString, Toast.LENGTH_LONG).show();


            final ArrayList<String> listBM = new ArrayList<String>();

            // Bookmarks come back as a list of cursors; each is read to its end and closed below.
            final List<Cursor> Listcursor = db.getBookMarks();


            try {


                // This method runs from a button click, already on the UI thread, so runOnUiThread
                // runs both the outer and the nested Runnable at once and each row is read before
                // moveToNext.
                runOnUiThread(new Runnable() {
                    public void run() {


                        for (int i = 0; i < Listcursor.size(); i++) {
                            Cursor mCursorTF = Listcursor.get(i);
                            if (mCursorTF.moveToFirst()) {
                                do {
                                    runOnUiThread(new Runnable() {
                                        public void run() {

                                            // Language 1 reads the NKJ column, any other value TB;
                                            // onPostExecute makes the same choice.
                                            if (MiddlewareInterface.lIntlanguage == 1) {

                                                String strNote = mCursorTF.getString(mCursorTF.getColumnIndex("NKJ"));
                                                strNote.replace("<br>", "");
                                                listBM.add(strNote);
                                            } else {

                                                String strNote = mCursorTF.getString(mCursorTF.getColumnIndex("TB"));
                                                strNote.replace("<br>", "");
                                                listBM.add(strNote);


                                            }
                                        }
                                    });
                                } while (mCursorTF.moveToNext());
                            }
                            mCursorTF.close();
                        }
                        try {


                            if (animationvisibleCheck == true) {
                                animationvisibleCheck = false;

                                closeButtons();
                            }
                        } catch (Exception e) {


                        }
                    }
                });
            } catch (Exception e) {

            }


            // The new adapter carries the updated bookmark texts and replaces the old one, so any
            // selection held by the old adapter is dropped.
            wordsearchAdapter = new WordsearchAdapter(this, arrMainlist, listBM, curnt_words);
            wordsearchAdapter.setClickListener(this);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


            WrdsearchRecycleView.setLayoutManager(mLayoutManager);

            WrdsearchRecycleView.setAdapter(wordsearchAdapter);
            wordsearchAdapter.notifyDataSetChanged();
            spinner_book.setEnabled(true);
            if (animationvisibleCheck == true) {
                animationvisibleCheck = false;

                closeButtons();
            }


        } catch (Exception e) {

        }

    }


    /**
     * Opens NotesActivity with the formatted text and the reference of the last selected hit.
     */
    private void Notes(String SelectVerse) {
        spinner_book.setEnabled(true);

        Intent notesIntent = new Intent(this, NotesActivity.class);

        Boolean ishome = true;
        Bundle b = new Bundle();

        b.putString("notes", SelectVerse);
        // notes_boolean is true for every note started from this screen.
        b.putBoolean("notes_boolean", ishome);
        // The note is saved under the last selected hit. bookLabels is "All Books" and then the book
        // names, so a name's place in it is its 1-based book number.
        b.putInt("book", bookLabels.indexOf(arrMainlist.get(0).get(current_Pos)));
        // Chapter and verse are parsed from columns 1 and 2 of that row, the verse wrapped in a
        // one-element array; a book name not found in bookLabels gives -1.
        b.putInt("chap", Integer.parseInt(arrMainlist.get(1).get(current_Pos)));
        b.putIntArray("verse", new int[]{Integer.parseInt(arrMainlist.get(2).get(current_Pos))});
        notesIntent.putExtras(b);
        startActivity(notesIntent);
    }


    /**
     * Sends the selected text as plain text to DefaultImageShareActivity, with the book id and
     * chapter of the last selected row.
     */
    private void Others_share(String SelectVerse, int current_Pos) {


        spinner_book.setEnabled(true);
        wordsearchAdapter.removeSelection();
        String Select_verserem = getselectverse(SelectVerse);
        String lPstrSelVerse = "";
        // Example: 'text<br><br><b>N 4:9</b><br>' plus the appended '<br/>' becomes 'text\n\nN
        // 4:9\n\n' after the tag replaces, and the final double-newline replace leaves 'text\nN
        // 4:9\n'.
        lPstrSelVerse += Select_verserem.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("</b>", "").replace("<br>", "\n").replace("<b>", "").replace("<b/>", "").replace("\n\n","\n");


        int chapterIndex = Integer.parseInt(arrMainlist.get(1).get(current_Pos));
        // bookIndex is the row's id from column 4 as stored, without the adjustment
        // bookmark_layout applies.
        int bookIndex = Integer.parseInt(arrMainlist.get(4).get(current_Pos));
        Intent share = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
        Bundle b = new Bundle();
        b.putString("text", "00" + lPstrSelVerse);
        b.putInt("book", bookIndex);
        b.putInt("chap", chapterIndex);
        // verse is the static field set in menushareUsage, which holds a list position.
        b.putInt("verse", verse);
        share.putExtras(b);
        startActivity(share);


    }

    /**
     * Turns '~' into spaces and appends '<br/>', which Others_share turns into a final newline; a
     * null input comes back as null.
     */
    private String getselectverse(String SelectVerse) {

        String SelectVerse1 = "";

        try {

            SelectVerse1 = SelectVerse;


            SelectVerse1 = SelectVerse1.replace('~', ' ');
            SelectVerse1 = SelectVerse1 + "<br/>";
        } catch (Exception e) {

        }


        return SelectVerse1;

    }


    /**
     * Like Bookchap_Of_Selectverse but joins name, chapter and verse with '~', e.g. 'Name~3~16';
     * the same lIntBookId range applies.
     */
    private String BooknameS(int verse2) {


        String lPstrBooknameS = "";
        String[] sBooknames = getResources().getStringArray(
                R.array.Book);

        lPstrBooknameS += sBooknames[lIntBookId - 1] + "~" + lIntchapter + "~" + verse2;


        return lPstrBooknameS;
    }


    /**
     * Reads verse v of lIntBookId and lIntchapter through db.getBible and returns its NKJ text
     * with ' he ' changed to ' He ', prefixed by the Version column and two spaces, stripped of
     * the listed tags and ending in a newline. If reading Version fails, the changed text is kept
     * without the prefix.
     */
    private String Select_verse(int v) {
        String SelectVerse = "";

        String[] sBooknames = getResources().getStringArray(
                R.array.Book);
        String nkj = "";
        String Version = "";
        Cursor k = db.getBible(lIntBookId, lIntchapter, v);

        String sb = sBooknames[lIntBookId - 1];

        nkj = k.getString(k.getColumnIndex("NKJ"));
        try {
            nkj = nkj.replace(" he ", " He ");
            Version = k.getString(k.getColumnIndex("Version"));
            nkj = Version + "  " + nkj;
        } catch (Exception e) {
        }

        SelectVerse = nkj;

        return SelectVerse.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "") + "\n";


    }


    /**
     * Builds the share parameter as "Name^Chapter^v1~v2", e.g. verses 3 and 5 of chapter 2 give
     * "Name^2^3~5". Name and chapter come from the last selected row. The array must hold at least
     * one index, or verseNumbers[0] fails.
     */
    private void fbshare(int[] selectPos_arr) {


        try {

            String[] verseNumbers = new String[selectPos_arr.length];
            String BooknameE = "";
            // BooknameE is rebuilt for every position, but only the last one's name and chapter
            // survive the loop, while every verse number is kept in order.
            for (int i = 0; i < selectPos_arr.length; i++) {

                BooknameE = BooknameE(selectPos_arr[i]);

                verseNumbers[i] = arrMainlist.get(2).get(selectPos_arr[i]);

            }

            // BooknameE returns 'name~chapter~verse', so pieces 0 and 1 are name and chapter.
            String[] tempPnameArr = BooknameE.split("~");
            String BookName = tempPnameArr[0];
            String Chapter = tempPnameArr[1];
            String SelectVerse = verseNumbers[0];
            // Example: verse numbers '3' and '5' join as '3~5'.
            for (int i = 1; i < verseNumbers.length; i++) {
                SelectVerse += "~" + verseNumbers[i];
            }

            String url = "http://share-site.example/appsharing.php?version=Hindi&search=" + BookName + "^" + Chapter + "^" + SelectVerse +
                    "&content=This  content is shared from Hindi Bible app&downversion=Hindi&link=com.book.hindibible&hl=en";

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            // Any failure, including an empty array, is printed and no dialog is shown.
            ShareDialog.show(this, content);


        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Joins columns 0, 1 and 2 of row i with '~', e.g. 'Name~2~3' for chapter 2, verse 3.
     */
    private String BooknameE(int i) {
        String lPstrName = "";
        String[] sBooknames = getResources().getStringArray(
                R.array.Book);


        lPstrName += arrMainlist.get(0).get(i) + "~" + arrMainlist.get(1).get(i) + "~" + arrMainlist.get(2).get(i);
        return lPstrName;

    }

    /**
     * Html.fromHtml parses the markup, and its string form drops the tags and turns <br> into line
     * breaks; the replaces after it clear tag text that may still remain. Failures while copying
     * are swallowed.
     */
    private void copy_layout(String SelectVerse) {


        String lPstrSelVerse = "";
        lPstrSelVerse += Html.fromHtml(SelectVerse);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        lPstrSelVerse = lPstrSelVerse.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "").replace("</b>", "");


        try {
            clipboard.setText(lPstrSelVerse);
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
            spinner_book.setEnabled(true);

            wordsearchAdapter.removeSelection();
            // The menu closes only if it was open, keeping animationvisibleCheck in step with
            // closeButtons.
            if (animationvisibleCheck == true) {
                animationvisibleCheck = false;
                closeButtons();
            }


        } catch (Exception e) {

        }

    }

    /**
     * Toggles the tapped row, then opens the action menu when the count rises from zero and closes
     * it when the last selection is removed. animationvisibleCheck stops openButton from replaying
     * its animation on a second or later selection.
     */
    @Override
    public void ItemClicked(View view, int position) {
        wordsearchAdapter.toggleSelection(position, 1);
        wordsearchAdapter.notifyDataSetChanged();

        int counter = wordsearchAdapter.getSelectionCount();
        if (counter != 0) {
            // show menu
            if (animationvisibleCheck == false) {
                openButton();
                animationvisibleCheck = true;
            }

        } else {
            // hide menu
            animationvisibleCheck = false;
            closeButtons();

        }
    }


    /**
     * Font_color is read again on each resume, so a colour change made elsewhere reaches the main
     * layout on return; a failure there returns early and skips closing the menu. An open action
     * menu is closed here, but the adapter selection is left as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();


        try {


            if (MiddlewareInterface.Font_color == 0) {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (MiddlewareInterface.Font_color == 1) {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this, R.color.black));


            } else {
                wordsearch.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {

            if (animationvisibleCheck == true) {
                animationvisibleCheck = false;

                closeButtons();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing while bdataload is false; otherwise filters dataAdapter with the text and
     * passes garrData to Updatedata.
     */
    private void filterdata(String filtettext) {
        try {

            if (bdataload) {
                dataAdapter.getFilter().filter(filtettext);
                bookselection = true;
                Updatedata(garrData);
            }

        } catch (Exception e) {


        }
    }


    /**
     * Position 0, all books, returns at once. For a book, the row count of db.getChapter gives the
     * labels, e.g. 3 rows give the chapter string followed by ' 1', ' 2' and ' 3'; failures are
     * swallowed.
     */
    private void showChapter(int position) {
        if (position == 0) {
            return;
        }
        try {
            Cursor sqlGetChapter = db.getChapter(position);


            List<String> chapterList = new Vector<String>();

            String Chapterloc = getString(R.string.chapter_english);

            for (int iCount = 1; iCount <= sqlGetChapter.getCount(); iCount++) {
                chapterList.add(Chapterloc + " " + iCount);
            }
            sqlGetChapter.close();


            Context themedContext = getSupportActionBar().getThemedContext();
            SpinnerAdapter adapter = new SpinnerAdapter(themedContext, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, chapterList);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        } catch (Exception e) {

        }
    }


    private void Updatedata(ArrayList<ArrayList<String>> garrData2) {


    }


    /**
     * With the action menu open, a back press only clears the selection and closes the menu.
     * Otherwise it shows the interstitial when one exists and the app is not in the background,
     * then leaves. Either way bookChange and search are reset, so the next bookmark adds one to
     * the row id only when pickedBook is 0.
     */
    @Override
    public void onBackPressed() {

        if (animationvisibleCheck == true) {
            wordsearchAdapter.removeSelection();
            wordsearchAdapter.notifyDataSetChanged();
            animationvisibleCheck = false;
            closeButtons();
        } else {
            if (MiddlewareInterface.googleInterstitialAdView != null) {
                if (!MiddlewareInterface.isBackgroundRunning(getApplicationContext())) {
                    MiddlewareInterface.googleInterstitialAdView.show(WordsearchActivity.this);
                }
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
        bookChange = false;
        search = false;

    }

    /**
     * Runs one search: a cancelable progress dialog in onPreExecute, the query in doInBackground,
     * and the list rebuild in onPostExecute.
     */
    class TestAsynch extends AsyncTask<String, Integer, ArrayList<ArrayList<String>>> {

        ProgressDialog prog;


        @Override
        protected void onPreExecute() {
            prog = new ProgressDialog(WordsearchActivity.this);
            prog.setTitle("Please wait..");
            prog.setIndeterminate(true);
            prog.setCancelable(true);
            prog.show();
        }

        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... params1) {

            Log.d("DoINBackGround", "On doInBackground...");

            // book 0 means all books and uses getwords; any other spinner position goes to
            // getbookword as the book number. The result is also kept in the field searchResult.
            if (book != 0) {
                searchResult = db.getbookword(params1[0], book);
            } else {
                searchResult = db.getwords(params1[0]);
            }
            return searchResult;
        }

        @Override
        protected void onProgressUpdate(Integer... val) {
            Log.d("You are in update ... "+val[0], null);
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<String>> result) {
            try {
                if (prog != null) {
                    prog.dismiss();
                }
                arrMainlist = new ArrayList<ArrayList<String>>();
                arrMainlist = result;

                final ArrayList<String> listBM = new ArrayList<String>();


                final List<Cursor> Listcursor = db.getBookMarks();


                // A failure while reading bookmarks still shows the search result
                try {
                    for (int i = 0; i < Listcursor.size(); i++) {
                        Cursor mCursorTF = Listcursor.get(i);
                        if (mCursorTF.moveToFirst()) {
                            do {
                                if (MiddlewareInterface.lIntlanguage == 1) {

                                    String strNote = mCursorTF.getString(mCursorTF.getColumnIndex("NKJ"));
                                    strNote.replace("<br>", "");
                                    listBM.add(strNote);
                                } else {

                                    String strNote = mCursorTF.getString(mCursorTF.getColumnIndex("TB"));
                                    strNote.replace("<br>", "");
                                    listBM.add(strNote);


                                }

                            } while (mCursorTF.moveToNext());

                        }
                        mCursorTF.close();
                    }
                } catch (Exception e) {
                }

                // curnt_words is read from the field now, so it holds the unstripped text as it
                // stands when the search completes, which can differ from the query if it was
                // edited meanwhile.
                curnt_words = myFilter.getText().toString();
                bookselection = true;

                try {
                    // An outer list of size zero means no hits: the toast names the word, the ad
                    // layout is shown and the keyboard hidden, while the previous adapter stays on
                    // screen.
                    if(arrMainlist.size()==0){

                        Toast.makeText(WordsearchActivity.this, curnt_words+"  Not Found", Toast.LENGTH_LONG).show();
                        linearad.setVisibility(View.VISIBLE);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);


                    } else {
                        wordsearchAdapter = new WordsearchAdapter(WordsearchActivity.this, arrMainlist, listBM, curnt_words);

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(WordsearchActivity.this, LinearLayoutManager.VERTICAL, false);
                        WrdsearchRecycleView.setLayoutManager(mLayoutManager);
                        WrdsearchRecycleView.setAdapter(wordsearchAdapter);
                        wordsearchAdapter.setClickListener(WordsearchActivity.this);


                        // Listeners from earlier searches are removed first, so only one scroll
                        // listener acts on the list.
                        WrdsearchRecycleView.clearOnScrollListeners();
                        WrdsearchRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // A downward step of more than 10 hides chapter_option and closes
                                // the action buttons, and an upward step of more than 5 shows it
                                // again; steps from -5 to 10 change nothing.
                                if (dy > 10 ) {
                                    if(chapter_option.getVisibility()==View.VISIBLE) {
                                        try {

                                            if (chapter_option != null) {
                                                chapter_option.setClickable(false);
                                                chapter_option.startAnimation(animationfab_open);
                                                chapter_option.setVisibility(View.GONE);

                                                closeButtons();


                                            }
                                        } catch (Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }

                                if (dy < -5 ) {

                                    if(chapter_option.getVisibility()!=View.VISIBLE){

                                        try {
                                            if (chapter_option != null) {
                                                chapter_option.setClickable(true);
                                                chapter_option.startAnimation(animationfab_open);
                                                chapter_option.setVisibility(View.VISIBLE);

                                            }
                                        } catch (Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }



                                }
                                // At the top of the list chapter_option is made visible and
                                // clickable; when it was hidden, the open animation also plays and
                                // closefloating runs.
                                if (!recyclerView.canScrollVertically(-1)) {
                                    try {
                                        if (chapter_option != null) {
                                            if(chapter_option.getVisibility()==View.GONE) {
                                                chapter_option.setClickable(true);
                                                chapter_option.startAnimation(animationfab_open);
                                                chapter_option.setVisibility(View.VISIBLE);

                                                closefloating();
                                            }else{
                                                chapter_option.setVisibility(View.VISIBLE);
                                                chapter_option.setClickable(true);
                                            }

                                        }
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                }

                            }
                        });
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A new result closes any menu left open from the previous list; after an
                    // empty result wordsearchAdapter is still the old adapter, and its selection
                    // is cleared.
                    if (animationvisibleCheck == true) {
                        animationvisibleCheck = false;
                        wordsearchAdapter.removeSelection();
                        closeButtons();

                    }
                } catch (Exception e) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Static so it works from the static fields alone: makes the Notes, Copy, Share and Bookmark
     * buttons and their four labels visible, plays animationfab_open on all eight and makes them
     * clickable. mActionButtonfb and its label are not part of this set.
     */
    public static void openButton() {
        mActionButtonNotes.setVisibility(View.VISIBLE);
        mActionButtonNotesn.setVisibility(View.VISIBLE);

        mActionButtonCopy.setVisibility(View.VISIBLE);
        mActionButtonCopyn.setVisibility(View.VISIBLE);

        mActionButtonShare.setVisibility(View.VISIBLE);
        mActionButtonSharen.setVisibility(View.VISIBLE);

        mActionButtonBmark.setVisibility(View.VISIBLE);
        mActionButtonBmarkn.setVisibility(View.VISIBLE);

        mActionButtonNotes.startAnimation(animationfab_open);
        mActionButtonNotesn.startAnimation(animationfab_open);
        mActionButtonCopy.startAnimation(animationfab_open);
        mActionButtonCopyn.startAnimation(animationfab_open);
        mActionButtonShare.startAnimation(animationfab_open);
        mActionButtonSharen.startAnimation(animationfab_open);
        mActionButtonBmark.startAnimation(animationfab_open);
        mActionButtonBmarkn.startAnimation(animationfab_open);


        mActionButtonNotes.setClickable(true);
        mActionButtonNotesn.setClickable(true);
        mActionButtonCopy.setClickable(true);
        mActionButtonCopyn.setClickable(true);
        mActionButtonShare.setClickable(true);
        mActionButtonSharen.setClickable(true);
        mActionButtonBmark.setClickable(true);
        mActionButtonBmarkn.setClickable(true);
    }


    /**
     * Plays animationfab_close on the same eight views and makes them unclickable; visibility is
     * not changed, so what stays on screen after closing depends on the animation resource.
     */
    public void closeButtons() {
        mActionButtonNotes.startAnimation(animationfab_close);
        mActionButtonNotesn.startAnimation(animationfab_close);
        mActionButtonCopy.startAnimation(animationfab_close);
        mActionButtonCopyn.startAnimation(animationfab_close);
        mActionButtonShare.startAnimation(animationfab_close);
        mActionButtonSharen.startAnimation(animationfab_close);
        mActionButtonBmark.startAnimation(animationfab_close);
        mActionButtonBmarkn.startAnimation(animationfab_close);


        mActionButtonNotes.setClickable(false);
        mActionButtonNotesn.setClickable(false);
        mActionButtonCopy.setClickable(false);
        mActionButtonCopyn.setClickable(false);
        mActionButtonShare.setClickable(false);
        mActionButtonSharen.setClickable(false);
        mActionButtonBmark.setClickable(false);
        mActionButtonBmarkn.setClickable(false);
    }


    /**
     * Shows linear_ad only on a successful request or when the banner screen opens, and hides it
     * on interaction, failure, dismissal or leaving the app.
     */
    class AdBannerListener implements IMBannerListener {
        @Override
        public void onBannerInteraction(IMBanner arg0, Map<String, String> arg1) {
            linearad.setVisibility(View.GONE);
        }

        @Override
        public void onBannerRequestFailed(IMBanner arg0, IMErrorCode arg1) {
            linearad.setVisibility(View.GONE);
        }

        @Override
        public void onBannerRequestSucceeded(IMBanner arg0) {
            linearad.setVisibility(View.VISIBLE);

        }

        @Override
        public void onDismissBannerScreen(IMBanner arg0) {
            linearad.setVisibility(View.GONE);
        }

        @Override
        public void onLeaveApplication(IMBanner arg0) {
            linearad.setVisibility(View.GONE);
        }

        @Override
        public void onShowBannerScreen(IMBanner arg0) {
            linearad.setVisibility(View.VISIBLE);
        }
    }


}
