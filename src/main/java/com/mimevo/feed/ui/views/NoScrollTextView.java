package com.mimevo.feed.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text never scrolls inside it (a tap on a link or a long text leaves it at the
 * top), so it can sit in a scrolling list.
 */
public class NoScrollTextView extends AppCompatTextView {

	public NoScrollTextView(Context context) {
		super(context);
	}

	public NoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Every scrollTo is dropped, including those from link handling or layout, so the scroll
	 * offset stays at 0,0.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// the text stays where it is
	}
}
