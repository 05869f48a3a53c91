package com.book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Chapter reading screen that also reads verses aloud. It implements OnInitListener so the
 * TextToSpeech engine can report when it is ready.
 */
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    ToggleButton ttsplay_Txt_ok_play;
    public static ToggleButton Txt_ok_play;
    public static SparseBooleanArray mSelectedItemsIds;
    public static SparseBooleanArray mSelectedItemsIdsMenu;
    Button audio_playing_title;

    private int lIntBookId;
    String[] strbook_name;
    public int count;
    public int e;
    BibleDetailViewpagerAdapter viewpagerAdapter;
    TextToSpeech tts;

    /**
     * Holds the chapter number being read aloud. It is shown in the player title and passed to
     * ttsplaylist, and it is shared with the playback adapter's load methods.
     */
    private int paragraphCount_current_tts;


    /**
     * Layout manager whose smooth scrolls end with the target item aligned to the top edge instead
     * of scrolling the least distance.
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
                // The scroll direction comes from the enclosing layout manager, which knows the
                // orientation and reverse setting.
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
     * Single-item adapter that shows the whole chapter as one clickable text, highlights the verse
     * being spoken and drives playback verse by verse.
     */
    private class RecyclerviewAudioplay extends RecyclerView.Adapter<RecyclerviewAudioplay.ViewHolder> {
        Context mcontex;
        ArrayList<String> tts_listVerse = new ArrayList<String>();
        ArrayList<String> total_tts_listVerse = new ArrayList<String>();
        ArrayList<String> tts_listVerse_num = new ArrayList<String>();
        RecyclerView recyclerView;
        int chapno = 0;
        ToggleButton ttsplay_Txt_ok_play;
        /**
         * Index into tts_listVerse of the verse being spoken or highlighted.
         */
        int paragraphCount = 0;

        private int currentIndex = 0;
        private Handler handler;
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

        public RecyclerviewAudioplay(Context mcontext, ArrayList<String> listverse, ArrayList<String> listversenum, int Position
                , RecyclerView recyclerview, ToggleButton ttsplayTxt_ok_play) {
            this.tts_listVerse = listverse;
            this.tts_listVerse_num = listversenum;
            this.chapno = Position;
            // Starts playback state at the given chapter, overwriting the activity-wide value.
            paragraphCount_current_tts = Position;
            this.mcontex = mcontext;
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

        @Override
        public int getItemCount() {
            // The whole chapter is one item, and swipes replace its content through loadNextItem
            // and loadPreviousItem rather than moving between items.
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerviewAudioplay.ViewHolder holder, int position) {
            for (int k = 0; k < tts_listVerse.size(); k++) {
                // Each entry becomes "number text". str then joins them with a blank line in
                // between, forming the text that all span offsets are measured against.
                total_tts_listVerse.add(tts_listVerse_num.get(k) + " " + tts_listVerse.get(k));
            }
            // Book ids are 1-based while strbook_name is 0-based. The title is the book name
            // followed by the chapter number.
            audio_playing_title.setText(strbook_name[(lIntBookId - 1)] + " "
                    + paragraphCount_current_tts);

            for (String value : total_tts_listVerse) {
                str.append(value).append("  \n\n");
            }
            speakText(holder.play_txtt_list, tts_listVerse, paragraphCount, str);

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // On the last verse, playback moves on to the next chapter instead of stepping
                    // paragraphCount.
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
            ttsplay_Txt_ok_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        if (b) {
                            try {
                                // Setting the state it already has does not fire this listener
                                // again.
                                ttsplay_Txt_ok_play.setChecked(b);

                                // When checked and idle, speech resumes from the current verse.
                                // When checked while already speaking, speech stops, the shared
                                // play button is unchecked and the notification is cancelled.
                                if (!tts.isSpeaking()) {
                                    int NextpageParagraphCount = paragraphCount_current_tts;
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
                            // Unchecking always stops speech and cancels the notification when an
                            // engine exists.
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


        public void loadNextItem(int position) {
            int itemCount = viewpagerAdapter.getCount();
            // Chapters are 1-based and capped by the pager's page count. For example, with 50
            // pages, chapter 49 advances to 50, and chapter 50 replays 50. A value above the count
            // does nothing.
            if (itemCount >= paragraphCount_current_tts) {
                if (itemCount != paragraphCount_current_tts) {
                    paragraphCount_current_tts++;
                    ttsplaylist(paragraphCount_current_tts);
                } else {
                    ttsplaylist(paragraphCount_current_tts);
                }
            }
        }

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

        public void loadPreviousItem(int position) {
            // Chapter 1 is the floor: swiping back on it replays chapter 1.
            if (paragraphCount_current_tts == 1) {
                ttsplaylist(paragraphCount_current_tts);
            } else {
                paragraphCount_current_tts--;
                ttsplaylist(paragraphCount_current_tts);
            }
        }

        private void speakText(TextView play_txtt_list, ArrayList<String> listVerse_speck, int position, StringBuilder str) {
            // -1 means re-split the displayed text on newlines and use those lines as the verse
            // list. Because of the "\n\n" separators, that list includes blank lines.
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
                                    // indexOf picks the first verse equal to this one. Speech
                                    // restarts from there, and the highlight moves with it.
                                    int positionClick = finalListVerse_speck.indexOf(item);
                                    paragraphCount = positionClick;
                                    speakText(play_txtt_list, finalListVerse_speck, paragraphCount, str);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // ClickableSpan otherwise draws verses in link color with an
                                // underline, so they are recolored to match the plain text.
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


                        // If a verse is not found in str, indexOf returns -1 and setSpan throws.
                        // The rethrow reaches the outer catch, which then skips both the text
                        // update and the speech.
                        spannableString.setSpan(clickableSpan,
                                str.toString().indexOf(item),
                                str.toString().indexOf(item) + item.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        );

                        // tts_listVerse holds the bare verse text while str holds "number text"
                        // lines, so the highlight covers the verse text and not its number.
                        // indexOf finds the first match, so two identical verses both resolve to
                        // the first one's position.
                        int startPos_temp = str.indexOf(listVerse_speck.get(position));
                        int endPos_temp = startPos_temp + listVerse_speck.get(position).length();

                        // This span is set after the base color and clickable spans, so its color
                        // is applied last and shows over them for the current verse.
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

                // speakText is also called from onDone, which TextToSpeech may invoke off the main
                // thread, so the TextView is only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        play_txtt_list.setText(spannableString);
                        play_txtt_list.setClickable(true);
                        play_txtt_list.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                });
                // QUEUE_FLUSH drops anything still queued, so only the highlighted verse is
                // spoken. Each call speaks one verse, and onDone chains to the next. The non-null
                // utterance ID is what lets the progress listener receive callbacks for this call.
                tts.speak(listVerse_speck.get(position), TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }


    /**
     * Routes horizontal swipes on the playback view to chapter navigation in the playback adapter.
     */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        private final RecyclerviewAudioplay mAdapter;

        public SwipeCallback(RecyclerviewAudioplay recyclerviewAudioplay) {
            // No drag directions; only horizontal swipes. Left goes to the next chapter and right
            // to the previous one.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.mAdapter = recyclerviewAudioplay;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Dragging is not supported
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            if (direction == ItemTouchHelper.LEFT) {
                mAdapter.loadNextItem(position);
            } else if (direction == ItemTouchHelper.RIGHT) {
                mAdapter.loadPreviousItem(position);
            }
        }
    }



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
            LayoutInflater grid = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = null;
            try {
                gridView = new View(context);


                // With a null parent, the layout params of the inflated root are not applied.
                gridView = grid.inflate(R.layout.grid_share_image, null);
                RelativeLayout widget30 = gridView.findViewById(R.id.widget30);
                ImageView imageView = (ImageView) gridView
                        .findViewById(R.id.grid_item_image);


                // A bad index throws here and is caught, which leaves the image unset while the
                // click listener still reads the same index.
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
                            // different text color for them. The flag lives in a field, so it
                            // keeps its value across clicks on this adapter.
                            if (position == 2 || position == 6 || position == 7 || position == 8
                                    || position == 9 || position == 10 || position == 11 || position == 12) {
                                textClrChg = true;
                            }
                            onBackPressed();
                            Intent intent = new Intent(BibleDetailActivity.this, ImageShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("image", ImageId[position]);
                            bundle.putInt("pos", position);
                            bundle.putString("text", shareText);
                            bundle.putBoolean("textColor", textClrChg);
                            intent.putExtras(bundle);
                            // Request code 1 identifies the share screen's result in
                            // onActivityResult.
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
                // These static selection sets are replaced on every construction, so creating a
                // new adapter clears the selection seen by any other code that reads them.
                mSelectedItemsIds = new SparseBooleanArray();
                mSelectedItemsIdsMenu = new SparseBooleanArray();
                mSelectedItemsbgs = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Precedence makes this (position % 2) * 2, so even rows get type 0 and odd rows type
            // 2. onCreateViewHolder inflates the same layout for both, so the type only keeps
            // recycled holders apart by row parity.
            return (position % 2 * 2);

        }

        @Override
        public int getItemCount() {
            // A null verse list shows an empty list instead of failing.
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
            // Returns null if inflation or view lookup threw.
            return viewHolder;

        }


    }

    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;

        public ColoredUnderlineSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colored underline through the hidden TextPaint method, plain underline otherwise
            try {
                // The method is looked up on every draw. If it is missing or access to it is
                // blocked, the exception leads to the plain underline in the paint's own color.
                Method m = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                m.invoke(ds, mColor, 10.0f);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }
    }

}
