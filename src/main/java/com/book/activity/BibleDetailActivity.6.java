package com.book.activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import java.util.ArrayList;
import java.util.Locale;

public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener
{

    /**
     * Static, so every instance of the activity shares one database helper.
     */
    private static DataBaseHelper db;
    Animation animationfab_open, animationfab_close;
    ViewPager viewPager;
    Boolean verseofday_check;
    /**
     * Static and overwritten by each page the pager builds.
     */
    public static RecyclerViewAdapter v_adapter;
    int verseNo;
    public int e, lIntflag;
    TextToSpeech tts;
    ToggleButton mAudio;
    ToggleButton loopAudioTgle, audioTgleBtn;
    private DrawerLayout mDrawerLayout;
    private int lIntBookId;

    private FloatingActionButton mActionButtonMore, mActionButtonNotes, mActionButtonCopy, mActionButtonShare, mActionButtonBmark, mActionButtonImage,mActionButtonVerse,mActionButtonchapter_option;
    private FloatingActionButton gotoAudiobtn,bookmarkchpaterbtn;
    private TextView mActionButtonMoren, mActionButtonNotesn, mActionButtonCopyn, mActionButtonSharen, mActionButtonBmarkn,mActionButtonImagen,mActionButtonVersen;
    private TextView chapterbk_txt,gotoaudio_txt;
    private RelativeLayout chapterbk_layout,verse_play,audio_layout,notes_layout,bmark_layout,copy_layout,share_layout,image_layout,more_layout,chapter_layout_option;

    // Parses a "~"-separated list of numbers and returns them sorted ascending (bubble sort)
    public int[] listsorting(String no)
    {
        int num[] = new int[0];
        try {
            String[] str = no.split("~");
            int n = str.length;
            num = new int[n];
            for (int i = 0; i < str.length; i++) {
                num[i] = Integer.parseInt(str[i]);
            }
            // After pass i the largest i+1 values sit at the end, so the inner loop stops at n-i.
            // Example: "3~1~2" gives [1,2,3].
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
    private ProgressBar progressBar;
    /**
     * Only VISIBLE is changed to GONE. An INVISIBLE bar is left as it is.
     */
    private void mCloseProgressBar() {
        try {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only GONE is changed to VISIBLE. An INVISIBLE bar stays hidden.
     */
    private void mOpenProgressBar() {
        try {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status)
    {
        try
        {
            if (status == TextToSpeech.SUCCESS) {
                // The audio toggle is enabled only when the Malayalam (India) voice is available.
                // On failure it keeps whatever state it had. tts must already be assigned when
                // this callback fires.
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
     * Unlike closeexpanded, this also animates and disables mActionButtonchapter_option. Neither
     * method touches chapter_layout_option.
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
     * Collapses the option menu but leaves mActionButtonchapter_option clickable, so the chapter
     * option stays usable.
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
     * Shows every option layout and hides chapter_layout_option, so the two menus are never
     * expanded together from here.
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
        // Nothing is carried across a configuration change. The activity rebuilds its state from
        // scratch.
        return null;
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            try {

                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                // lIntflag is reset before showBible so a drawer pick is not treated like the
                // earlier entry path.
                lIntflag = -1;
                // Drawer rows are zero-based while showBible takes a one-based number: row 0
                // passes 1.
                showBible(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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

        public BibleDetailViewpagerAdapter(Context contextNew, int ChapterSizefragmentadpter,
                                           ArrayList<ArrayList<String>> listReader,
                                           ArrayList<ArrayList<String>> listBookReader,
                                           ArrayList<String> bookMarkReader,
                                           int chapNo11, int verseNArg, int flag,
                                           ArrayList<ArrayList<String>> highlightReader,
                                           ToggleButton Audio_btnreader) {
            try {
                mContext = contextNew;
                // totalCount is the page count, one page per chapter.
                totalCount = ChapterSizefragmentadpter;
                bookMarkList = bookMarkReader;
                this.chapNo1 = chapNo11;
                // This assigns the activity's verseNo, not an adapter field, so the activity and
                // every page share one value.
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
         * Converts dp to pixels, rounding to nearest. Example: 10 dp at density 2.75 gives 27.5 +
         * 0.5 = 28 px.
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Activity.runOnUiThread runs the Runnable at once when already on the UI
                        // thread, where ViewPager calls instantiateItem, so the verse lists are
                        // filled before the RecyclerViewAdapter below is built from them. Chapters
                        // are one-based, so page 0 reads chapter 1.
                        Cursor findcontent = db.getBible(lIntBookId, chapNo, -1);

                        // Fresh lists are made for each page rather than cleared, so a page
                        // created earlier keeps its own lists after a neighbouring page is
                        // instantiated.
                        listVerse = new ArrayList<String>();
                        listVerseNumber = new ArrayList<String>();
                        if (findcontent.moveToFirst()) {
                            do {
                                // Column "TB" holds the verse text and "Version" the verse number.
                                // Both have "<br>" stripped, and they are added in pairs, so index
                                // i in listVerse and listVerseNumber is always the same row.
                                String content = findcontent.getString(findcontent.getColumnIndex("TB")).replace("<br>", "");
                                listVerse.add(content);
                                String contentnumber = findcontent.getString(findcontent.getColumnIndex("Version")).replace("<br>", "");
                                listVerseNumber.add(contentnumber);
                            }
                            while (findcontent.moveToNext());
                        }
                    }
                });

                // Only values 1 (black) and 0 (white) set a background. Any other value keeps the
                // layout's own background.
                if (MiddlewareInterface.Font_color == 1) {
                    mHolder.listView.setBackgroundColor(Color.parseColor("#000000"));
                } else if (MiddlewareInterface.Font_color == 0) {
                    mHolder.listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                final ViewHolder h = (ViewHolder) itemView.getTag();
                try {
                    mActionButtonchapter_option.setVisibility(View.VISIBLE);
                    mActionButtonchapter_option.startAnimation(animationfab_open);
                    mActionButtonchapter_option.setClickable(true);
                    // closeexpanded leaves mActionButtonchapter_option clickable, which keeps the
                    // chapter option shown just above while every other option is collapsed.
                    closeexpanded();
                    if (viewPager != null) {
                        // The pager is disabled each time a page is built.
                        viewPager.setEnabled(false);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                            h.listView.setLayoutManager(linearLayoutManager);
                            // v_adapter is static and replaced on every instantiateItem, so it
                            // always points at the adapter of the most recently built page. The
                            // previous adapter is passed in as an argument.
                            v_adapter = new RecyclerViewAdapter(mContext, listVerse,
                                    bookMarkList, listVerseNumber, chapNo, chapNo1, verseNo,h.listView, flags, v_adapter, highlightList, Audio_btn);
                            h.listView.setAdapter(v_adapter);
                            v_adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repeats the assignment made in the Runnable above, which has already run inline.
                // Either way the page's list ends up with the current v_adapter.
                h.listView.setAdapter(v_adapter);
                // The saved pager position defaults to 0 when never stored, so the first chapter
                // matches on a fresh install.
                int pagerlastpos = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (pagerlastpos == position) {
                    try {
                        // The verse highlight and scroll happen only once: flags is cleared after
                        // the first matching page uses it.
                        if (flags == 1) {

                            v_adapter.highlightposition(verseNo);
                            v_adapter.notifyDataSetChanged();
                            h.listView.smoothScrollToPosition(verseNo+2);
                            flags = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // verseofday_check is a Boolean. If it is null, unboxing throws, the outer catch
                // returns the container, and no page view is added.
                if (verseofday_check) {
                    try {
                        v_adapter.removeSelectionbg();
                        v_adapter.highlightposition(verseNo);
                        v_adapter.notifyDataSetChanged();
                        h.listView.smoothScrollToPosition(verseNo+2);
                        // Cleared so only the first page instantiated afterwards gets the
                        // verse-of-day highlight.
                        verseofday_check=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                container.addView(itemView);

                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the container itself is returned. isViewFromObject compares by
                // identity, so no child view will match this key.
                return container;
            }
        }

        /**
         * Same conversion as Dp.
         */
        private int dpToPx(int i) {
            float scale = getResources().getDisplayMetrics().density;
            final int pixel_dpi = (int) (i * scale + 0.5f);
            return pixel_dpi;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so each chapter is re-queried from the database.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
