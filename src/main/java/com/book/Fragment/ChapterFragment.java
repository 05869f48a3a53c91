/*
 * Inflates the chapter grid layout and publishes its GridView through a static field, so code
 * outside the fragment can reach the grid only after onCreateView has run.
 */
package com.book.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.book.malayalambible.R;

/**
 * The template grid of the reader's image layout; BibleDetailActivity fills gridView with
 * GridImageAdapter.
 */
public class ChapterFragment extends Fragment {

    /**
     * Holds the grid of the most recently created view, and is null before the first onCreateView.
     */
    public static GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        gridView = (GridView) view.findViewById(R.id.chapter_fragment_grid);
        return view;
    }
}
