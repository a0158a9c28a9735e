package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager with support for measuring its children,
 * so that the RecyclerView can wrap its content.
 * <p>
 * If both width and height are exact, measuring is left to LinearLayoutManager.
 */
public class LinearLayoutManagerForResizableRecyclerView extends LinearLayoutManager {


    /**
     * Holds the last measured child size as (width, height). Children that aren't measured reuse
     * it.
     */
    private final int[] measuredSize = new int[2];
    private int defaultSize = 100;
    private boolean measureDisabled;

    public LinearLayoutManagerForResizableRecyclerView(Context context) {
        super(context);
    }

    public LinearLayoutManagerForResizableRecyclerView(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private void skipChild(int i) {
    }

    /**
     * Seeds a 100 px main-axis size together with the given cross-axis size, but only while both
     * entries are still 0.
     */
    private void cacheMeasurement(int wPx, int hPx, boolean isVertical) {
        // Only fill in a default size when nothing has been measured yet
        if (measuredSize[0] == 0 && measuredSize[1] == 0) {
            if (isVertical) {
                measuredSize[0] = wPx;
                measuredSize[1] = defaultSize;
            } else {
                measuredSize[0] = defaultSize;
                measuredSize[1] = hPx;
            }
        }
    }

    /**
     * Helper for obtaining 'unspecified' MeasureSpec.
     *
     * @see android.view.View.MeasureSpec
     */
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Measure one child and store its size including margins.
     *
     * @param recycler   a recycler
     * @param i          child adapter position
     * @param widthSpec  a width MeasureSpec
     * @param heightSpec a height MeasureSpec
     * @param result     resulting width and height in px
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] result) {
        View child = recycler.getViewForPosition(i);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int hPadding = getPaddingStart() + getPaddingEnd();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = lp.getMarginStart() + lp.getMarginEnd();
        int vMargin = lp.topMargin + lp.bottomMargin;
        int hDecor = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int vDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        child.measure(
                RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec,
                        hPadding + hMargin + hDecor,
                        lp.width, canScrollHorizontally()),
                RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec,
                        vPadding + vMargin + vDecor,
                        lp.height, canScrollVertically()));
        result[0] = getDecoratedMeasuredWidth(child) + lp.getMarginStart() + lp.getMarginEnd();
        result[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        recycler.recycleView(child);
    }

    /**
     * If both width and height are exact, measuring is delegated to super,
     * otherwise the children are measured to wrap the content.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasWidthSize = widthMode == View.MeasureSpec.EXACTLY;
        boolean hasHeightSize = heightMode == View.MeasureSpec.EXACTLY;
        int widthSumPx = 0;
        int heightSumPx = 0;
        int unspecified = unspecifiedSpec();

        if (hasWidthSize && hasHeightSize) {
            // Both have size, nothing to change.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        // Orientation decides which sum grows with each child. The other dimension comes from the
        // first child only.
        final boolean isVertical = getOrientation() == LinearLayoutManager.VERTICAL;
        cacheMeasurement(widthSize, heightSize, isVertical);

        recycler.clear();

        // Get the number of items in RecyclerView dataset
        int itemCount = state.getItemCount();

        // Get width and height sum of all the children
        final int childCount = getItemCount();
        // For example, vertical with heightSize 500 and children of 120 px: the sum reaches 600
        // after five children, the loop stops and measuring is left to super. Three children give
        // 360 plus padding.
        for (int i = 0; i < childCount; i++) {
            if (isVertical) {
                if (!measureDisabled) {
                    // Children past itemCount are not measured. They add the last cached size
                    // instead.
                    if (i < itemCount) {
                        // Measure only items that have position in recyclerview adapter
                        measureChild(recycler, i, widthSpec, unspecified, measuredSize);
                    } else {
                        // Skip and keep any earlier calculation of size
                        skipChild(i);
                    }
                }
                heightSumPx += measuredSize[1];

                if (i == 0) {
                    // Width is taken from the first child
                    widthSumPx = measuredSize[0];
                }

                // A size of 0, as an UNSPECIFIED spec can carry, ends the loop at the first child
                // and always falls back to super.
                if (heightSumPx >= heightSize) {
                    // Avoid further calculations
                    break;
                }
            } else {
                if (!measureDisabled) {
                    //Horizontal
                    if (i < itemCount) {
                        // Measure only items that have position in recyclerview adapter
                        measureChild(recycler, i, unspecified, heightSpec, measuredSize);
                    } else {
                        // Skip and keep any earlier calculation of size
                        skipChild(i);
                    }
                }
                widthSumPx += measuredSize[0];

                if (i == 0) {
                    // Height is taken from the first child
                    heightSumPx = measuredSize[1];
                }

                if (widthSumPx >= widthSize) {
                    // Avoid further calculations
                    break;
                }
            }
        }

        // The test is strictly less-than, so content that exactly fills the size also falls back
        // to super.
        if ((isVertical && heightSumPx < heightSize) ||
                (!isVertical && widthSumPx < widthSize)) {
            //Only when the content fits in the available size

            // Use measured sizes plus padding where not exact
            if (!hasWidthSize) {
                widthSize = widthSumPx + (getPaddingStart() + getPaddingEnd());
            }
            if (!hasHeightSize) {
                heightSize = heightSumPx + (getPaddingTop() + getPaddingBottom());
            }

            //Set dimensions
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

    }

    @Override
    public void setOrientation(int orientation) {
        // measuredSize is still null if this runs from the superclass constructor, before field
        // initializers have run.
        if (measuredSize != null) {
            // Clearing both entries lets cacheMeasurement seed defaults again for the new
            // orientation.
            if (getOrientation() != orientation) {
                // Reset measures as a different orientation will have different sizes
                measuredSize[0] = measuredSize[1] = 0;
            }
        }

        super.setOrientation(orientation);
    }

}
