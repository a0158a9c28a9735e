/*
 * Binds FeedChangeCityFragment's view fields to the views found by id under a source view, and
 * routes clicks on the current-location button to target.onClick(). The constructor does every
 * lookup at once, and a missing id makes a required lookup throw with the quoted field
 * description. unbind() undoes this a single time: it nulls the fragment's fields and detaches the
 * click listener, and a second call throws.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class FeedChangeCityFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); a null value marks the bindings as already
     * cleared.
     */
    private FeedChangeCityFragment target;

    /**
     * Kept apart from target.btnUseCurrentLocation so unbind() can still reach the button to
     * remove its listener after the target's fields are nulled.
     */
    private View viewUseCurrentLocation;

    public FeedChangeCityFragment_ViewBinding(final FeedChangeCityFragment target, View source) {
        this.target = target;

        View view;
        target.edtCityName = Utils.findRequiredViewAsType(source, R.id.edt_city_name, "field 'edtCityName'", EditText.class);
        target.tvLabelOr = Utils.findRequiredViewAsType(source, R.id.tv_label_or, "field 'tvLabelOr'", TextView.class);
        // Looked up once as a plain View so the same reference serves the typed field, the
        // listener and viewUseCurrentLocation.
        view = Utils.findRequiredView(source, R.id.btn_use_current_location, "field 'btnUseCurrentLocation' and method 'onClick'");
        target.btnUseCurrentLocation = Utils.castView(view, R.id.btn_use_current_location, "field 'btnUseCurrentLocation'", Button.class);
        viewUseCurrentLocation = view;
        // Butter Knife's debouncing listener suppresses a burst of rapid repeated taps, so onClick
        // is not run several times in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.layoutUseCurrentLocation = Utils.findRequiredViewAsType(source, R.id.layout_use_current_location, "field 'layoutUseCurrentLocation'", LinearLayout.class);
        target.labelTrendingCities = Utils.findRequiredViewAsType(source, R.id.label_trending_cities, "field 'labelTrendingCities'", TextView.class);
        target.rlTrendingCities = Utils.findRequiredViewAsType(source, R.id.rl_trending_cities, "field 'rlTrendingCities'", RecyclerView.class);
        target.rlSearchResults = Utils.findRequiredViewAsType(source, R.id.rl_search_results, "field 'rlSearchResults'", RecyclerView.class);
        target.blurView = Utils.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    }

    @Override
    public void unbind() {
        FeedChangeCityFragment target = this.target;
        // The first unbind() sets target to null, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtCityName = null;
        target.tvLabelOr = null;
        target.btnUseCurrentLocation = null;
        target.layoutUseCurrentLocation = null;
        target.labelTrendingCities = null;
        target.rlTrendingCities = null;
        target.rlSearchResults = null;
        target.blurView = null;

        // Removing the anonymous listener drops its reference to the fragment.
        viewUseCurrentLocation.setOnClickListener(null);
        viewUseCurrentLocation = null;

    }
}
