package com.mimevo.feed.ui.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;

/**
 * Linear layout manager that, on the first post while the app bar is still partly open, can stop
 * vertical scrolling.
 */
public class FeedHomeLayoutManager extends LinearLayoutManager {
    private FreshActivity activity;
    private Rect visibleRect;

    /**
     * The activity and the rect are never set here, so canScrollVertically() needs both before it is called.
     */
    protected FeedHomeLayoutManager() {
        super(null);
    }

    /**
     * The feed home's list in activity, whose app bar it watches.
     */
    public FeedHomeLayoutManager(FreshActivity activity) {
        super(activity);
        this.activity = activity;
        this.visibleRect = new Rect();
    }

    @Override
    public boolean canScrollVertically() {
        View view = null;
        if (findFirstCompletelyVisibleItemPosition() == 0 && findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION && activity.appBarVerticalOffset != -activity.appBarLayout.getTotalScrollRange()) {// only when the app bar is not fully collapsed and the list is at its first post
            view = findViewByPosition(findLastCompletelyVisibleItemPosition());
            if (view == null) {
                return super.canScrollVertically();
            }
            // The item's on-screen bounds are measured into visibleRect and compared with the view
            // size to decide if it is fully visible.
            boolean fullyVisible = view.getGlobalVisibleRect(visibleRect);
            if (fullyVisible && view.getHeight() == visibleRect.height() && view.getWidth() == visibleRect.width()) {//when item is fully displayed
                // Scrolling is blocked only when the item that is wholly in view is also the last
                // item; otherwise the default rule applies.
                if (findLastCompletelyVisibleItemPosition() != getItemCount() - 1) {//block scrolling when the fully displayed item is the last one
                    return super.canScrollVertically();
                } else
                    return false;
            } else {//if not fully displayed, use the default behaviour
                return super.canScrollVertically();
            }
        } else {//if not first post then do scrolling
            return super.canScrollVertically();
        }
    }

}
