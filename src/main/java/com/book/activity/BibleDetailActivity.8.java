package com.book.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Shows one chapter per pager page with verse rows. Bookmark, highlight, note, copy, share and
 * image actions act on the shared selection.
 */
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private static DataBaseHelper db;
    private FloatingActionButton bookmarkchpaterbtn;
    public static RecyclerViewAdapter v_adapter;
    /**
     * Keys are zero-based row positions. It is static, so the adapter, the FAB actions and every
     * pager page share one selection.
     */
    public static SparseBooleanArray mSelectedItemsIds;
    public static SparseBooleanArray mSelectedItemsIdsMenu;

    private RelativeLayout more_layout, chapter_layout_option;

    private FloatingActionButton gotoAudiobtn;

    private int lIntBookId;
    private FloatingActionButton mActionButtonNotes, mActionButtonMore, mActionButtonBmark, mActionButtonCopy, mActionButtonImage, mActionButtonShare, mActionButtonchapter_option;
    Animation animationfab_open, animationfab_close;
    View inflatedsettingslayout, moreLayout;
    private Animation animHide;
    boolean isplays;
    static String imageShareText;
    public static ToggleButton Txt_ok_play;
    Button txt_title;
    ImageView btnsettings;
    RelativeLayout prev_rlayout, next_rlayout;
    boolean afterBookmark;

    static int chapterNoImg;
    ArrayList<String> listBM;
    String alread;
    String strHighlight;
    CustomSpinner mspinnerverse;
    CustomSpinner spim;
    ViewPager viewPager;
    BibleDetailViewpagerAdapter viewpagerAdapter;
    public int d, e;
    Boolean animationvisibleCheck;

    String h_color1;
    String h_color2;
    String h_color3;
    String h_color4;
    String h_color5;
    String h_color6;
    String h_color7;
    String h_color8;
    String h_color9;
    String h_color10;
    String h_color11;
    String h_color12;
    /**
     * The row at this position is skipped by the selection styling in onBindViewHolder.
     */
    int selectedPos;


    MiddlewareInterface AMI;


    /**
     * A span that asks TextPaint for an underline in mColor, with thickness 10. If that call
     * cannot be made, it falls back to the default underline.
     */
    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;

        public ColoredUnderlineSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            try {
                // Hidden API for a coloured underline; plain underline as fallback
                Method method = TextPaint.class.getMethod("setUnderlineText",
                        int.class, float.class);
                method.invoke(ds, mColor, 10.0f);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }
    }


    /**
     * Binds one verse per row. Row i shows versenumbers[i] followed by allVerse[i], styled by
     * bookmark, highlight and selection state.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        Context context;

        public RecyclerView listView;
        ArrayList<String> allVerse;
        ArrayList<String> bm_Verse;
        /**
         * Each entry holds the stored text at index 0 and its style at index 1, either a colour
         * string, "B" or "U".
         */
        ArrayList<ArrayList<String>> highlightList;
        ArrayList<String> versenumbers;
        SparseBooleanArray mSelectedItemsbgs;

        String[] verse;


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txttitle;
            RelativeLayout layout, verseSelecet_layout;
            ImageView bookmarkimg;
            RelativeLayout badapterlayout;
            LinearLayout linear_ad;

            public ViewHolder(View view) {
                super(view);

            }

        }

        Boolean isAllFabsVisible;

        /**
         * Every bind re-attaches the row listener, the shared FAB and swatch listeners, decides
         * the ad slot and then styles the verse. Each step has its own catch, so a failure only
         * logs and the later steps still run.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder viewHolder,
                                     final int position) {
            try {
                // This is reset on every bind, so the next chapter-FAB tap after a rebind always
                // takes the open branch.
                isAllFabsVisible = false;
                viewHolder.badapterlayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The position is read from the clicked view's current layout position,
                        // not from the bound position. This keeps the tap on the right row after
                        // items shift.
                        int currentPosition = listView
                                .getChildLayoutPosition(view);
                        try {

                            setSelection(currentPosition);
                            getSelectedItemCount();

                            try {
                                // While the settings panel is not GONE, a tap only updates the
                                // selection and returns here. The list is not refreshed and the
                                // FAB menu is left as it is.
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

                            // This decides whether to open or close the FAB menu by checking which
                            // Animation object is attached to the Notes button. openButtons and
                            // closefloating must keep setting animationfab_open and
                            // animationfab_close on it, or taps stop toggling the menu.
                            if (mSelectedItemsIds.get(currentPosition, false)) {
                                if (mActionButtonNotes.getAnimation() == animationfab_close) {
                                    openButtons();
                                    chapter_layout_option.setVisibility(View.VISIBLE);
                                    mActionButtonchapter_option.setClickable(true);
                                    mActionButtonchapter_option.startAnimation(animationfab_open);
                                    mActionButtonchapter_option.setVisibility(View.VISIBLE);

                                    // The FAB turns from 0 to 315 degrees around its centre in 200
                                    // ms. fillAfter keeps it at the end angle.
                                    RotateAnimation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(200);
                                    rotate.setFillAfter(true);
                                    rotate.setInterpolator(new LinearInterpolator());
                                    mActionButtonchapter_option.startAnimation(rotate);

                                    if (!isAllFabsVisible) {
                                        isAllFabsVisible = true;
                                    }
                                    // Paging between chapters is disabled while the FAB menu is
                                    // open, and enabled again when it closes.
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }

                            } else {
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
                                // A failure in this branch is rethrown as a RuntimeException
                                // instead of being logged like the down-scroll branch.
                                throw new RuntimeException(e);
                            }

                        }
                        // At the very top of the list the chapter FAB is always shown and paging
                        // is disabled. The open animation plays only when the button was GONE.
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


                    mActionButtonNotes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                // Notes, copy, share and bookmark each need at least one selected
                                // verse. With none selected, they only show a toast.
                                if (mSelectedItemsIds.size() != 0) {

                                    try {
                                        animationvisibleCheck = true;
                                        menushareUsage(5, mSelectedItemsIds);
                                        closeFAB();
                                        // The selection is cleared only after menushareUsage has
                                        // consumed it. Moving this clear above that call would
                                        // hand an empty array to the action.
                                        mSelectedItemsIds.clear();
                                        if (viewPager != null) {
                                            int chap = viewPager.getCurrentItem();
                                            // setAdapter sends the pager back to its first page.
                                            // The current index is saved first and restored
                                            // afterwards, so re-setting the same adapter rebuilds
                                            // the pages with the cleared selection while the
                                            // reader stays on the same chapter.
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
                    mActionButtonCopy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {


                                if (mSelectedItemsIds.size() != 0) {

                                    animationvisibleCheck = true;
                                    menushareUsage(1, mSelectedItemsIds);
                                    closeFAB();
                                    Bundle copyb = new Bundle();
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
                    mActionButtonBmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is already on the main thread, where runOnUiThread runs
                            // the block immediately.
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
                    mActionButtonImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {


                                String arrF = "";
                                // SparseBooleanArray keeps its keys in ascending order, so walking
                                // from the last index down puts the largest selected position
                                // first. For example, selected positions 2 and 5 give "5~2~", so
                                // split("~")[0] is "5".
                                for (int ie = mSelectedItemsIds.size() - 1; ie >= 0; ie--) {

                                    arrF = arrF + mSelectedItemsIds.keyAt(ie) + "~";

                                }

                                menushareUsage(7, mSelectedItemsIds);
                                String shareve = null;

                                // This is read from the static field after menushareUsage(7, ...)
                                // has run. If the field is still null, the "text" extra is put as
                                // null.
                                if (imageShareText != null) {
                                    shareve = imageShareText;
                                }
                                // This runs before the extras are built. The book and chapter come
                                // from fields, so they can still be read after this call.
                                onBackPressed();

                                // Only the first token, the largest selected position, is used.
                                // With nothing selected, arrF is "", and parseInt throws after
                                // onBackPressed has already run, so no image screen opens.
                                int currentverse = Integer.parseInt((arrF.split("~")[0]));
                                // Converts the zero-based row position to a one-based verse
                                // number. For example, position 5 becomes verse 6.
                                ++currentverse;
                                int l;
                                l = lIntBookId;
                                int j = chapterNoImg;
                                Intent imageactivity = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
                                Bundle b = new Bundle();
                                b.putString("text", shareve);
                                b.putInt("book", l);
                                b.putInt("chap", j);
                                b.putInt("verse", currentverse);
                                imageactivity.putExtras(b);
                                startActivity(imageactivity);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // More opens the extra-actions panel only when at least one verse is selected.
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
                    // A click listener makes the layout clickable, so taps on it are consumed
                    // instead of reaching the views behind it.
                    bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    ImageView hgred = findViewById(R.id.redClr);
                    ImageView hgred1 = findViewById(R.id.clr2);
                    ImageView hgred2 = findViewById(R.id.clr3);
                    ImageView hgred3 = findViewById(R.id.clr4);
                    ImageView hgred4 = findViewById(R.id.clr5);
                    ImageView hgred5 = findViewById(R.id.clr6);
                    ImageView hgred6 = findViewById(R.id.clr7);
                    ImageView hgred7 = findViewById(R.id.clr8);
                    ImageView hgred8 = findViewById(R.id.clr9);
                    ImageView hgred9 = findViewById(R.id.clr10);
                    ImageView hgred10 = findViewById(R.id.clr11);
                    ImageView hgred11 = findViewById(R.id.clr12);

                    try {
                        if (viewPager != null) {
                            // The pager index is zero-based, while the bookmark tables use
                            // one-based chapter numbers. For example, page 0 is chapter 1.
                            int selectedPosition = viewPager.getCurrentItem() + 1;
                            alread = db.getBookmarkChapterStatus(lIntBookId, selectedPosition);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // A null status means the current chapter is not bookmarked. The button is
                    // hidden and, when clicked, bookmarks the chapter. Otherwise a click removes
                    // the chapter bookmark.
                    if (alread == null) {
                        bookmarkchpaterbtn.setVisibility(View.INVISIBLE);
                        bookmarkchpaterbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {


                                    if (mSelectedItemsIds.size() != 0) {

                                        mOpenProgressBar();
                                        moreLayout.setVisibility(View.GONE);

                                        bookmarkChapter();
                                        closeFAB();
                                        // After a chapter bookmark, only the menu selection is
                                        // cleared here. mSelectedItemsIds is left as it is.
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

                        bookmarkchpaterbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                moreLayout.setVisibility(View.GONE);
                                closeFAB();

                                if (viewPager != null) {
                                    int selectedPosition = viewPager.getCurrentItem() + 1;
                                    String sql = String.valueOf(lIntBookId);
                                    String sqlChapther = String.valueOf(selectedPosition);

                                    // The book and one-based chapter are passed as strings,
                                    // together with the fixed third argument "1".
                                    db.deleteBookMarkChapter(sql, sqlChapther, "1");
                                    Toast.makeText(getApplicationContext(), " Chapter Removed From Bookmark ",
                                            Toast.LENGTH_LONG).show();
                                }

                                try {
                                    // listBM is rebuilt from scratch by collecting the NKJ column
                                    // of every row that getBible returns for each bookmarked
                                    // chapter.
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
                                        int currentverse = viewPager.getCurrentItem();
                                        try {
                                            SharedPreferences.Editor spe = PreferenceManager
                                                    .getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                            // "biblespos" is reset to -1 before the pager is
                                            // rebuilt.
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
                                                // Each entry is expected as "book~chapter~verse". An
                                                // entry with fewer parts or non-numeric parts throws
                                                // and ends the loop for all later entries.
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

                                        // The page count is the number of rows the chapter cursor
                                        // returns for this book.
                                        viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cur.getCount(),
                                                bmVerse, nvList, listBM, -1, -1, 0, hl, Txt_ok_play);
                                        viewPager.setAdapter(viewpagerAdapter);
                                        viewPager.setCurrentItem(currentverse);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (viewPager != null) {
                                    int chap = viewPager.getCurrentItem();
                                    viewPager.setAdapter(viewpagerAdapter);
                                    viewPager.setCurrentItem(chap);
                                }

                                // After the pager is rebuilt, the chapter bookmark state is
                                // reloaded.
                                reloadBookmarkChapter("error");


                            }
                        });

                    }


                    gotoAudiobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                int mintBookid = lIntBookId;
                                // The chapter is read before viewPager is looked up again. It is
                                // passed zero-based, unlike the bookmark lookups, which add 1.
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
                                spim.setEnabled(true);
                                txt_title.setEnabled(true);
                                next_rlayout.setEnabled(true);
                                prev_rlayout.setEnabled(true);
                                btnsettings.setEnabled(true);
                                // Fresh arrays replace the shared static selections. Any other
                                // code still holding the old instances keeps their old contents.
                                mSelectedItemsIds = new SparseBooleanArray();
                                mSelectedItemsIdsMenu = new SparseBooleanArray();
                                mSelectedItemsbgs = new SparseBooleanArray();
                                v_adapter.notifyDataSetChanged();
                                // animationvisibleCheck is a Boolean object. Until an action
                                // button has set it, it is null, and unboxing it here throws into
                                // the catch below, so moreLayout stays as it was.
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

                    // Each swatch stores its colour string in strHighlight and then applies it to
                    // the selected verses with action code 6.
                    hgred.setOnClickListener(new View.OnClickListener() {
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

                    hgred1.setOnClickListener(new View.OnClickListener() {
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
                    hgred2.setOnClickListener(new View.OnClickListener() {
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
                    hgred3.setOnClickListener(new View.OnClickListener() {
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
                    hgred4.setOnClickListener(new View.OnClickListener() {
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

                    hgred5.setOnClickListener(new View.OnClickListener() {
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
                    hgred6.setOnClickListener(new View.OnClickListener() {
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

                    hgred7.setOnClickListener(new View.OnClickListener() {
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

                    hgred8.setOnClickListener(new View.OnClickListener() {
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
                    hgred9.setOnClickListener(new View.OnClickListener() {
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
                    hgred10.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                // This is an eight-digit colour. Color.parseColor reads the first
                                // pair as alpha, so this highlight is drawn half transparent.
                                strHighlight = "#80f032e6";
                                menushareUsage(6, mSelectedItemsIds);
                                moreLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hgred11.setOnClickListener(new View.OnClickListener() {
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


                    mActionButtonchapter_option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unlike a row tap, this toggle relies on isAllFabsVisible. That flag
                            // is reset to false whenever any row is bound.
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

                    // This underlines the U button's own label so it shows what it does.
                    undbtn.setPaintFlags(undbtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    undbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                // "U" and "B" are stored in place of a colour. Rendering checks
                                // for them, ignoring case, before trying to parse a colour.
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


                // An ad slot is considered on every rowCount-th row. For example, with rowCount 5
                // it applies at positions 4, 9, 14 and so on.
                int ivchildCount = position + 1;
                // rowCount is held as a string. A non-numeric value throws here, and the outer
                // catch then skips the rest of this row's binding, including its text.
                int ivrowcount = Integer.parseInt(MiddlewareInterface.rowCount);
                // When rowCount is 0, the ad container's visibility is not touched, so a recycled
                // holder keeps whatever state it had before.
                if (ivrowcount != 0) {
                    if (ivchildCount % ivrowcount == 0) {
                        if (!MiddlewareInterface.bAdFree) {
                            if (MiddlewareInterface.isOnline(context)) {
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

                // versenumbers and allVerse must have at least position + 1 entries each. Index i
                // of one must describe the same verse as index i of the other.
                String[] sa = new String[versenumbers.size()];
                sa = versenumbers.toArray(sa);


                String[] a = new String[allVerse.size()];
                a = allVerse.toArray(a);
                verse = a;
                //this is to set the text from our verse array
                String presentverse = a[position];

                try {
                    // Holders are recycled, so the underline flag from a previously bound row is
                    // cleared before styling this one.
                    viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Font_color 1 is white text on black and 0 is black text on white. Any other
                // value leaves the colours from the holder's previous row.
                if (MiddlewareInterface.Font_color == 1) {
                    viewHolder.txttitle.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (MiddlewareInterface.Font_color == 0) {
                    viewHolder.txttitle.setTextColor(Color.parseColor("#000000"));
                }
                try {

                    if (MiddlewareInterface.Font_color == 1) {
                        viewHolder.layout.setBackgroundColor(Color.parseColor("#000000"));
                    } else if (MiddlewareInterface.Font_color == 0) {
                        viewHolder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    // A row counts as bookmarked only when its verse text is exactly equal to an
                    // entry in bm_Verse.
                    if (bm_Verse.contains(presentverse)) {
                        viewHolder.bookmarkimg.setVisibility(View.VISIBLE);
                        afterBookmark = true;
                        if (MiddlewareInterface.Font_color == 1) {
                            viewHolder.bookmarkimg.setColorFilter(Color.GRAY);
                            viewHolder.txttitle.setTextColor(Color.parseColor("#FC5CBF"));
                        } else {
                            viewHolder.bookmarkimg.setColorFilter(R.color.error_message);
                            viewHolder.txttitle.setTextColor(Color.parseColor("#FC5CBF"));
                        }
                    } else {
                        viewHolder.bookmarkimg.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                String versedisplay = sa[position] + " " + verse[position];
                Spannable spn = new SpannableString(versedisplay);
                ArrayList<String> selectedColor = new ArrayList<String>();
                ArrayList<String> usedColor = new ArrayList<String>();


                try {
                    for (int i = 0; i < highlightList.size(); i++) {
                        selectedColor.add(highlightList.get(i).get(0));
                        usedColor.add(highlightList.get(i).get(1));
                    }

                    for (int j = 0; j < selectedColor.size(); j++) {

                        String mSelectedText = selectedColor.get(j);
                        // A row matches a stored highlight when its one-based number plus its
                        // verse text, with all spaces removed, appears anywhere inside the stored
                        // text with spaces and newlines removed. For example, position 2 with "In
                        // the beginning" gives "3Inthebeginning". Because this is a substring
                        // test, one stored entry that covers several verses styles each of them.
                        String mCurrentText = (position + 1 + " " + presentverse).trim();

                        mSelectedText = mSelectedText.replaceAll("\\n", "").trim()
                                .replace(" ", "").replace("  ", "")
                                .replace("   ", "").replace("    ", "");
                        mCurrentText = mCurrentText.replace(" ", "").replace("  ", "")
                                .replace("   ", "").replace("    ", "");

                        if (mSelectedText.trim().contains(mCurrentText.trim())) {

                            // The stored style is either "B", "U" or a colour string. The colour
                            // must be a format Color.parseColor accepts, otherwise the throw is
                            // caught below and the remaining entries for this row are skipped.
                            String colo = (usedColor.get(j));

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
                                // In the light theme the stored colour is used as is. In the dark
                                // theme it is swapped for its counterpart, and a colour not in
                                // this list gives 0, a fully transparent background.
                                if (MiddlewareInterface.Font_color == 0) {
                                    highlightColor = Color.parseColor(colo);
                                    spn.setSpan(new ColoredUnderlineSpan(
                                                    Color.WHITE), 0,
                                            versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    spn.setSpan(new ColoredUnderlineSpan(
                                                    Color.BLACK), 0,
                                            versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    // These keys must match exactly, including case, the strings
                                    // the colour swatches store. A swatch whose string differs
                                    // from these falls into the 0 branch in the dark theme.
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

                                // Every matching stored entry adds another full-length background
                                // span. A row can therefore carry several of them.
                                spn.setSpan(new BackgroundColorSpan(highlightColor), 0,
                                        versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // The text size is given in sp, taken from the shared font size setting.
                    viewHolder.txttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MiddlewareInterface.lIntFontSize);
                    viewHolder.txttitle.setText(spn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selected rows other than selectedPos get underlined orange text. In the light
                // theme a white background span is also laid over any highlight.
                if (selectedPos != position && mSelectedItemsIds.get(position)) {
                    viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.txttitle.setTextColor(Color.parseColor("#f08023"));
                    if (MiddlewareInterface.Font_color == 0) {
                        spn.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                versedisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        ArrayList<String> al = new ArrayList<String>();
                        ArrayList<String> al1 = new ArrayList<String>();

                        try {
                            ArrayList<ArrayList<String>> notes;

                            notes = db.getHighLight();

                            for (int i = 0; i < notes.size(); i++) {
                                al.add(notes.get(i).get(0));
                                al1.add(notes.get(i).get(1));
                            }

                            // This uses the spannable's plain text plus a newline. In the dark
                            // theme, a stored highlight must equal it, ignoring case and after
                            // double spaces are collapsed once, to get the white background.
                            String selectedverse = spn + "\n";

                            for (int j = 0; j < al.size(); j++) {

                                String storedText = al.get(j);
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

                // mSelectedItemsbgs marks rows that get a tinted background and black text. A row
                // that is also in mSelectedItemsIds keeps the orange underlined look on top.
                if (selectedPos != position && mSelectedItemsbgs.get(position)) {
                    viewHolder.layout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    viewHolder.txttitle.setTextColor(Color.parseColor("#000000"));

                    if (mSelectedItemsIds.get(position)) {
                        viewHolder.txttitle.setPaintFlags(viewHolder.txttitle.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                        viewHolder.txttitle.setTextColor(Color.parseColor("#f08023"));
                    }
                }

                try {
                    // This is re-applied after the selection spans above have been added to spn.
                    viewHolder.txttitle.setText(spn);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
