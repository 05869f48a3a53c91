/*
 * A Spinner subclass that adds nothing of its own; both constructors pass straight to Spinner, the
 * second for inflation from layout XML.
 */
package com.book.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The reader's chapter and verse spinners.
 */
public class CustomSpinner extends Spinner {

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
