package com.mimevo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tabs for a ViewPager, one tab per page. A tab is the page's title, or the
 * view the pager's adapter builds when it is a {@link CustomTabProvider}. Tapping a tab shows its
 * page and tells the {@link MyTabClickListener}; the current page's tab takes the selected text
 * colour and a line under it, and is scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Hears taps on the tabs (swipes between pages are not taps).
	 */
	public interface MyTabClickListener {
		void onTabClick(int tab);
	}

	/**
	 * An adapter that builds the view of each tab itself.
	 */
	public interface CustomTabProvider {
		View getTabView(int position);
	}

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int tabPadding;

	private ViewPager pager;
	/**
	 * Kept as one instance so setViewPager can remove it from the previous pager.
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Stored first, because updateTabStyles and onDraw read currentPosition. invalidate
			// redraws the line under the tab.
			currentPosition = position;
			updateTabStyles();
			scrollToTab(position);
			invalidate();
		}
	};
	private MyTabClickListener tabClickListener;
	private int currentPosition = 0;

	private int selectedTextColor = 0xFF000000;
	private int textColor = 0xFF808080;
	private Typeface typeface;
	private int typefaceStyle = Typeface.NORMAL;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab row to the strip's width when the tabs are narrower than the strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default. Without this the line under the current tab would
		// never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		indicatorPaint.setColor(selectedTextColor);
	}

	/**
	 * The title colours, as colour resources: of the current page's tab (also the colour of the
	 * line under it) and of the other tabs.
	 */
	public void setTextColorResources(int selectedColorRes, int colorRes) {
		selectedTextColor = ContextCompat.getColor(getContext(), selectedColorRes);
		textColor = ContextCompat.getColor(getContext(), colorRes);
		indicatorPaint.setColor(selectedTextColor);
		updateTabStyles();
		invalidate();
	}

	/**
	 * The typeface and style of the tab titles.
	 */
	public void setTypeface(Typeface typeface, int style) {
		this.typeface = typeface;
		this.typefaceStyle = style;
		updateTabStyles();
	}

	public void setOnMyTabClickListener(MyTabClickListener listener) {
		this.tabClickListener = listener;
	}

	/**
	 * Ties the strip to the pager: its tabs are built from the pager's adapter and follow the
	 * pager's current page from now on.
	 */
	public void setViewPager(ViewPager pager) {
		// Detaching the old pager keeps it from moving this strip after the swap. pager must not
		// be null.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter, after its pages changed.
	 */
	public void notifyDataSetChanged() {
		// Cleared before the checks, so with no pager or adapter the strip is left empty.
		tabsContainer.removeAllViews();
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			if (adapter instanceof CustomTabProvider) {
				tab = ((CustomTabProvider) adapter).getTabView(i);
			} else {
				TextView title = new TextView(getContext());
				title.setText(adapter.getPageTitle(i));
				title.setGravity(Gravity.CENTER);
				title.setSingleLine();
				title.setPadding(tabPadding, 0, tabPadding, 0);
				title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				tab = title;
			}
			addTab(i, tab);
		}
		// Clamped to the last tab. With no pages it is 0, where getChildAt returns null and no
		// line is drawn.
		currentPosition = Math.min(pager.getCurrentItem(), Math.max(adapter.getCount() - 1, 0));
		updateTabStyles();
		// Posted because the new tabs have no size or position until they are laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToTab(currentPosition);
			}
		});
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears the tap before the page changes. position is fixed when the
				// tab is built, so tabs must be rebuilt after the adapter changes.
				if (tabClickListener != null) {
					tabClickListener.onTabClick(position);
				}
				pager.setCurrentItem(position);
			}
		});
		// Custom tabs keep their own layout params. The rest take wrap width and full height.
		if (tab.getLayoutParams() == null) {
			tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tabsContainer.addView(tab);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView title = findTitle(tabsContainer.getChildAt(i));
			if (title != null) {
				// With no typeface set, each title keeps its own.
				if (typeface != null) {
					title.setTypeface(typeface, typefaceStyle);
				}
				// Only tabs with a TextView are restyled. A custom tab without one keeps its own
				// look.
				title.setTextColor(i == currentPosition ? selectedTextColor : textColor);
			}
		}
	}

	/**
	 * The title of a tab: the tab itself when it is a TextView, else the first TextView in it.
	 */
	private static TextView findTitle(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView title = findTitle(group.getChildAt(i));
				if (title != null) {
					return title;
				}
			}
		}
		return null;
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab. E.g. strip 1080 wide, tab at left 900 and 200 wide: 900 - (1080 -
			// 200) / 2 = 460. The result is never below 0.
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			int height = getHeight();
			// A bar indicatorHeight tall along the bottom edge, spanning the current tab.
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
		}
	}
}
