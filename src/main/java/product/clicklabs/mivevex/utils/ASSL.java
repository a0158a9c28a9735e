package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scales layouts drawn for a fixed design size (720 x 1134 px in this app) to the screen.
 *
 * Constructing an ASSL measures the screen against the design size, keeps the ratios in static
 * fields (read through xScale(), yScale() and minRatio() and their other names) and scales the
 * given view tree: widths, left/right margins and paddings by the x ratio, heights, top/bottom
 * margins and paddings by the y ratio, and text sizes by the smaller of the two. With
 * {@code uniform} set the whole tree is scaled by the smaller ratio on both axes, so it keeps its
 * proportions. Layout sizes of MATCH_PARENT and WRAP_CONTENT are left alone. Rows of list and
 * recycler views are not scaled here: their adapters scale each row with {@link #scaleView(View)}.
 * Until the first ASSL is made all ratios are 1.
 *
 * The release methods (releaseViews and its other names) are for onDestroy: they detach the
 * background drawables from the views and empty the view groups, so nothing keeps the destroyed
 * screen's views alive.
 */
public class ASSL {

	/**
	 * These ratios are shared by every screen: each new ASSL overwrites them, and later scaleView
	 * calls use the latest ones.
	 */
	private static float xScale = 1f;
	private static float yScale = 1f;
	private static float minRatio = 1f;

	/**
	 * Measures the screen against a design of {@code height} x {@code width} px and scales
	 * {@code rootView} and everything in it.
	 */
	public ASSL(Activity activity, View rootView, int height, int width, boolean uniform) {
		this(activity, height, width, uniform);
		if (uniform) {
			scale(rootView, minRatio, minRatio);
		} else {
			scale(rootView, xScale, yScale);
		}
	}

	/** Measures the screen against a design of {@code height} x {@code width} px only. */
	public ASSL(Activity activity, int height, int width, boolean uniform) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The float cast avoids integer division. For example, a 1080 x 1920 screen gives x = 1080
		// / 720 = 1.5, y = 1920 / 1134 ≈ 1.693, and minRatio = 1.5.
		xScale = metrics.widthPixels / (float) width;
		yScale = metrics.heightPixels / (float) height;
		minRatio = Math.min(xScale, yScale);
	}

	// ---- ratios ----

	/** Screen width over design width. */
	public static float xScale() {
		return xScale;
	}

	/** Screen height over design height. */
	public static float yScale() {
		return yScale;
	}

	/** The smaller of the two ratios, for sizes that must keep their proportions. */
	public static float getMinRatio() {
		return minRatio;
	}

	// ---- scaling ----

	/** Scales a view made after the screen was measured, such as an adapter row. */
	public static void scaleView(View view) {
		// This always uses the per-axis ratios, even for rows on a screen that was scaled
		// uniformly.
		scale(view, xScale, yScale);
	}

	/**
	 * Scaling multiplies the current sizes, so scaling the same view twice compounds. 100 px
	 * becomes 150 px, then 225 px.
	 */
	private static void scale(View view, float sx, float sy) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive sizes are scaled. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
			// their meaning.
			if (params.width > 0) {
				// The cast truncates: 101 px × 1.693 gives 170, not 171.
				params.width = (int) (params.width * sx);
			}
			if (params.height > 0) {
				params.height = (int) (params.height * sy);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				// Start and end are read before left and right change. They are scaled only when
				// set, since only then do they take precedence over left and right at layout.
				boolean relative = margins.isMarginRelative();
				int start = margins.getMarginStart();
				int end = margins.getMarginEnd();
				margins.leftMargin = (int) (margins.leftMargin * sx);
				margins.rightMargin = (int) (margins.rightMargin * sx);
				margins.topMargin = (int) (margins.topMargin * sy);
				margins.bottomMargin = (int) (margins.bottomMargin * sy);
				if (relative) {
					margins.setMarginStart((int) (start * sx));
					margins.setMarginEnd((int) (end * sx));
				}
			}
			view.setLayoutParams(params);
		}
		// Relative padding keeps the scaled start and end on the right sides in right-to-left
		// layouts.
		view.setPaddingRelative((int) (view.getPaddingStart() * sx), (int) (view.getPaddingTop() * sy),
				(int) (view.getPaddingEnd() * sx), (int) (view.getPaddingBottom() * sy));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// Text size is read and set in px. 30 px × min(1.5, 1.693) gives 45 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * Math.min(sx, sy));
		}
		// Adapter-backed groups are skipped, so their rows, which adapters scale with scaleView,
		// are not scaled twice.
		if (view instanceof ViewGroup && !(view instanceof AdapterView) && !(view instanceof RecyclerView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scale(group.getChildAt(i), sx, sy);
			}
		}
	}

	// ---- release ----

	/** Lets go of a destroyed screen's views: see the class comment. */
	public static void releaseViews(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// This clears the drawable's callback, which otherwise points back at the view.
			background.setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseViews(group.getChildAt(i));
			}
			// AdapterView does not support removeAllViews and throws
			// UnsupportedOperationException, so its children are only released.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

}
