/*
 * Shows word search hits in a RecyclerView. Each row shows "Book chapter:verse", the verse text
 * with every case-insensitive match of the searched word in bold blue, and a bookmark marker. The
 * marker appears when the hit's text, stripped of "<br>" and trimmed, equals a bookmark text
 * stripped the same way. Bookmarks are normalised once into a set in the constructor, so each bind
 * needs only one lookup. Row clicks reach the ClickListener through ViewHolder.onClick. Toggling a
 * selection rebinds one row, and clearing the selection rebinds them all.
 */
package com.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Word search hits. Each inner list of the result is one field across all hits: 0 book name,
 * 1 chapter, 2 verse number, 3 verse text, 4 book id. The selection is keyed by row position.
 */
public class WordsearchAdapter extends RecyclerView.Adapter<WordsearchAdapter.ViewHolder> {

    /**
     * The position given is the adapter position at the moment of the click.
     */
    public interface ClickListener {
        void ItemClicked(View view, int position);
    }

    private Context mContext;
    private ArrayList<ArrayList<String>> arrMainlist;
    /**
     * Holds the normalised bookmark texts. Matching is exact, so texts that differ in inner
     * spacing or in markup other than "<br>" do not match.
     */
    private HashSet<String> bookmarks = new HashSet<String>();
    private String word;
    private ClickListener clickListener;
    private SparseBooleanArray mSelectedItemsIds;

    public WordsearchAdapter(Context context, ArrayList<ArrayList<String>> arrMainlist, List<String> listBM, String word) {
        this.mContext = context;
        this.arrMainlist = arrMainlist;
        this.word = word;
        // Duplicate bookmarks collapse into one set entry.
        for (int i = 0; i < listBM.size(); i++)
            bookmarks.add(plain(listBM.get(i)));
        mSelectedItemsIds = new SparseBooleanArray();
    }

    // Bookmark texts may still hold "<br>"; hits and bookmarks are compared without it.
    private static String plain(String text) {
        // For example, " a<br>b " becomes "ab".
        return text == null ? "" : text.replace("<br>", "").trim();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wordsearch, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The raw text, possibly holding markup, is used for the bookmark check; the rendered
            // form is used for display.
            String text = arrMainlist.get(3).get(position);
            holder.refTV.setText(arrMainlist.get(0).get(position) + " " + arrMainlist.get(1).get(position) + ":" + arrMainlist.get(2).get(position));

            // Every occurrence of the searched word is shown bold and blue.
            String shown = Html.fromHtml(text).toString().trim();
            SpannableString spn = new SpannableString(shown);
            // A blank word is skipped: an empty find would match at the same index every time, and
            // the loop would never end.
            if (word != null && word.trim().length() > 0) {
                String lower = shown.toLowerCase();
                String find = word.trim().toLowerCase();
                // For example, with "Love is love" and the word " love ", find is "love". The
                // first match is at 0, so 0..4 is styled; the next search starts at 4 and finds 8,
                // so 8..12 is styled; after that it finds -1 and stops. Moving past each whole
                // match means overlapping matches are not styled: "aa" in "aaa" styles only 0..2.
                int start = lower.indexOf(find);
                while (start >= 0) {
                    spn.setSpan(new ForegroundColorSpan(Color.parseColor("#007eff")), start, start + find.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spn.setSpan(new StyleSpan(Typeface.BOLD), start, start + find.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = lower.indexOf(find, start + find.length());
                }
            }
            holder.verseTV.setText(spn);

            // GONE rather than INVISIBLE, so rows without a bookmark take up no space for the
            // marker.
            holder.bookmarkTV.setVisibility(bookmarks.contains(plain(text)) ? View.VISIBLE : View.GONE);

            if (mSelectedItemsIds.get(position, false)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#DED5CE"));
                holder.verseTV.setTextColor(Color.BLACK);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                // Unselected rows follow the colour mode: white text in night mode (1), black
                // otherwise.
                holder.verseTV.setTextColor(MiddlewareInterface.Font_color == 1 ? Color.WHITE : Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the text list at index 3, so arrMainlist must hold all five lists
        // even when there are no hits.
        return arrMainlist.get(3).size();
    }

    /**
     * Selects the row, or unselects it when it is selected; every caller passes 1. Only true values
     * are stored, so size() counts the selected rows.
     */
    public void toggleSelection(int position, int mode) {
        if (mSelectedItemsIds.get(position, false))
            mSelectedItemsIds.delete(position);
        else
            mSelectedItemsIds.put(position, true);
        // Only this row is rebound, because no other row's state changed.
        notifyItemChanged(position);
    }

    public int getSelectionCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        // Any number of rows may have been selected, so all are rebound. The new array leaves an
        // array fetched earlier through getSelectedIds unchanged.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView refTV, verseTV, bookmarkTV;

        public ViewHolder(View itemView) {
            super(itemView);
            refTV = (TextView) itemView.findViewById(R.id.wordsearch_ref);
            verseTV = (TextView) itemView.findViewById(R.id.wordsearch_txt);
            bookmarkTV = (TextView) itemView.findViewById(R.id.wordsearch_bmark);
            // The whole row is the click target, not any single text view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and the listener receives that value as it is.
            if (clickListener != null)
                clickListener.ItemClicked(v, getAdapterPosition());
        }
    }
}
