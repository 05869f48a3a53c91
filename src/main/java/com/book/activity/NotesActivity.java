/*
 * Shows the user's saved notes in an expandable list grouped by header, and lets the user add a
 * note for a verse passed in the intent or add a free-standing note. Selected notes can be edited,
 * deleted or shared through a set of floating action buttons. onCreate binds the views and reads
 * the intent extras, then calls InitiateMethod. InitiateMethod reopens the DataBaseHelper, refills
 * listDataHeader, listDataChild and listChildTag through prepareListData, builds a new
 * NotesExpandableAdapter and wires every click and scroll listener. The current selection lives in
 * the adapter's SparseBooleanArray, whose keys the button handlers pass to the database as note
 * ids; rebuilding the adapter through InitiateMethod or showNotes empties that selection.
 * onBackPressed closes things in layers: first the two overlay views, then the action-button menu,
 * and only then the activity.
 */
package com.book.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.book.adapter.NotesExpandableAdapter;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesActivity extends Activity {

    ExpandableListView expListView;
    /**
     * Positions of the last clicked child, written by the child click listener each time a child's
     * tag parses as a number.
     */
    int groupPosition, childPosition;
    int book;
    TextView btn;
    /**
     * Group titles, rebuilt by prepareListData from the key set of listDataChild, so the group
     * order follows that map's key iteration order.
     */
    List<String> listDataHeader;
    /**
     * Both maps come from the database and are replaced on every prepareListData call;
     * listDataChild holds the note texts under each header and listChildTag the per-child values
     * fetched by getchildId.
     */
    HashMap<String, List<String>>
            listDataChild, listChildTag;
    /**
     * Replaced each time the list is rebuilt; the click handlers read this field when they run, so
     * they act on whichever adapter is current at that moment.
     */
    NotesExpandableAdapter listAdapter;
    /**
     * Text of the note being acted on: set on a child click, overwritten from the database before
     * edit and share, and later handed to db.updateNotes to identify the note being changed.
     */
    public String childText;
    /**
     * Snapshot of the adapter's selection, refreshed by each handler before it checks whether
     * anything is selected.
     */
    SparseBooleanArray selectedId;
    /**
     * Array from the "verse" extra, null when absent; only its last element is used to build the
     * book~chapter~verse key.
     */
    int[] verseNo;
    int chapno;
    public Animation share_show, share_hide;

    View inflatedSettingsview, inflatedsettingsNotes;
    TextView txtnotes;
    private DataBaseHelper db;
    RecyclerView expanded_list;
    /**
     * Set to true by the own-notes button so that saveNotes stores a note with setOwnNotes and no
     * verse key; nothing in this class sets it back, so it stays true for the rest of this
     * activity instance.
     */
    Boolean own = false;
    Expanded_recyclerlist expanded_recyclerlist;
    public FloatingActionButton fabimage1, expanded_FAB, fabDelete;
    public FloatingActionButton fabEdit;
    /**
     * Menu toggle for expanded_FAB: false means the next tap opens the action buttons, true means
     * the next tap goes through onBackPressed.
     */
    Boolean isAllFabsVisible;
    Animation animationfab_open, animationfab_close;
    TextView editTV, deleteTV, imagetv;
    /**
     * From the "notes_boolean" extra; together with showPopUp it decides whether the add dialog
     * opens as soon as the list is built.
     */
    Boolean Notes_Check = false;
    ImageView imgback, Mpage;
    String verse;
    /**
     * True only until the first save or edit, which call InitiateMethod(false) so that rebuilding
     * the list does not reopen the add dialog.
     */
    boolean showPopUp = true;
    public LinearLayout linearad;
    AdView adviews;
    com.facebook.ads.AdView fbBannerAd;
    IMBanner bannerAdView;
    TextView placeholder_tv;
    Boolean animationvisibleCheck = false;
    RelativeLayout top, content_frame;
    LinearLayout Lnotes;
    View views;
    ListView listview;

    MiddlewareInterface AMI = MiddlewareInterface.GetInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // All setup runs in one try block, so an exception here skips the rest of the setup,
            // including InitiateMethod, while the banner code below still runs.
            setContentView(R.layout.activity_notes);
            linearad = (LinearLayout) findViewById(R.id.linear_ad);
            txtnotes = (TextView) findViewById(R.id.txtnotes);
            txtnotes.setTypeface(MiddlewareInterface.tf_MyriadPro, Typeface.BOLD);

            expListView = (ExpandableListView) findViewById(R.id.list);
            inflatedSettingsview = findViewById(R.id.inflatedsettingslayout);
            inflatedsettingsNotes = findViewById(R.id.inflatedsettingsNotes);
            fabEdit = findViewById(R.id.fab_edit);
            editTV = (TextView) findViewById(R.id.fab_edit_text);
            editTV.setTypeface(MiddlewareInterface.tf_MyriadPro);
            fabDelete = findViewById(R.id.fab_delete);
            expanded_FAB = findViewById(R.id.expanded_FAB);
            deleteTV = (TextView) findViewById(R.id.fab_delete_text);
            deleteTV.setTypeface(MiddlewareInterface.tf_MyriadPro);
            fabimage1 = findViewById(R.id.fabimage1);
            imagetv = (TextView) findViewById(R.id.imagetv);
            imagetv.setTypeface(MiddlewareInterface.tf_MyriadPro);
            btn = (TextView) findViewById(R.id.addbtn);
            btn.setTypeface(MiddlewareInterface.tf_MyriadPro);
            RelativeLayout addNoteLayout = (RelativeLayout) findViewById(R.id.addNoteLayout);
            imgback = (ImageView) findViewById(R.id.imgviewback);
            Mpage = (ImageView) findViewById(R.id.mainpage);
            placeholder_tv = (TextView) findViewById(R.id.placeholder_txt);
            placeholder_tv.setTypeface(MiddlewareInterface.tf_MyriadPro);

            views = findViewById(R.id.views);
            //########################facebook ad integration#########################
            AdSettings.addTestDevice("ad395e3c357ae77443dbdd233983eb5f");
            //########################facebook ad integration end#########################
            top = (RelativeLayout) findViewById(R.id.main);
            content_frame = (RelativeLayout) findViewById(R.id.content_frame);
            Lnotes=(LinearLayout)findViewById(R.id.Lnotes);

            // The same plus icon is used whether the menu is open or closed; only the rotation
            // animations show the state.
            expanded_FAB.setImageResource(R.drawable.add_plus_btn);

            // These animation objects are shared by all the buttons, and openFAB and closefloating
            // compare fabEdit.getAnimation() against them by identity to tell whether the menu is
            // open.
            animationfab_open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
            animationfab_close = AnimationUtils.loadAnimation(this, R.anim.fab_close);
            share_show = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            share_hide = AnimationUtils.loadAnimation(this, R.anim.popup_close);

            txtnotes.setText("Notes");
            // Both the back arrow and the main-page icon go through onBackPressed, so they close
            // an overlay or the menu first, the same way the system back key does.
            imgback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
            Mpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            //get notes verse clicked
            try {
                // Verse text used to pre-fill the add dialog; it is null when the extra is absent.
                verse = getIntent().getStringExtra("notes");
                Notes_Check = getIntent().getBooleanExtra("notes_boolean", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //get bible details
            try {
                // Book and chapter default to 0 when the extras are missing, and the verse array
                // is read only when an extras bundle exists.
                Bundle extras = getIntent().getExtras();
                book = getIntent().getIntExtra("book", 0);
                chapno = getIntent().getIntExtra("chap", 0);
                if (extras != null)
                    verseNo = extras.getIntArray("verse");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Own notes
            try {
                // The own-notes button opens an empty add dialog and then calls closeFAB, which
                // also reloads the list and clears any selection.
                addNoteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        own=true;
                        showAdd_popup("");
                        closeFAB();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // showPopUp is still true here, so the add dialog opens on entry when Notes_Check is
            // set.
            InitiateMethod(showPopUp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With at least one note, the regular banner for the provider is shown and the method
            // returns. With no notes, the second block runs and banner types "1" and "2" get the
            // big banner instead. For example, provider "2" with type "1" and an empty list calls
            // setFbBannerBigAd. If setup failed and listDataHeader is null, the exception is
            // caught and no ad is shown.
            if (listDataHeader.size() != 0) {
                // In this block any provider value other than "1" takes the showFbAd path, whereas
                // the block below does nothing for values other than "1" and "2".
                if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
                    MiddlewareInterface.showGoogleAd(this, linearad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
                } else {
                    MiddlewareInterface.showFbAd(this, linearad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.bannerType);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
                if (MiddlewareInterface.bannerType.equalsIgnoreCase("1") || MiddlewareInterface.bannerType.equalsIgnoreCase("2")) {
                    MiddlewareInterface.setGoogleBannerBigAd(getApplicationContext(), linearad, MiddlewareInterface.googleBannerAd);
                } else {
                    MiddlewareInterface.showGoogleAd(this, linearad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
                }
            } else if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("2")) {
                if (MiddlewareInterface.bannerType.equalsIgnoreCase("1") || MiddlewareInterface.bannerType.equalsIgnoreCase("2")) {
                    MiddlewareInterface.setFbBannerBigAd(this, linearad);
                } else {
                    MiddlewareInterface.showFbAd(this, linearad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.bannerType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds or rebuilds the whole screen state, and is called from onCreate and after every
     * successful save or edit. Each call assigns new listeners, replacing the previous ones;
     * showpop says whether the add dialog may open for the incoming verse.
     */
    public void InitiateMethod(boolean showpop) {

        try {

            // Each call closes the previous database helper and replaces it.
            if (db != null)
                db.close();
            db = new DataBaseHelper(NotesActivity.this);
            // The helper must be open before prepareListData, since that method reads from db.
            prepareListData();

            // An empty list hides the list view and shows the placeholder text instead.
            if (listDataHeader.size() == 0) {
                placeholder_tv.setVisibility(View.VISIBLE);
                expListView.setVisibility(View.GONE);
            } else {
                placeholder_tv.setVisibility(View.GONE);
                expListView.setVisibility(View.VISIBLE);
            }

            // Hides the six action views without touching expanded_FAB, leaving fabEdit with the
            // close animation that openFAB looks for.
            close_expanded();
            // The adapter receives both overlay views, the header controls and the share
            // animations, the same views that onBackPressed re-enables when it hides an overlay.
            listAdapter = new NotesExpandableAdapter(NotesActivity.this, listDataHeader, listDataChild, listChildTag, expListView, placeholder_tv, inflatedsettingsNotes, share_show, share_hide, inflatedSettingsview, btn, imgback, Mpage);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // Font_color 0 gives a light theme and 1 a dark theme; any other value leaves the
            // layout's own colours. The light branch does not set the background of views or top.
            if (MiddlewareInterface.Font_color == 0) {
                expListView.setBackgroundColor(Color.WHITE);
                txtnotes.setTextColor(Color.BLACK);
                content_frame.setBackgroundColor(Color.WHITE);
                Lnotes.setBackgroundColor(Color.WHITE);


            } else if (MiddlewareInterface.Font_color == 1) {
                expListView.setBackgroundColor(Color.BLACK);
                views.setBackgroundColor(Color.BLACK);

                top.setBackgroundColor(Color.BLACK);
                txtnotes.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
                content_frame.setBackgroundColor(Color.BLACK);
                Lnotes.setBackgroundColor(Color.BLACK);
            }

            //Set listview scrolldirection

            expListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // The value -1 marks that no scroll position has been seen yet, so the first
                // callback only records the position. For example, starting at item 0, scrolling
                // to first item 3 hides expanded_FAB, and coming back to item 1 shows it again; an
                // unchanged position does nothing.
                private int lastVisibleItem = -1;

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (lastVisibleItem == -1) {
                        lastVisibleItem = firstVisibleItem;
                        return;
                    }

                    if (firstVisibleItem > lastVisibleItem) {
                        // closefloating collapses the action buttons only when they currently
                        // carry the open animation, so scrolling never opens them.
                        closefloating();
                        expanded_FAB.startAnimation(animationfab_close);
                        expanded_FAB.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItem) {
                        closefloating();
                        expanded_FAB.startAnimation(animationfab_open);
                        expanded_FAB.setVisibility(View.VISIBLE);
                    }

                    lastVisibleItem = firstVisibleItem;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });

            // Listview on child click listener
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Flow of a tap: read the note text, parse the id from the row's tag, toggle
                    // it in the adapter's selection, then open the menu when anything is selected
                    // or close it when nothing is.
                    String str;
                    String TagStr = null;
                    try {

                        // If getChild fails, childText keeps its previous value.
                        childText = (String) listAdapter.getChild(
                                groupPosition, childPosition);
                        Log.d("childText", childText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        //Get tag id for TextView
                        str = ((TextView) v.findViewById(R.id.lblListItem)).getTag().toString();
                        int selectedListIndex = Integer.parseInt(str);
                        TagStr = str;
                        Log.d("TagStr", TagStr);
                        NotesActivity.this.groupPosition = groupPosition;
                        NotesActivity.this.childPosition = childPosition;

                        //highlight the listview selected position on click
                        listAdapter.notifyDataSetChanged();
                        listAdapter.toggleSelection(selectedListIndex, 1, groupPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Store the current selection
                    try {
                        listAdapter.notifyDataSetChanged();
                        // The field and the adapter's own mSelectedItemsIds are both set from
                        // getSelectedIds, so the size checks below see the state after the toggle.
                        selectedId = listAdapter.getSelectedIds();
                        listAdapter.mSelectedItemsIds = listAdapter.getSelectedIds();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    try {
                        //Showing the fab for edit,delete,Image icon.
                        if (listAdapter.mSelectedItemsIds.size() >= 1) {
                            openFAB();
                            expanded_FAB.setVisibility(View.VISIBLE);
                            expanded_FAB.setClickable(true);
                            expanded_FAB.startAnimation(animationfab_open);

                            // Turns the button 0 to 320 degrees around its centre over 200 ms, and
                            // setFillAfter keeps the final angle. Starting this animation replaces
                            // the open animation started just above.
                            RotateAnimation rotate = new RotateAnimation(
                                    0, 320,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f
                            );
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            expanded_FAB.startAnimation(rotate);
                            isAllFabsVisible = true;
                        }
                        else if (listAdapter.mSelectedItemsIds.size() == 0) {
                            try {
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Keep every group expanded
                        for (int i = 0, count = listDataHeader.size(); i < count; i++)
                            expListView.expandGroup(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the click unconsumed, so the list's default child
                    // click handling still runs.
                    return false;
                }
            });
            // The edit label and the edit button run the same code.
            editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        selectedId = listAdapter.getSelectedIds();
                        if (selectedId.size() != 0) {
                            String strSelectNotes;
                            String SelectCount = null;
                            SparseBooleanArray selectedCheck = listAdapter.getSelectedIds();
                            // SparseBooleanArray keeps its keys in ascending order, so with
                            // several notes selected only the one with the lowest id is edited;
                            // for example, a selection of {12, 5} edits note 5.
                            int selectedInt = selectedCheck.keyAt(0);
                            // The stored text becomes childText, which both pre-fills the dialog
                            // and tells updateNotes which note to change.
                            strSelectNotes = db.getSelectNotes(selectedInt);
                            childText = strSelectNotes;
                            // The array's string form is only written to the log.
                            SelectCount = String.valueOf(selectedCheck);

                            Log.d("SelectCount", String.valueOf(SelectCount));

                            Log.d("strSelectNotes", strSelectNotes);
                            editNotesAlertDialog();
                        } else {
                            Toast.makeText(NotesActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Same steps as the edit label handler above.
            fabEdit.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               try {
                                                   selectedId = listAdapter.getSelectedIds();
                                                   if (selectedId.size() != 0) {
                                                       String strSelectNotes;
                                                       String SelectCount = null;
                                                       SparseBooleanArray selectedCheck = listAdapter.getSelectedIds();
                                                       int selectedInt = selectedCheck.keyAt(0);
                                                       strSelectNotes = db.getSelectNotes(selectedInt);
                                                       childText = strSelectNotes;
                                                       SelectCount = String.valueOf(selectedCheck);

                                                       Log.d("SelectCount", String.valueOf(SelectCount));

                                                       Log.d("strSelectNotes", strSelectNotes);
                                                       editNotesAlertDialog();
                                                   } else {
                                                       Toast.makeText(NotesActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                                                   }

                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }
            );


            // Unlike edit and share, delete works on every selected note.
            deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        selectedId = listAdapter.getSelectedIds();
                        if (selectedId.size() != 0) {
                            String SelectCount = null;
                            SparseBooleanArray selectedCheck = listAdapter.getSelectedIds();

                            SelectCount = String.valueOf(selectedCheck);
                            Log.d("SelectCount", String.valueOf(SelectCount));

                            // Captures all selected ids with a loop
                            final int[] selectedids = new int[selectedCheck.size()];

                            // Copies every selected key in ascending order; for example, a
                            // selection of {7, 3} yields [3, 7] for DeleteNotes, which also
                            // receives the action views.
                            for (int i = 0; i < selectedCheck.size(); i++) {

                                selectedids[i] = selectedCheck.keyAt(i);
                            }

                            listAdapter.DeleteNotes(selectedids, expListView, deleteTV, editTV, imagetv, fabDelete, fabEdit, fabimage1);
                        } else {
                            Toast.makeText(NotesActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            //The FAB button expands ,retracts on click
            //Edit,delete,imb fab is invisible by default.On click it will be visible
            isAllFabsVisible = false;
            // First tap opens the menu with a 315 degree turn; a second tap goes through
            // onBackPressed, which closes the menu while no overlay is visible. In this handler an
            // exception is rethrown wrapped in a RuntimeException rather than logged.
            expanded_FAB.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                if (!isAllFabsVisible) {
                                    // openFAB animates only when fabEdit currently holds the close
                                    // animation; otherwise only the visibility and rotation below
                                    // change.
                                    openFAB();
                                    expanded_FAB.setVisibility(View.VISIBLE);
                                    expanded_FAB.setClickable(true);
                                    expanded_FAB.setVisibility(View.VISIBLE);

                                    RotateAnimation rotate = new RotateAnimation(
                                            0, 315,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f
                                    );
                                    rotate.setDuration(200);
                                    rotate.setFillAfter(true);
                                    rotate.setInterpolator(new LinearInterpolator());
                                    expanded_FAB.startAnimation(rotate);
                                    isAllFabsVisible = true;
                                } else {
                                    onBackPressed();
                                }

                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
            //Delete the selected notes from database on FAB
            fabDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedId = listAdapter.getSelectedIds();
                        if (selectedId.size() != 0) {
                            String SelectCount = null;
                            SparseBooleanArray selectedCheck = listAdapter.getSelectedIds();
                            SelectCount = String.valueOf(selectedCheck);
                            Log.d("SelectCount", String.valueOf(SelectCount));
                            // Captures all selected ids with a loop
                            final int[] selectedids = new int[selectedCheck.size()];

                            for (int i = 0; i < selectedCheck.size(); i++) {
                                selectedids[i] = selectedCheck.keyAt(i);
                            }
                            listAdapter.DeleteNotes(selectedids, expListView, deleteTV, editTV, imagetv, fabDelete, fabEdit, fabimage1);
                        } else {
                            Toast.makeText(NotesActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //Invoke DefaultImageShareActivity page on FAB
            fabimage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedId = listAdapter.getSelectedIds();
                        if (selectedId.size() != 0) {
                            String strSelectNotes;
                            SparseBooleanArray selectedCheck = listAdapter.getSelectedIds();
                            int selectedInt = selectedCheck.keyAt(0);
                            strSelectNotes = db.getSelectNotes(selectedInt);
                            childText = strSelectNotes;
                            // A note whose first character is not a digit gets "00" prepended, so
                            // "Peace" becomes "00Peace" while "3 John" is sent as is. An empty
                            // note makes substring throw, which is caught, and nothing opens.
                            String first = childText.substring(0, 1);
                            if (!first.matches("[0-9]")) {
                                childText = "00" + childText;
                            }
                            // The text is passed to DefaultImageShareActivity in a Bundle under
                            // the key "text".
                            Intent i = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
                            Bundle b = new Bundle();
                            b.putString("text", childText);
                            i.putExtras(b);
                            startActivity(i);
                        } else {
                            Toast.makeText(NotesActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Expanding the group list
            for (int i = 0, count = listDataHeader.size(); i < count; i++)
                expListView.expandGroup(i);

            // Both flags must be true, and showPopUp is false after the first save or edit, so the
            // prefilled dialog opens at most once per activity instance unless showPopUp is reset.
            if (showpop == true && Notes_Check == true) {
                showAdd_popup(verse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides and disables the six action views unconditionally; expanded_FAB and isAllFabsVisible
     * are left as they are.
     */
    private void close_expanded() {
        fabEdit.startAnimation(animationfab_close);
        editTV.startAnimation(animationfab_close);
        fabDelete.startAnimation(animationfab_close);
        deleteTV.startAnimation(animationfab_close);
        fabimage1.startAnimation(animationfab_close);
        imagetv.startAnimation(animationfab_close);

        fabEdit.setVisibility(View.GONE);
        editTV.setVisibility(View.GONE);
        fabDelete.setVisibility(View.GONE);
        deleteTV.setVisibility(View.GONE);
        fabimage1.setVisibility(View.GONE);
        imagetv.setVisibility(View.GONE);

        fabEdit.setClickable(false);
        editTV.setClickable(false);
        fabDelete.setClickable(false);
        deleteTV.setClickable(false);
        fabimage1.setClickable(false);
        imagetv.setClickable(false);

    }

    /**
     * Same hiding as close_expanded, but only when fabEdit's current animation is the open
     * animation, and it also resets the menu toggle.
     */
    private void closefloating() {

        try {
            if (fabEdit.getAnimation() == animationfab_open) {
                fabEdit.startAnimation(animationfab_close);
                editTV.startAnimation(animationfab_close);
                fabDelete.startAnimation(animationfab_close);
                deleteTV.startAnimation(animationfab_close);
                fabimage1.startAnimation(animationfab_close);
                imagetv.startAnimation(animationfab_close);

                fabEdit.setVisibility(View.GONE);
                editTV.setVisibility(View.GONE);
                fabDelete.setVisibility(View.GONE);
                deleteTV.setVisibility(View.GONE);
                fabimage1.setVisibility(View.GONE);
                imagetv.setVisibility(View.GONE);

                fabEdit.setClickable(false);
                editTV.setClickable(false);
                fabDelete.setClickable(false);
                deleteTV.setClickable(false);
                fabimage1.setClickable(false);
                imagetv.setClickable(false);
                isAllFabsVisible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * editstring is the new text and childText the note's old text, so childText must still hold
     * the stored text of the note being edited when this runs.
     */
    private void updateNotes(String editstring) {

        try {
            if (editstring != null) {
                db.updateNotes(editstring, childText);
                showPopUp = false;
                // Rebuilds the list and listeners without reopening the add dialog; closeFAB and
                // showNotes then rebuild the adapter again, and each rebuild starts with an empty
                // selection.
                InitiateMethod(showPopUp);
                closeFAB();
                listAdapter.notifyDataSetChanged();
                showNotes();
            } else {
                Toast.makeText(getApplicationContext(), "Select the verse", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the six action views plus expanded_FAB with the open animation, but only when they are
     * currently in the closed state.
     */
    public void openFAB() {
        try {
            if (fabEdit.getAnimation() == animationfab_close) {
                fabEdit.startAnimation(animationfab_open);
                editTV.startAnimation(animationfab_open);
                fabDelete.startAnimation(animationfab_open);
                deleteTV.startAnimation(animationfab_open);
                fabimage1.startAnimation(animationfab_open);
                imagetv.startAnimation(animationfab_open);

                fabEdit.setVisibility(View.VISIBLE);
                editTV.setVisibility(View.VISIBLE);
                fabDelete.setVisibility(View.VISIBLE);
                expanded_FAB.setVisibility(View.VISIBLE);
                deleteTV.setVisibility(View.VISIBLE);
                fabimage1.setVisibility(View.VISIBLE);
                imagetv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every button including expanded_FAB and resets the toggle. Because it calls showNotes,
     * closing the menu also reloads the notes and drops the selection.
     */
    public void closeFAB() {
        try {
            fabEdit.startAnimation(animationfab_close);
            editTV.startAnimation(animationfab_close);
            fabDelete.startAnimation(animationfab_close);
            deleteTV.startAnimation(animationfab_close);
            fabimage1.startAnimation(animationfab_close);
            imagetv.startAnimation(animationfab_close);
            expanded_FAB.startAnimation(animationfab_close);
            isAllFabsVisible = false;
            showNotes();
            fabEdit.setVisibility(View.GONE);
            editTV.setVisibility(View.GONE);
            fabDelete.setVisibility(View.GONE);
            expanded_FAB.setVisibility(View.GONE);
            deleteTV.setVisibility(View.GONE);
            fabimage1.setVisibility(View.GONE);
            imagetv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * fabDelete is made visible first so that, with no overlay showing, onBackPressed takes the
     * closeFAB branch and reloads the list instead of leaving the activity.
     */
    public void NotesDeleted() {
        try {
            fabDelete.setVisibility(View.VISIBLE);
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Showing notes on expandable list view
    private void showNotes() {

        try {
            // Reloads the maps from the database and swaps in a new adapter.
            prepareListData();
            listAdapter = new NotesExpandableAdapter(NotesActivity.this, listDataHeader, listDataChild, listChildTag, expListView, placeholder_tv, inflatedsettingsNotes, share_show, share_hide, inflatedSettingsview, btn, imgback, Mpage);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            for (int i = 0, count = listDataHeader.size(); i < count; i++)
                expListView.expandGroup(i);
            // The selection is both cleared and replaced, so nothing stays selected after the
            // reload.
            if (listAdapter.mSelectedItemsIds != null) {
                listAdapter.mSelectedItemsIds.clear();
                listAdapter.mSelectedItemsIds = new SparseBooleanArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Editing the notes from database
    private void editNotesAlertDialog() {
        // The dialog is pre-filled with childText as plain text; both SDK branches do the same
        // thing.
        try {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Edit Note");

            // Set an EditText view to get user input
            final EditText input = new EditText(this);

            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                input.setText(childText);
            } else {
                input.setText(childText);
            }
            // Places the cursor after the existing text.
            input.setSelection(input.getText().length());
            alert.setView(input);

            alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // Surrounding spaces are trimmed before the empty check, so a note of only
                        // spaces counts as empty.
                        String editstring = input.getText().toString().trim();
                        // An empty note is refused with the toast, and the note keeps its old text.
                        if (editstring.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Notes Empty", Toast.LENGTH_LONG).show();
                        } else {
                            updateNotes(editstring);
                        }
                        //Closing the keyboard
                        try {
                            // hideKeyboard acts only when a view has focus.
                            hideKeyboard();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            alert.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                            //Closing the keyboard
                            hideKeyboard();
                        }
                    });

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Prefilling the add dialog with the note already saved for the verse

    public void preAdd_popup(String verses) {

        // Does nothing when no verse array was passed. The key is built from the last verse; for
        // example, book 1, chapter 3 and verses [16, 17] give "1~3~17". If a note exists for that
        // key, the text before its first "~" replaces the passed text.
        if (verseNo != null) {
            int lastVerseNo = 0;
            for (int i = 0; i < verseNo.length; i++) {
                lastVerseNo = verseNo[i];
            }
            String bible_number = book + "~" + chapno + "~" + lastVerseNo;
            String notes = db.getNotesCheck(bible_number);
            if (notes != null && !notes.isEmpty()) {
                String[] noteParts = notes.split("~");
                verses = noteParts[0];
            }
            showAdd_popup(verses);
        }
    }

    //Margin adding for a view
    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins are applied only when the view's layout params support them; otherwise the call
        // changes nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    //Dialog for adding a note
    private void showAdd_popup(String verses) {

        // Any failure while building the dialog is caught, and no dialog appears.
        try {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Add Note");

            // Set an EditText view to get user input
            final EditText input = new EditText(this);

            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            //alert appear set text in editext when same verse we updated
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The text is parsed as HTML, so tags are rendered and entities decoded, and the
                // note is saved as the plain text the user sees in the field.
                input.setText((Html.fromHtml(verses, Html.FROM_HTML_MODE_LEGACY)));
            } else {
                input.setText(Html.fromHtml(verses));
            }
            input.setSelection(input.getText().length());
            alert.setView(input);

            alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // An empty entry shows the toast and still reaches saveNotes, which stores
                        // nothing shorter than two characters; a single character is dropped
                        // without any message.
                        String edits = input.getText().toString().trim();
                        if (edits.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Notes Empty", Toast.LENGTH_LONG).show();
                        }
                        // own is set only by the own-notes button, so the dialog opened for a
                        // verse saves the note under that verse.
                        saveNotes(edits);
                        //Closing the keyboard
                        try {
                            hideKeyboard();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            alert.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                            //Closing the keyboard
                            hideKeyboard();
                        }
                    });

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Used to hide the keyboard
    public void hideKeyboard() {

        try {
            // The current focus provides the window token; with no focused view, the keyboard is
            // left as it is.
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = this.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Saving the notes and inserting into database


    private void saveNotes(String edits) {

        try {

            // The settings overlay is closed before saving, whichever branch runs.
            inflatedSettingsview.setVisibility(View.GONE);
            inflatedSettingsview.startAnimation(share_hide);
            try {
                if (own) {

                    // Text must be longer than one character; a result of zero or more from the
                    // database counts as saved.
                    if (edits.length() > 1) {
                        if (db.setOwnNotes(edits) >= 0) {

                            showPopUp = false;
                            InitiateMethod(showPopUp);
                            Toast.makeText(getApplicationContext(), "Notes Saved", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Notes not Saved", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // With no verse array the verse part is 0, so book 2 and chapter 5 give the
                    // key "2~5~0".
                    int lastVerseNo = 0;

                    if (verseNo != null) {
                        for (int i = 0; i < verseNo.length; i++) {
                            lastVerseNo = verseNo[i];
                        }
                    }

                    String bible_number = book + "~" + chapno + "~" + lastVerseNo;
                    if (edits.length() > 1) {
                        if (db.setNotes(edits, bible_number) >= 0) {
                            showPopUp = false;
                            // Rebuilds the list with showPopUp now false, so the add dialog does
                            // not open again.
                            InitiateMethod(showPopUp);
                            Toast.makeText(getApplicationContext(), "Notes Saved", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Notes not Saved", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when nothing was saved, so a cancelled or too-short entry still reloads
            // the list and clears the selection.
            showNotes();
            if (listDataHeader.size() == 0) {
                placeholder_tv.setVisibility(View.VISIBLE);
                expListView.setVisibility(View.GONE);
            } else {
                placeholder_tv.setVisibility(View.GONE);
                expListView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The helper is closed after the framework teardown; InitiateMethod also closes the
            // previous helper before opening a new one.
            super.onDestroy();
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Checks in order: the settings overlay, the notes overlay, then the open menu (detected
        // through fabDelete's visibility), and only then leaves the screen. Closing an overlay
        // re-enables the list and header controls.
        try {
            if (inflatedSettingsview.getVisibility() == View.VISIBLE) {
                inflatedSettingsview.setVisibility(View.GONE);
                inflatedSettingsview.startAnimation(share_hide);
                expListView.setEnabled(true);
                btn.setEnabled(true);
                imgback.setEnabled(true);
                Mpage.setEnabled(true);

            } else if (inflatedsettingsNotes.getVisibility() == View.VISIBLE) {
                inflatedsettingsNotes.setVisibility(View.GONE);
                inflatedsettingsNotes.startAnimation(share_hide);
                expListView.setEnabled(true);
                btn.setEnabled(true);
                imgback.setEnabled(true);
                Mpage.setEnabled(true);

            } else if (fabDelete.getVisibility() == View.VISIBLE) {
                closeFAB();
            } else {
                //Google ad integration
                if (MiddlewareInterface.googleInterstitialAdView != null) {
                    // The interstitial is shown and counted under "NotesAd" only while the app is
                    // in the foreground; the activity finishes in both branches.
                    if (!MiddlewareInterface.isBackgroundRunning(this)) {
                        MiddlewareInterface.googleInterstitialAdView.show(this);
                        MiddlewareInterface.increaseAdCount(this, "NotesAd");
                    }
                    super.onBackPressed();
                } else {
                    super.onBackPressed();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void prepareListData() {
        try {

            // A fresh header list on each call; if a database call below throws, the headers stay
            // empty and the placeholder is shown.
            listDataHeader = new ArrayList<String>();

            listDataChild = db.getNotesDetail();
            listChildTag = db.getchildId();
            // Headers are the map keys in its keySet order, and each header indexes both maps in
            // the adapter.
            Object[] keys = listDataChild.keySet().toArray();

            String TempHolder[] = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                TempHolder[i] = keys[i].toString();
                listDataHeader.add(TempHolder[i]);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * RecyclerView adapter with exactly one item; binding that item attaches a new
     * NotesExpandableAdapter to the activity's list and stores it in the activity's listAdapter
     * field.
     */
    private class Expanded_recyclerlist extends RecyclerView.Adapter<Expanded_recyclerlist.ViewHolder> {

        List<String> listDataHeader;
        HashMap<String, List<String>>
                listDataChild, listChildTag;
        ExpandableListView expListView;
        TextView placeholder_tv;
        View inflatedsettingsNotes;
        ImageView imgback, mpage;
        TextView btn;
        View inflatedSettingsview;
        Animation share_show, share_hide;


        public Expanded_recyclerlist(List<String> listDataHeader, HashMap<String, List<String>> listDataChild, HashMap<String, List<String>> listChildTag, ExpandableListView expListView, TextView placeholder_tv, View inflatedsettingsNotes, Animation share_show, Animation share_hide, View inflatedSettingsview, TextView btn, ImageView imgback, ImageView mpage) {
            this.listDataHeader = listDataHeader;
            this.listDataChild = listDataChild;
            this.listChildTag = listChildTag;
            this.expListView = expListView;
            this.placeholder_tv = placeholder_tv;
            this.inflatedsettingsNotes = inflatedsettingsNotes;
            this.share_show = share_show;
            this.share_hide = share_hide;
            this.inflatedSettingsview = inflatedSettingsview;
            this.btn = btn;
            this.imgback = imgback;
            this.mpage = mpage;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.expandedlist_layout, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Views are looked up on the activity, not on the item view, so binding changes the
            // activity's main list.
            expListView = (ExpandableListView) findViewById(R.id.list);
            placeholder_tv = (TextView) findViewById(R.id.placeholder_txt);

            // The main-page icon comes from the activity field, while the other views come from
            // the values given to the constructor.
            listAdapter = new NotesExpandableAdapter(NotesActivity.this, listDataHeader, listDataChild, listChildTag, expListView, placeholder_tv, inflatedsettingsNotes, share_show, share_hide, inflatedSettingsview, btn, imgback, NotesActivity.this.Mpage);
            // setting list adapter
            expListView.setAdapter(listAdapter);

        }

        @Override
        public int getItemCount() {
            // A single row, so onBindViewHolder runs once for each bind pass.
            return 1;
        }


        /**
         * The holder keeps no view references, because binding works directly on the activity's
         * views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);

            }
        }


    }

    //########################inmobi ad integration#################
    class AdBannerListener implements IMBannerListener {

        /**
         * The banner container is shown only after a successful request or when the banner screen
         * opens; every other callback hides it.
         */
        @Override
        public void onBannerInteraction(IMBanner banner,
                                        Map<String, String> params) {
            // linearad is set in onCreate, so it can still be null when a callback arrives.
            if (linearad != null)
                linearad.setVisibility(View.GONE);

        }

        /**
         * A failed request hides the container so that it leaves no empty space.
         */
        public void onBannerRequestFailed(IMBanner banner,
                                          IMErrorCode errorCode) {
            if (linearad != null)
                linearad.setVisibility(View.GONE);
        }

        /**
         * The container becomes visible only once an ad has loaded.
         */
        public void onBannerRequestSucceeded(IMBanner banner) {
            if (linearad != null)
                linearad.setVisibility(View.VISIBLE);
        }

        /**
         * Closing the expanded banner screen hides the container again.
         */
        public void onDismissBannerScreen(IMBanner banner) {
            if (linearad != null)
                linearad.setVisibility(View.GONE);
        }

        /**
         * Leaving the app through the banner hides the container.
         */
        public void onLeaveApplication(IMBanner banner) {
            if (linearad != null)
                linearad.setVisibility(View.GONE);
        }

        /**
         * Opening the banner screen makes the container visible again.
         */
        public void onShowBannerScreen(IMBanner banner) {
            if (linearad != null)
                linearad.setVisibility(View.VISIBLE);
        }


    }
    //########################inmobi ad integration end################
}
