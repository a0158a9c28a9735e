/*
 * Reports whether the soft keyboard seems open by watching measure passes: before each normal
 * measure, the height the parent offers is compared with the view's current height, and the result
 * goes to the one registered listener.
 */
package com.sydedex.agent.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelative extends RelativeLayout {

    private OnKeyboardOpened keyboardListener;

    public interface OnKeyboardOpened {
        /**
         * The returned boolean is not used by onMeasure.
         */
        boolean onKeyboardStateChanged(boolean opened);

    }

    public CustomRelative(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The layout shrinks below its current height when the soft keyboard opens
            int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // This is the height from the last layout. For example, a laid-out height of 1800 with
            // 1100 proposed reports opened, while the first pass, where the height is still 0,
            // reports closed.
            final int actualHeight = getHeight();
            if (actualHeight > proposedHeight) {
                keyboardListener.onKeyboardStateChanged(true);
            }else {
                keyboardListener.onKeyboardStateChanged(false);
            }
        }
        catch (Exception e){

        }

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        catch (Exception e){

        }
    }

    /**
     * Replaces any earlier listener. With none set, the call in onMeasure throws, the exception is
     * swallowed, and measuring still goes on.
     */
    public void setOnKeyBoardStateChanged(OnKeyboardOpened listener) {
        keyboardListener = listener;
    }
}
