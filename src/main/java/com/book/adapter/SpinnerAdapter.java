/*
 * Feeds string entries to the word search's book spinner; ArrayAdapter does all the binding from
 * the given row layout and text view id.
 */
package com.book.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Entries of the word search's book spinner.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
