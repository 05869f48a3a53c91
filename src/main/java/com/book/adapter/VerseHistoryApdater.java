/*
 * Binds daily verse history entries to row_verse_history rows. getView takes the date, verse and
 * reference from the same index of the three lists and colours the row by its selection state.
 * toggleSelection and removeSelection change that state and then ask for a redraw, and
 * getSelectedIds hands out the live array for callers to read the chosen positions.
 */
package com.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import java.util.List;

/**
 * Daily verse history rows: the three lists are parallel, index i of each is one entry. The
 * selection is keyed by row position.
 */
public class VerseHistoryApdater extends BaseAdapter {

    private Context mContext;
    private List<String> verseList, bookNameList, dateList;
    private SparseBooleanArray mSelectedItemsIds;

    public VerseHistoryApdater(Context context, List<String> verseList, List<String> bookNameList, List<String> dateList) {
        this.mContext = context;
        this.verseList = verseList;
        this.bookNameList = bookNameList;
        this.dateList = dateList;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        // The count comes from verseList alone, so bookNameList and dateList must be at least as
        // long or getView's get throws for the later rows.
        return verseList.size();
    }

    @Override
    public Object getItem(int position) {
        return verseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, which is why both branches below set the background and the
        // verse colour every time; otherwise an unselected row could keep a previous row's
        // selected look.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_verse_history, parent, false);
        }
        try {
            TextView dateTV = (TextView) convertView.findViewById(R.id.verse_history_date);
            TextView verseTV = (TextView) convertView.findViewById(R.id.verse_history_verse);
            TextView refTV = (TextView) convertView.findViewById(R.id.verse_history_ref);
            dateTV.setText(dateList.get(position));
            verseTV.setText(verseList.get(position));
            refTV.setText(bookNameList.get(position));
            if (mSelectedItemsIds.get(position, false)) {
                // A selected row gets the same light background and black text in every colour
                // mode, so the verse stays readable on it.
                convertView.setBackgroundColor(Color.parseColor("#DED5CE"));
                verseTV.setTextColor(Color.BLACK);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                // Font_color 1 is night mode and gets white text; day (0) and default (2) get
                // black.
                verseTV.setTextColor(MiddlewareInterface.Font_color == 1 ? Color.WHITE : Color.BLACK);
            }
        } catch (Exception e) {
            // A failure while filling the row is only logged, and the view is still returned with
            // whatever it already showed.
            e.printStackTrace();
        }
        return convertView;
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
        // BaseAdapter has no per-row refresh, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public int getSelectionCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // A new array replaces the old one instead of clearing it, so an array fetched earlier
        // through getSelectedIds keeps its old positions.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
}
