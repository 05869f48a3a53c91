package com.book.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The round action buttons of the verse menus; their look comes from the layouts.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
