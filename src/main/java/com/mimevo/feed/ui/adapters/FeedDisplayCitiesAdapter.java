/*
 * Shows feed cities in a RecyclerView and reports taps on a city name through Callback with the
 * row's position and city. It runs in one of two modes, fixed at construction. With listDirect the
 * given list is shown as is. Otherwise that list is kept as the source, and nothing shows until
 * the Filter publishes the cities whose names contain the typed text. Taps go from each view
 * holder's click listener to onItemAction, which resolves the row position through the
 * RecyclerView.
 */
package com.mimevo.feed.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevo.adapters.ItemListener;
import com.mimevo.feed.models.feedcitiesresponse.FeedCity;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;

import production.tryprides.customer.R;

/**
 * Adapter class for the feed city list
 *
 */

public class FeedDisplayCitiesAdapter extends RecyclerView.Adapter<FeedDisplayCitiesAdapter.DisplayCitiesViewHolder>
        implements ItemListener, Filterable {

    private View emptyView;
    /**
     * The list the rows are bound from; in filter mode it starts empty and is replaced by each
     * filter result.
     */
    private ArrayList<FeedCity> displayedCities;
    /**
     * Source list for filtering, set only when listDirect is false; it stays null in direct mode,
     * so filtering there yields no rows.
     */
    private ArrayList<FeedCity> allCities;
    private FreshActivity activity;
    private RecyclerView recyclerView;
    private Callback callback;
    private FeedCityFilter filter;
    /**
     * Chosen once: the constructor and setList store into displayedCities when true and into
     * allCities when false.
     */
    private final boolean listDirect;


    public FeedDisplayCitiesAdapter(FreshActivity activity, ArrayList<FeedCity> allCities,
                                    RecyclerView recyclerView, Callback callBack, boolean listDirect, View emptyView) {
        this.activity = activity;
        this.listDirect = listDirect;

        if (listDirect)
            this.displayedCities = allCities;
        else {
            this.allCities = allCities;
            this.displayedCities = new ArrayList<>();
        }

        this.recyclerView = recyclerView;
        this.callback = callBack;
        this.emptyView = emptyView;
    }

    /**
     * Changes visibility only when the list's emptiness disagrees with the RecyclerView's current
     * state, so repeated calls do nothing; the empty view is touched only when listDirect is
     * false.
     */
    private void updateEmptyState() {
        if (displayedCities == null || displayedCities.size() == 0) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                if (!listDirect)
                    emptyView.setVisibility(View.GONE);
            }
        } else if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            if (!listDirect)
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemAction(View vCaller, View vItem) {
        // Maps the tapped row view back to its layout position; a view with no layout position
        // gives NO_POSITION and the tap is dropped.
        int position = recyclerView.getChildLayoutPosition(vItem);
        if (position == RecyclerView.NO_POSITION)
            return;

        switch (vCaller.getId()) {

            // Only taps from the city name view are handled; other caller ids fall through with no
            // action.
            case R.id.tv_city_name:
                callback.onCityClick(position,displayedCities.get(position));
                break;


        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so all queries share one filter instance.
        if (filter == null) {
            filter = new FeedCityFilter();
        }

        return filter;
    }

    static class DisplayCitiesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_city_name)
        TextView tvCityName;

        DisplayCitiesViewHolder(View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes tvCityName as both the caller and the item view, so onItemAction
                    // looks up the row position from that view.
                    itemListener.onItemAction(tvCityName, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (displayedCities != null)
            count = displayedCities.size();

        // Refreshes list visibility as a side effect each time RecyclerView asks for the count.
        updateEmptyState();
        return count;
    }


    @Override
    public void onBindViewHolder(DisplayCitiesViewHolder holder, final int position) {
        FeedCity city = displayedCities.get(position);
        holder.tvCityName.setText(city.getCityName());

        // The last row gets the selector background and all earlier rows the bottom-border one;
        // for example, with 3 cities only position 2 gets the selector.
        if (position == displayedCities.size() - 1) {
            holder.tvCityName.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.background_white_grey_light_feed_selector));
        } else {
            holder.tvCityName.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bottom_border_grey));
        }
    }

    @Override
    public DisplayCitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_feed_trending_cities, viewGroup, false);
        // The adapter itself is the ItemListener that each holder reports taps to.
        return new DisplayCitiesViewHolder(view, this);
    }


    public void setList(ArrayList<FeedCity> orderHistoryResponse) {

        // In filter mode the new list only replaces the source, so the rows shown stay the same
        // until the filter runs again.
        if (listDirect)
            this.displayedCities = orderHistoryResponse;
        else
            this.allCities = orderHistoryResponse;
        notifyDataSetChanged();
        updateEmptyState();
    }

    public interface Callback {
        void onCityClick(int position,FeedCity feedCity);
    }

    private class FeedCityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The matches are built in a new list on the filter's worker thread and handed back
            // through FilterResults.
            ArrayList<FeedCity> matches = new ArrayList<>();

            // A blank or whitespace-only query, or a null or empty source list, gives an empty
            // result rather than every city.
            if (allCities != null && allCities.size() > 0 && constraint.toString().trim().length() != 0) {
                for (FeedCity city : allCities) {
                    // Case-insensitive substring match on the trimmed query; for example " PUR "
                    // becomes "pur" and matches "Jaipur".
                    if (city.getCityName().toLowerCase()
                            .contains(constraint.toString().trim().toLowerCase())) {
                        matches.add(city);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the list built by performFiltering on the UI thread, then refreshes.
            displayedCities = (ArrayList<FeedCity>) results.values;
            notifyDataSetChanged();
            updateEmptyState();
        }
    }
}
