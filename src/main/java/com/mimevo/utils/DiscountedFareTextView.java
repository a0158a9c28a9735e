/*
 * Draws its text struck through: each of the three constructors lets the superclass set the view
 * up first, then adds the strike-through flag to its paint, so the mark appears whichever way the
 * view is created.
 */
package com.mimevo.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the fare before a discount, struck through, next to the discounted fare.
 */
public class DiscountedFareTextView extends AppCompatTextView {

	public DiscountedFareTextView(Context context) {
		super(context);
		strikeThrough();
	}

	public DiscountedFareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strikeThrough();
	}

	public DiscountedFareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strikeThrough();
	}

	private void strikeThrough() {
		// ORs the flag into the current flags, so any paint flags already set are kept rather than
		// replaced.
		setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
