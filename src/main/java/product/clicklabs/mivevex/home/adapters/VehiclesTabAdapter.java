/*
 * Builds the row of vehicle tabs, one per Region, shown in the home screen's ride options. The
 * region list is filtered when the adapter is built and on each setList call, so that only regions
 * flagged for multiple destinations remain while that feature is on and destinations exist. Each
 * bind compares the region with the region currently selected in the activity's sliding bottom
 * panel to pick colours, icon, info marker and offer tag, and sizes the tab so at most three fit
 * across. A tap hands the position stored on the tab to the activity's region selection, may open
 * the shared fare estimate dialog, logs an analytics event and then notifies the activity.
 */
package product.clicklabs.mivevex.home.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;
import com.mimevo.utils.DiscountedFareTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;

import production.tryprides.customer.R;

public class VehiclesTabAdapter extends RecyclerView.Adapter<VehiclesTabAdapter.ViewHolder> {

    /**
     * Always holds the filtered list; the click listener reads it at click time, so a tap after
     * setList indexes the new list.
     */
    private ArrayList<Region> regions = new ArrayList<>();
    private HomeActivity activity;
    private boolean showFare;
    /**
     * One dialog instance serves every tab and every click.
     */
    private VehicleFareEstimateDialog fareEstimateDialog;

    public VehiclesTabAdapter(HomeActivity activity, ArrayList<Region> list, boolean showFare) {
        this.regions = filterRegions(list);
        this.activity = activity;
        this.showFare = showFare;
        this.fareEstimateDialog = new VehicleFareEstimateDialog();
    }

    // While multiple destinations are set, only regions supporting them are listed
    private ArrayList<Region> filterRegions(ArrayList<Region> list) {
        // With the feature off or no destinations set, the caller's own list is returned
        // unfiltered, not a copy.
        if (!Data.autoData.isMultipleDestinationsEnabled() || Data.autoData.getMultiDestinations().isEmpty())
            return list;
        ArrayList<Region> filteredRegions = new ArrayList<>();
        for (Region region : list) {
            if(shouldShow(region))
                filteredRegions.add(region);
        }
        return filteredRegions;
    }

    private int calculateItemWidth() {
        // Two tabs give 720 / 2 = 360 and five give 700 / 3 ≈ 233, each multiplied by the
        // horizontal scale; past three tabs the divisor stays 3 and the row scrolls.
        int width = (int) (((getItemCount() > 3) ? 700f : 720f) / (getItemCount() <= 3 ? getItemCount() : 3) * ASSL.xScale());
        int minWidth =  (int) (100 * ASSL.xScale());
        if (width < minWidth)
            width = minWidth;
        return width;
    }

    private boolean shouldShow(Region region){
        // Needs the feature on, at least one destination, and the region flag equal to exactly 1.
        return Data.autoData.isMultipleDestinationsEnabled() && !Data.autoData.getMultiDestinations().isEmpty() && region.getMultipleDestinationsEnabled() == 1;
    }


    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Ignores a position that is stale after the list was replaced.
        if(position >= regions.size())
            return;

        Region region = regions.get(position);
        // A tab counts as selected only if operator id, vehicle type and region id all match the
        // fragment's selected region.
        boolean selected = (region.getOperatorId() == activity.getSlidingBottomPanel().getRideOptionsFragment().getSelectedRegion().getOperatorId()
                && region.getVehicleType().equals(activity.getSlidingBottomPanel().getRideOptionsFragment().getSelectedRegion().getVehicleType())
                && region.getRegionId().equals(activity.getSlidingBottomPanel().getRideOptionsFragment().getSelectedRegion().getRegionId()));
        // The bind-time position is kept on the view so the click listener can read it back.
        holder.container.setTag(position);
        int visibility = (showFare && region.getRegionFare() != null) ? View.VISIBLE : View.GONE;
        // In the new UI a reverse bidding region with a fare keeps the fare view INVISIBLE, so it
        // still takes up its space.
        holder.fare.setVisibility((activity.isNewUI() && region.getRegionFare() != null && region.getReverseBiddingEnabled() == 1) ? View.INVISIBLE : visibility);
        holder.fareStrike.setVisibility(View.GONE);
        // New UI only: a real ETA is appended to the name, giving name, " - ", the ETA and the
        // minutes string; an ETA of "-" or empty shows the name alone.
        if(region.getEta()!=null && !region.getEta().isEmpty() && !region.getEta().equals("-") && activity.isNewUI()){
            holder.vehicleName.setText(region.getRegionName() + " - " + region.getEta() + " " + activity.getString(R.string.min));
        } else {
            holder.vehicleName.setText(region.getRegionName());
        }
        // The old UI has a separate ETA view that follows the fare visibility.
        if(!activity.isNewUI()) {
            holder.eta.setVisibility(visibility);
            holder.eta.setText(region.getEta() + " " + activity.getString(R.string.min));
        }

        // Reset on every bind because holders are recycled; it is shown again below only for the
        // selected tab.
        holder.offerTag.setVisibility(View.GONE);
        if(showFare && region.getRegionFare() != null && region.getReverseBiddingEnabled() == 0) {
            // The new UI appends "*" to the fare text.
            holder.fare.setText(region.getRegionFare().getFareText(region.getFareMandatory()).toString().concat(activity.isNewUI() ? "*" : ""));
            CharSequence strikePrice = region.getRegionFare().getStrikedFareText(region.getFareMandatory());
            holder.fareStrike.setText(strikePrice);
            // The struck-through fare appears only when there is text for it.
            holder.fareStrike.setVisibility(holder.fareStrike.getText().length() > 0 ? View.VISIBLE : View.GONE);

            String offerText = region.getRegionFare().getOfferText(region.getFareMandatory());
            if (selected && !TextUtils.isEmpty(offerText)) {
                holder.offerTag.setVisibility(View.VISIBLE);
                holder.offerTag.setText(offerText);
            }
        } else if(region.getRegionFare() != null && region.getReverseBiddingEnabled() == 1){
            holder.fare.setVisibility(activity.isNewUI() ? View.INVISIBLE : View.GONE);
            holder.fareStrike.setVisibility(View.GONE);
        }

        if(activity.isNewUI()) {
            holder.separator.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.innerContainer.getLayoutParams();
            // Outer tabs get 10 scaled units at the row's edges and 5 between neighbours, so gaps
            // between tabs also total 10; start and end margins are set too so right-to-left
            // layouts match.
            params.setMargins((int)(ASSL.xScale() * (position == 0 ? 10 : 5)), (int)(ASSL.yScale() * 10), (int)(ASSL.xScale() * (position == getItemCount()-1 ? 10 : 5)), (int)(ASSL.yScale() * 10));
            params.setMarginStart((int)(ASSL.xScale() * (position == 0 ? 10 : 5)));
            params.setMarginEnd((int)(ASSL.xScale() * (position == getItemCount()-1 ? 10 : 5)));
            holder.innerContainer.setLayoutParams(params);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.innerContainer.getLayoutParams();
            // The old UI uses the separator instead of margins.
            params.setMargins(0, 0, 0, 0);
            holder.innerContainer.setLayoutParams(params);
        }

        // The surge icon appears only when the fare factor is above 1 and the activity allows it.
        if (activity.isSurgeIconEnabled() && region.getCustomerFareFactor() > 1d) {
            holder.multipleSurgeImage.setVisibility(View.VISIBLE);
        } else {
            holder.multipleSurgeImage.setVisibility(View.GONE);
        }

        holder.selectedImage.setVisibility(showFare ? View.INVISIBLE : View.VISIBLE);

        try {
            // Clears an info icon left by an earlier bind of this recycled holder.
            holder.vehicleName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            if (selected) {
                holder.vehicleName.setTextColor(activity.getResources().getColor(R.color.theme_color));
                if(activity.isNewUI() && showFare) {
                    holder.innerContainer.setBackground(activity.getResources().getDrawable(R.drawable.background_cornered_theme_stroke_white_in));
                    holder.selectedImage.setBackgroundColor(activity.getResources().getColor(R.color.white));
                } else {
                    holder.innerContainer.setBackground(null);
                    holder.selectedImage.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
                }
                // The local selected icon is shown while Picasso loads the highlighted image.
                Picasso.with(activity)
                        .load(region.getImages().getTabHighlighted())
                        .placeholder(region.getTabIconSelected())
                        .into(holder.tabImage);
                // Marks the selected tab with an info icon under the same fare conditions the
                // click handler checks before opening the estimate dialog.
                if(showFare && region.getReverseBiddingEnabled() == 0)
                    holder.vehicleName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_info_grey,0);
            } else {
                if(activity.isNewUI() && showFare)
                    holder.innerContainer.setBackground(activity.getResources().getDrawable(R.drawable.background_cornered_grey_stroke_white_theme));
                else
                    holder.innerContainer.setBackground(null);
                holder.vehicleName.setTextColor(activity.getResources().getColorStateList(R.color.text_color_theme_color_selector));
                holder.selectedImage.setBackgroundColor(activity.getResources().getColor(R.color.white));
                Picasso.with(activity)
                        .load(region.getImages().getTabNormal())
                        .placeholder(region.getTabIcon())
                        .into(holder.tabImage);
            }
        }catch (Exception e){
            // A styling failure is only printed, so the listener and width below are still
            // applied.
            e.printStackTrace();
        }

        // A new listener replaces the old one on every bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.debug("clicked main button","----------");
                // This local shadows the bind parameter; the tag gives the position of the tab
                // that was actually tapped.
                int position = (int) v.getTag();
                boolean wasSelected = activity.applyRegionSelection(position, true, false);
                // The dialog opens only if fares are shown, the selection call returned false, the
                // position is still in range and bidding is off.
                if(showFare && !wasSelected && regions.size() > position && regions.get(position).getReverseBiddingEnabled() == 0) {
                    fareEstimateDialog.show(activity, regions.get(position));
                }
                try {

                    // Wrapped so an analytics failure cannot stop the activity callback.
                    GAUtils.trackEvent("Rides ", "Home ", regions.get(position).getRegionName() + " Clicked ");
                }catch (Exception e){
                    e.printStackTrace();
                }
                activity.onVehicleTabClicked();


            }
        });


        // Width is recomputed on each bind because the tab count can change; the cast needs
        // container to carry RecyclerView layout params.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        layoutParams.width = calculateItemWidth();
        holder.container.setLayoutParams(layoutParams);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(activity.isNewUI())
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicles_new, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicle, parent, false);
        // Without fares the height is a fixed 125 before ASSL scaling; with fares it wraps its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, showFare ? ViewGroup.LayoutParams.WRAP_CONTENT : 125));
        ASSL.scaleView(view);
        // The holder needs showFare to place the selected indicator.
        return new ViewHolder(view, activity, showFare);
    }

    /**
     * The new list is filtered again and every tab is redrawn.
     */
    public void setList(ArrayList<Region> list){
        this.regions = filterRegions(list);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container, innerContainer;
        public TextView vehicleName, eta, fare, offerTag;
        public DiscountedFareTextView fareStrike;
        public ImageView separator, tabImage, multipleSurgeImage, selectedImage;

        public ViewHolder(View view, Activity activity, boolean showFare) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.relative);
            separator = (ImageView) view.findViewById(R.id.imageViewSep);
            tabImage = (ImageView) view.findViewById(R.id.imageViewTab);
            multipleSurgeImage = (ImageView) view.findViewById(R.id.imageViewMultipleSurge);
            selectedImage = (ImageView) view.findViewById(R.id.imageViewSelected);
            vehicleName = (TextView) view.findViewById(R.id.textViewVehicleName);
            vehicleName.setTypeface(Fonts.titleFont(activity), Typeface.BOLD);
            vehicleName.setSelected(true);
            eta = (TextView) view.findViewById(R.id.tvETA);
            eta.setTypeface(Fonts.medium(activity));
            fare = (TextView) view.findViewById(R.id.tvVehicleFare);
            fare.setTypeface(Fonts.medium(activity));
            offerTag = (TextView) view.findViewById(R.id.tvOfferTag);
            offerTag.setTypeface(Fonts.regular(activity));
            fareStrike = (DiscountedFareTextView) view.findViewById(R.id.tvVehicleFareStrike);
            fareStrike.setTypeface(Fonts.regular(activity));
            innerContainer = (RelativeLayout) view.findViewById(R.id.relativeIn);

            View linearLayoutContainer = view.findViewById(R.id.linearLayoutContainer);
            // With fares shown, the selected indicator moves from the bottom of its parent to just
            // below linearLayoutContainer.
            if(showFare) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedImage.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.BELOW, linearLayoutContainer.getId());
                selectedImage.setLayoutParams(params);
            }
        }

    }


}
