/*
 * Finds each view the fragment needs in a layout root, stores it in the fragment's fields, and
 * connects the reserve button's clicks to the fragment's onClick. unbind later reverses this by
 * clearing those fields and the click listener. The binding keeps the fragment and the button so
 * that unbind can reach them. Call unbind at most once, because a second call throws.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public final class FeedClaimHandleFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null later marks the bindings as already cleared.
   */
  private FeedClaimHandleFragment target;

  /**
   * The button is kept here as well, so unbind can still remove its listener after the fragment's
   * field has been cleared.
   */
  private View btnReserveSpotView;

  public FeedClaimHandleFragment_ViewBinding(final FeedClaimHandleFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, this throws. The quoted text names the
    // field in that error.
    target.edtClaimHandle = Utils.findRequiredViewAsType(source, R.id.edt_claim_handle, "field 'edtClaimHandle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reserve_spot, "field 'btnReserveSpot' and method 'onClick'");
    target.btnReserveSpot = Utils.castView(view, R.id.btn_reserve_spot, "field 'btnReserveSpot'", Button.class);
    btnReserveSpotView = view;
    // The debouncing listener drops repeat clicks that arrive before the first click finishes
    // dispatching, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvClaimHandle = Utils.findRequiredViewAsType(source, R.id.tvClaimHandle, "field 'tvClaimHandle'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.layoutHandleSuggestions = Utils.findRequiredViewAsType(source, R.id.layout_suggestions, "field 'layoutHandleSuggestions'", RelativeLayout.class);
    target.tvSuggestion1 = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_1, "field 'tvSuggestion1'", TextView.class);
    target.tvSuggestion2 = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_2, "field 'tvSuggestion2'", TextView.class);
    target.tvSuggestion3 = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_3, "field 'tvSuggestion3'", TextView.class);
    target.labelSuggestions = Utils.findRequiredViewAsType(source, R.id.label_suggestions, "field 'labelSuggestions'", TextView.class);
    target.ivRefreshSuggestions = Utils.findRequiredViewAsType(source, R.id.iv_refresh_suggestions, "field 'ivRefreshSuggestions'", ImageView.class);
    target.scrollViewSuggestions = Utils.findRequiredViewAsType(source, R.id.sv_suggestions, "field 'scrollViewSuggestions'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    FeedClaimHandleFragment target = this.target;
    // This check makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no views from this layout.
    target.edtClaimHandle = null;
    target.btnReserveSpot = null;
    target.tvError = null;
    target.tvClaimHandle = null;
    target.sv = null;
    target.llMain = null;
    target.layoutHandleSuggestions = null;
    target.tvSuggestion1 = null;
    target.tvSuggestion2 = null;
    target.tvSuggestion3 = null;
    target.labelSuggestions = null;
    target.ivRefreshSuggestions = null;
    target.scrollViewSuggestions = null;

    // Removing the listener ends the click path from the button back to the fragment.
    btnReserveSpotView.setOnClickListener(null);
    btnReserveSpotView = null;
  }
}
