/*
 * Binds and releases the city name view of a DisplayCitiesViewHolder: the constructor looks up
 * tv_city_name in the row view and fails if it is missing or not a TextView, and unbind clears it
 * once.
 */
package com.mimevo.feed.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class FeedDisplayCitiesAdapter$DisplayCitiesViewHolder_ViewBinding implements Unbinder {
    private FeedDisplayCitiesAdapter.DisplayCitiesViewHolder target;

    public FeedDisplayCitiesAdapter$DisplayCitiesViewHolder_ViewBinding(FeedDisplayCitiesAdapter.DisplayCitiesViewHolder target, View source) {
        this.target = target;

        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);;
    }

    @Override
    public void unbind() {
        FeedDisplayCitiesAdapter.DisplayCitiesViewHolder target = this.target;
        // A second unbind throws, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCityName = null;
    }
}
