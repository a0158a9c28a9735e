package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view whose height can be capped from code (setMaxHeight): it grows with its content up
 * to the cap and scrolls past it.
 */
public class MaxHeightScrollView extends ScrollView {

	private int maxHeight = -1;

	public MaxHeightScrollView(Context context) {
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The cap in pixels; a negative one takes the cap off. */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight >= 0) {
			// AT_MOST lets content shorter than the cap keep its own height; the parent's height
			// spec is replaced whenever a cap is set. A 300px cap with 500px of content gives
			// 300px and scrolls.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
