package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView that does not scroll by itself: it measures as tall as all of its rows, so it can sit
 * inside a ScrollView and let the outer view do the scrolling.
 */
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest height a measure spec can carry, so every row is laid out.
		int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// A measure spec keeps its mode in the top two bits, so the size is shifted right by 2;
		// with AT_MOST, ListView measures every row.
		super.onMeasure(widthMeasureSpec, fullHeightSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			// The full height goes into the layout params so the parent lays it out at full
			// height.
			params.height = getMeasuredHeight();
		}
	}
}
