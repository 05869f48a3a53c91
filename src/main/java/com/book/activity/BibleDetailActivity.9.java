package com.book.activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;

public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    public static ToggleButton Txt_ok_play;
    public int e;
    int toastCount;
    int[] selectPos_arr;
    ArrayList<String> listBM;
    Button txt_title;
    int current_Pos;
    ImageView btnsettings;
    RelativeLayout prev_rlayout, next_rlayout;
    CustomSpinner spim, mspinnerverse;
    ViewPager viewPager;
    ListView listview;
    BibleDetailViewpagerAdapter viewpagerAdapter;
    Boolean animationvisibleCheck;
    private FloatingActionButton gotoAudiobtn,bookmarkchpaterbtn;

    private static DataBaseHelper db;
    private TextView gotoaudio_txt,chapterbk_txt;
    private FloatingActionButton mActionButtonNotes, mActionButtonCopy, mActionButtonShare, mActionButtonBmark, mActionButtonVerse, mActionButtonMore, mActionButtonImage;
    private int lIntBookId;
    private TextView mActionButtonNotesn, mActionButtonCopyn, mActionButtonSharen, mActionButtonBmarkn, mActionButtonVersen, mActionButtonMoren, mActionButtonImagen;
    Animation animationfab_close;
    private RelativeLayout copy_layout;

    public static SparseBooleanArray mSelectedItemsIds;

    String strHighlight;
    static String imageShareText;

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        SparseBooleanArray mSelectedItemsbgs;

        private void closefloating() {
            // Runs the same close animation on every action button and its label, so the whole
            // menu closes together.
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

        public void toggleSelection(int position) {
            // Unselected positions are deleted rather than set to false, so size() equals the
            // number of selected items. mSelectedItemsIds is static and shared by every adapter
            // instance.
            if (mSelectedItemsIds.get(position, false))
                mSelectedItemsIds.delete(position);
            else
                mSelectedItemsIds.put(position, true);

            // Rebinds only this row so its selection state is redrawn.
            notifyItemChanged(position);
        }

        /**
         * Correct only because toggleSelection never stores a false value.
         */
        public int getSelectedItemCount() {
            return mSelectedItemsIds.size();
        }

        public void highlightposition(int position) {
            try {
                // get(position) defaults to false, so the first call for a position marks it and
                // the next call unmarks it.
                selectbg(position, !mSelectedItemsbgs.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void selectbg(int position, boolean value) {
            try {
                // A false value deletes the key, so mSelectedItemsbgs only ever holds true
                // entries.
                if (value)
                    mSelectedItemsbgs.put(position, value);
                else
                    mSelectedItemsbgs.delete(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void removeSelectionbg() {
            try {
                // Replaces the map rather than clearing it. Any other holder of the old map keeps
                // its entries.
                mSelectedItemsbgs = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        // Collects the selected verses in sorted order and hands them to menuShare1; type 8 does nothing
        void menushareUsage(final int type, final SparseBooleanArray selectedPos) {

            // Work is posted to the UI thread because it ends in menuShare1, which enables views.
            // When this is already called on the UI thread, runOnUiThread runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (type != 8) {
                            String pos = "";
                            // Keys are joined as "k~" from the highest index down. For keys 0 and
                            // 4 this gives "4~0~", and listsorting turns that into the ordered
                            // positions.
                            for (int f = selectedPos.size() - 1; f >= 0; f--)
                                pos = pos + selectedPos.keyAt(f) + "~";

                            int[] sort_pos = null;
                            // An empty selection leaves sort_pos null. The loop below then never
                            // runs, so the null is never dereferenced.
                            if (!pos.equalsIgnoreCase(""))
                                sort_pos = listsorting(pos);
                            String share_body = "";
                            String content = "";
                            String content_chpnt = "";
                            for (int i = 0; i < selectedPos.size(); i++) {
                                // Only keys whose value is true add a verse. A false entry is
                                // skipped but still uses up its index i in sort_pos.
                                if (selectedPos.valueAt(i)) {
                                    // sort_pos[i] is paired with the i-th entry of selectedPos, so
                                    // listsorting must return exactly one int per key, in order.
                                    int sort = sort_pos[i];
                                    // Selection keys are 0-based list positions and verse numbers
                                    // are 1-based, so keys 0 and 4 become verses 1 and 5, and
                                    // content_chpnt becomes "1~5~". After the loop, current_Pos
                                    // holds the last verse handled, which menuShare1 receives as
                                    // pos.
                                    current_Pos = sort + 1;
                                    share_body = share_body + Select_verse(current_Pos) + "~";
                                    content = content + Select_verse(current_Pos) + "<br><b>" + Bookchap_Of_Selectverse(current_Pos) + "</b><br><br>";
                                    content_chpnt = content_chpnt + current_Pos + "~";
                                }
                            }
                            // When nothing is selected, content_chpnt is empty, and in menuShare1
                            // "".split("~") gives one empty string. parseInt then throws, the
                            // outer catch swallows it, and no action runs; only the controls are
                            // re-enabled.
                            menuShare1(current_Pos, 2, content, content_chpnt, type, share_body);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        public String ImageShareContent(String Content) {
            // Stored in a static field, so the text remains available after this adapter is gone.
            imageShareText=Content;
            return imageShareText;
        }
        private void menuShare1(final int pos, final int mas, final String dataShare, final String poss, final int type, final String dataShare2) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Controls are re-enabled in their own try, so a failure here still lets the
                    // chosen action below run.
                    try {
                        mspinnerverse.setEnabled(true);
                        spim.setEnabled(true);
                        listview.setEnabled(true);
                        txt_title.setEnabled(true);
                        next_rlayout.setEnabled(true);
                        prev_rlayout.setEnabled(true);
                        btnsettings.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (mas == 2) {
                            // The trailing "~" written by menushareUsage yields no extra element,
                            // because split drops trailing empty strings: "1~5~" gives ["1", "5"].
                            String[] selectPos = poss.split("~");
                            int[] selectposi = new int[selectPos.length];
                            for (int s = 0; s < selectposi.length; s++)
                                selectposi[s] = Integer.parseInt(selectPos[s]);
                            // selectPos_arr is only replaced when mas == 2. For any other mas,
                            // type 2 and type 4 use whatever was stored by an earlier call.
                            selectPos_arr = selectposi;
                        }


                        // Type 4 bookmarks each selected verse, 6 highlights, 7 stores the image
                        // share text, 3 shares to other apps, 1 copies and 2 calls fbshare. Any
                        // other type, 5 included, opens Notes. Type 8 never gets here from
                        // menushareUsage.
                        if (type == 4) {
                            toastCount = 1;
                            if (mas == 2) {
                                for (int s = 0; s < selectPos_arr.length; s++)
                                    bookmark_layout(selectPos_arr[s]);

                            } else {
                                bookmark_layout(pos);
                            }
                        } else if (type == 6) {

                            // setHighLight splits dataShare2 on "~" and passes each piece as the
                            // verse argument. Here dataShare2 is share_body, which holds verse
                            // text.
                            setHighLight(dataShare2);

                        }

                        else if (type == 7) {


                            ImageShareContent(dataShare);

                        }
                        else if (type == 3) {
                            if (mas == 2) {
                                Others_share(dataShare);
                            } else {
                                Others_share(dataShare);
                            }

                        } else if (type == 1) {
                            if (mas == 2) {
                                copy_layout(dataShare);
                            } else {
                                copy_layout(dataShare);
                            }

                        } else if (type == 2) {
                            if (mas == 2) {
                                fbshare(selectPos_arr);
                            } else {
                                fbshare(selectPos_arr);
                            }
                        } else {
                            if (mas == 2) {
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
        public void bookmarkChapter() {
            String msg = null;
            try {
                if (viewPager != null){

                    // ViewPager pages are 0-based and chapters are 1-based, so page 0 is chapter
                    // 1.
                    int chapter = viewPager.getCurrentItem()+1;
                    msg   = db.setChpaterBookmark(lIntBookId,chapter,0);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This call is made even when viewPager is null or the db call threw. In that case
                // msg is null, the equalsIgnoreCase check throws inside its own try, and the
                // adapter is not rebuilt, but the controls are still re-enabled.
                reloadBookmarkChapter(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setHighLight(String String_pos) {
            String msg = null;
            try {

                if (viewPager != null){

                    int chapter = viewPager.getCurrentItem()+1;
                    String bookId =lIntBookId+"";
                    String chapterId = chapter+"";

                    String[] positions =  String_pos.split("~");
                    for(int i=0;i<positions.length;i++){
                        String verse = positions[i];
                        // msg keeps only the result of the last db.setHighlight call, so the toast
                        // and reloadHighLight see just that one outcome.
                        msg = db.setHighlight(bookId,chapterId,verse,strHighlight);
                    }
                    // If the highlight loop throws, this toast is skipped. msg may then be null,
                    // and reloadHighLight's message check fails into its catch.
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
        private void reloadHighLight(String msg) {
            try {

                List<Cursor> cursors = db.getBookMarks();

                try {
                    // Rows are appended to listBM, and nothing in this method clears it first.
                    // Repeated calls add the same rows again.
                    for(int i=0;i<cursors.size() ;i++){
                        Cursor cursor = cursors.get(i);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                // Each row taken from db.getBookMarks has its "<br>" tags removed.
                                // Rows from chapter bookmarks below are added unchanged.
                                s_bm = cursor.getString(cursor.getColumnIndex("NKJ"));
                                s_bm = s_bm.replace("<br>", "");
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    ArrayList<ArrayList<String>> bookMarkChapters = db.getBookMarkChapter();

                    for(int i=0;i < bookMarkChapters.size();i++) {
                        int bookId = Integer.parseInt(bookMarkChapters.get(i).get(0));
                        int chapterId = Integer.parseInt(bookMarkChapters.get(i).get(1));

                        // A verse argument of -1 is passed to fetch the chapter's rows; each row's
                        // text is added to listBM.
                        Cursor cursor = db.getBible(bookId, chapterId, -1);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                s_bm = cursor.getString(cursor.getColumnIndex("NKJ"));
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The pager is rebuilt only when the returned message matches this text,
                    // ignoring case. Any other message leaves the current pages as they are.
                    if (msg.equalsIgnoreCase("Highlighted the Verse")){

                        if (viewPager != null) {

                            Cursor cursor = db.getChapter(lIntBookId);

                            ArrayList<String> qurery = new ArrayList<>();
                            ArrayList<String> note_result = new ArrayList<>();
                            // The page is saved before setAdapter because setting a new adapter
                            // moves ViewPager back to the first page. It is restored right after.
                            int pos = viewPager.getCurrentItem();

                            try {
                                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // commit writes synchronously, so "biblespos" is already -1 when
                                // the new adapter is built below.
                                editor.putInt("biblespos", -1);
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> bookverseNites =null;

                            try {
                                 bookverseNites = db.getHighLight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ArrayList<String> noteResults = new ArrayList<>();
                                ArrayList<String> Note_verselistDatabase = db.getVerseNotes();
                                for (int u = 0; u < Note_verselistDatabase.size(); u++) {
                                    String notesquery = Note_verselistDatabase.get(u);
                                    String[] allNotes = notesquery.split("~");
                                    // Each note entry must be "book~chapter~verse" with integer
                                    // parts. A malformed entry throws and ends this whole loop
                                    // through the catch.
                                    int noteBookId = Integer.parseInt(allNotes[0]);
                                    int noteChapterId = Integer.parseInt(allNotes[1]);
                                    int noteVerseId = Integer.parseInt(allNotes[2]);

                                    Cursor cursor_nts = db.getBible(noteBookId, noteChapterId, noteVerseId);

                                    if (cursor_nts.moveToFirst()) {
                                        do {

                                            noteResults.add(cursor_nts.getString(cursor_nts.getColumnIndex("NKJ")));


                                        } while (cursor_nts.moveToNext());
                                    }


                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The page count comes from db.getChapter(lIntBookId).getCount(), one
                            // page per row of that cursor.
                            viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cursor.getCount(), qurery, note_result, listBM, -1, -1, 0, bookverseNites, Txt_ok_play);

                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs whether or not the pager was rebuilt, so the controls never stay
                // disabled after a highlight.
                mspinnerverse.setEnabled(true);
                spim.setEnabled(true);
                listview.setEnabled(true);
                txt_title.setEnabled(true);
                next_rlayout.setEnabled(true);
                prev_rlayout.setEnabled(true);
                btnsettings.setEnabled(true);

                    animationvisibleCheck = false;
                    // animationvisibleCheck is set to false here, alongside closing the buttons.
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
        private void reloadBookmarkChapter(String msg) {
            try {

                List<Cursor> cursors = db.getBookMarks();

                try {
                    for(int i=0;i<cursors.size() ;i++){
                        Cursor cursor = cursors.get(i);
                        if (cursor.moveToFirst()) {
                            String s_bm;
                            do {
                                // Rows are read from the "TB" column here, while reloadHighLight
                                // reads "NKJ".
                                s_bm = cursor.getString(cursor.getColumnIndex("TB"));
                                s_bm = s_bm.replace("<br>", "");
                                listBM.add(s_bm);
                            } while (cursor.moveToNext());
                        }
                    }
                    // Only the list is cleared; the cursors it held are not closed here.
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

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // As in reloadHighLight, only this exact message, ignoring case, triggers the
                    // pager rebuild.
                    if (msg.equalsIgnoreCase("Added to Bookmark")) {

                        if (viewPager != null) {

                            Cursor cursor = db.getChapter(lIntBookId);

                            ArrayList<String> qurery = new ArrayList<>();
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

                            ArrayList<ArrayList<String>> bookverseNites =null;

                            try {
                                bookverseNites = db.getHighLight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewpagerAdapter = new BibleDetailViewpagerAdapter(BibleDetailActivity.this, cursor.getCount(), qurery, note_result, listBM, -1, -1, 0, bookverseNites, Txt_ok_play);

                            viewPager.setAdapter(viewpagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    }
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txttitle;
            RelativeLayout verseSelecet_layout, badapterlayout;
            ImageView bookmarkimg;
            RelativeLayout layout;
            LinearLayout linear_ad;

            public ViewHolder(View itemView) {
                super(itemView);

            }
        }
    }
}
