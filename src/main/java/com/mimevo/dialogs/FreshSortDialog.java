/*
 * A sort-options dropdown that grows out of an anchor view and shrinks back into it when
 * dismissed. The constructor fills a RecyclerView with the sort models through
 * FreshSortingAdapter, and the caller's callback is passed on to the adapter. It also pins the
 * window to the top-start corner, full width and wrap height, over a transparent background.
 * showAt records the anchor, places the window just below it and starts a 150 ms grow animation
 * before showing. Calling show on this class does nothing.
 */
package com.mimevo.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SortResponseModel;

import java.util.ArrayList;

import production.tryprides.customer.R;

public class FreshSortDialog extends Dialog {
	
	private FreshSortingAdapter sortingAdapter;
	private View anchorView;
	
	/**
	 * fragment can be any type that implements the adapter's Callback; it receives the adapter's
	 * sort-selection callbacks.
	 */
	public <T extends FreshSortingAdapter.Callback> FreshSortDialog(T fragment, int theme, FreshActivity activity, ArrayList<SortResponseModel> sortModelList) {
		super(activity, theme);
		
		this.setContentView(R.layout.dialog_fresh_sort);
		
		RecyclerView rvSortOptions = findViewById(R.id.rvSortOptions);
		rvSortOptions.setLayoutManager(new LinearLayoutManager(activity));
		rvSortOptions.setItemAnimator(new DefaultItemAnimator());
		
		sortingAdapter = new FreshSortingAdapter(activity, sortModelList, rvSortOptions, fragment);
		rvSortOptions.setAdapter(sortingAdapter);
		
		
		Window window = getWindow();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// With TOP|START gravity, the x and y values set in animateIn act as offsets from the
		// screen's top-left corner.
		wl.gravity = Gravity.TOP | Gravity.START;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAttributes(wl);
		
	}

	
	private void animateIn(){
		if (anchorView != null) {
			int[] location = new int[2];
			// For example, an anchor at screen position (40, 300) with height 120 puts the window
			// at x=40, y=420, directly under it.
			anchorView.getLocationOnScreen(location);
			
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			wl.x = location[0];
			wl.y = location[1] + anchorView.getHeight();
			
			// The scale pivot is the anchor's horizontal centre. For an anchor at x=40 with width
			// 200, the pivot x is 140.
			getWindow().getDecorView().setPivotX(location[0] + anchorView.getMeasuredWidth()/2);
			getWindow().getDecorView().setPivotY(anchorView.getY());
			// Scale starts at zero so the panel grows from nothing once the animation below runs.
			getWindow().getDecorView().setScaleX(0f);
			getWindow().getDecorView().setScaleY(0f);
			getWindow().setAttributes(wl);
			getWindow().getDecorView().animate().scaleX(1f).scaleY(1f).setDuration(150).setListener(null);
		}
	}
	
	public void showAt(View anchorView){
		this.anchorView = anchorView;
		animateIn();
		// super.show is needed here because this class's own show does nothing.
		super.show();
	}
	
	@Override
	public void dismiss() {
		if (anchorView != null) {
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			getWindow().getDecorView().setPivotX(location[0] + anchorView.getMeasuredWidth()/2);
			getWindow().getDecorView().setPivotY(anchorView.getY());
			getWindow().getDecorView().animate().scaleX(0f).scaleY(0f).setDuration(150).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The real dismissal runs only after the shrink animation ends.
					if(getWindow().getDecorView() != null) {
						FreshSortDialog.super.dismiss();
					}
					// Cleared after the animation, so a later dismiss without a new showAt takes
					// the immediate path.
					anchorView = null;
				}
			});
		} else {
			// With no anchor recorded there is nothing to animate toward, so the dialog closes at
			// once.
			super.dismiss();
		}
	}
	
	/**
	 * Left empty, so showAt is the only path in this class that displays the dialog.
	 */
	@Override
	public void show() {
	}
}
